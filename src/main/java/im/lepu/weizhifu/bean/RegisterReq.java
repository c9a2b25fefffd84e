package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of user/register; the password is its upper-case MD5.
 */
@Getter
@Setter
public class RegisterReq {
    private String mobilephone;
    private String password;
    private String code;
}
