/*
 * Pairs a group id with the group's new name, through Lombok accessors.
 */
package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of group/modifyGroupName.
 */
@Getter
@Setter
public class ModifyGroupNameReq {
    private String groupId;
    private String groupName;
}
