package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A comment on a circle message; replyUserId and replyNickName name the user it answers, or are
 * null. time is in epoch millis.
 */
@Getter
@Setter
public class Comment {
    private Long id;
    private String userId;
    private String nickName;
    private String headPicture;
    private String content;
    private long time;
    private String replyUserId;
    private String replyNickName;
}
