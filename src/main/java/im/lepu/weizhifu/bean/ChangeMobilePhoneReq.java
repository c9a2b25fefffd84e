package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of user/changeMobilephone; the password is its upper-case MD5.
 */
@Getter
@Setter
public class ChangeMobilePhoneReq {
    private String userId;
    private String code;
    private String idNumber;
    private String mobilephone;
    private String password;
}
