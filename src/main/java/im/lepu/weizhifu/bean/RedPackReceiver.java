package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * One receiver of a red pack: who, when (epoch millis) and how much in fen.
 */
@Getter
@Setter
public class RedPackReceiver {
    private String headPicture;
    private String nickName;
    private long time;
    private Long money;
}
