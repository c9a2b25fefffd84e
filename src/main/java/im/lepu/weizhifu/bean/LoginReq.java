package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of user/login; the password is its upper-case MD5.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class LoginReq {
    private String mobilephone;
    private String password;
}
