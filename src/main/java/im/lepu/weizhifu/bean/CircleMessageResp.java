package im.lepu.weizhifu.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A circle message as a viewer reads it: type 1 pictures, else video; time in epoch millis;
 * isFriend, isOwn, isLike 1 for true. Two messages are equal when their circleIds are.
 */
@Getter
@Setter
public class CircleMessageResp {
    private long circleId;
    private int type;
    private String content;
    private long time;
    private List<ResourceImage> images;
    private ResourceVideo video;
    private BaseUserInfo userInfo;
    private Position position;
    private int isFriend;
    private int isOwn;
    private int isLike;
    private long likeCount;
    private long commentCount;
    private List<LikeUser> likeUsers;
    private List<Comment> comments = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CircleMessageResp && circleId == ((CircleMessageResp) o).circleId;
    }

    @Override
    public int hashCode() {
        return (int) (circleId ^ (circleId >>> 32));
    }
}
