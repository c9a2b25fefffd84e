package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A user as lists show one. status in a friend search: 0 already a friend, 1 can be added, 2 not
 * registered (invite); in the new-friend list: 0 pending, 1 accepted. Users are equal when their
 * userIds are.
 */
@Getter
@Setter
public class BaseUserInfo {
    private String userId;
    private String nickName;
    private String headPicture;
    private String signature;
    private String mobilephone;
    private int status;

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof BaseUserInfo && userId != null && userId.equals(((BaseUserInfo) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }

    /** The name, as a search box shows a picked user. */
    @Override
    public String toString() {
        return nickName;
    }
}
