package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A group's name and avatar URL for the chat.
 */
@Getter
@Setter
public class IMGroupInfo {
    private String name;
    private String headPicture;
}
