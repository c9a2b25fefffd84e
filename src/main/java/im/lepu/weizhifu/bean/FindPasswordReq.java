package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of user/findPassword; the password is its upper-case MD5.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class FindPasswordReq {
    private String mobilephone;
    private String code;
    private String password;
}
