package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of the add, delete and accept friend requests: the acting user and the other user.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class AddFriendReq {
    private String userId;
    private String friendId;
}
