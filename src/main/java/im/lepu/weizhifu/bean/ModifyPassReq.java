package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of user/modifyPassword; both passwords are upper-case MD5.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ModifyPassReq {
    private String userId;
    private String oldPassword;
    private String newPassword;
}
