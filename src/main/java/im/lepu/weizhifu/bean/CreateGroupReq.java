package im.lepu.weizhifu.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of group/createGroup; userIds include the creator.
 */
@Getter
@Setter
public class CreateGroupReq {
    private String createrId;
    private String groupName;
    private List<String> userIds;
}
