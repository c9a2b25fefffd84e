package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of user/setpayPassword; both passwords are upper-case MD5.
 */
@Getter
@Setter
public class SetPayPwdReq {
    private String userId;
    private String loginPassword;
    private String mobilephone;
    private String code;
    private String payPassword;
}
