package im.lepu.weizhifu.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A group: its id (the chat target id), name, avatar URL and members.
 */
@Getter
@Setter
public class GroupInfo {
    private String groupId;
    private String name;
    private String headPicture;
    private List<BaseUserInfo> users;
}
