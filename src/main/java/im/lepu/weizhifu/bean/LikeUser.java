package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A user who liked a circle message.
 */
@Getter
@Setter
public class LikeUser {
    private String nickName;
}
