package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of circle/addComment; replyUserId is null for a comment that replies to nobody.
 */
@Getter
@Setter
public class CommentReq {
    private String userId;
    private long circleId;
    private String content;
    private String replyUserId;
}
