package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of user/setAlipayAccount; password is the login password's upper-case MD5.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class SetAliPayReq {
    private String userId;
    private String alipayAccount;
    private String alipayName;
    private String password;
}
