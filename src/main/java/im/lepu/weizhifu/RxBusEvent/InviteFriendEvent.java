package im.lepu.weizhifu.RxBusEvent;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A friend-list row action: type 1 invite by SMS, 2 send a friend request.
 */
@Getter
@AllArgsConstructor
public class InviteFriendEvent {
    private int type;
    private String userId;
    private String phoneNumber;
}
