package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A user's name and avatar URL for the chat.
 */
@Getter
@Setter
public class IMUserInfo {
    private String nickName;
    private String headPicture;
}
