package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A user's full profile; the signed-in one is kept in the preferences with its chat token.
 * sex 0 female, 1 male; realStatus 0 none, 1 personal, 2 business; isFriend 1 when a friend.
 */
@Getter
@Setter
public class UserInfo extends BaseUserInfo {
    private String token;
    private int sex;
    private String province;
    private String city;
    private String address;
    private String alipayAccount;
    private String alipayName;
    private int realStatus;
    private int isFriend;
}
