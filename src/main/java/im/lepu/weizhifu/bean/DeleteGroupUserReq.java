package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of group/deleteGroupUser: the user to take out of a group.
 */
@Getter
@Setter
public class DeleteGroupUserReq {
    private String groupId;
    private String userId;
}
