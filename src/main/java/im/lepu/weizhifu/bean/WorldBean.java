package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * The word of the day and its time (epoch millis).
 */
@Getter
@Setter
public class WorldBean {
    private String content;
    private long time;
}
