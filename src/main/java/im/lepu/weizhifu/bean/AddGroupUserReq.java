package im.lepu.weizhifu.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of group/addGroupUser: the users to add to a group.
 */
@Getter
@Setter
public class AddGroupUserReq {
    private String groupId;
    private List<String> userIds;
}
