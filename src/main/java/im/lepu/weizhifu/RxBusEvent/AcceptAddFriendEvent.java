package im.lepu.weizhifu.RxBusEvent;

import im.lepu.weizhifu.bean.BaseUserInfo;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Accepting the friend request of this user.
 */
@Getter
@AllArgsConstructor
public class AcceptAddFriendEvent {
    private BaseUserInfo userInfo;
}
