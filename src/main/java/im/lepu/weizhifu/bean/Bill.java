package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * One money movement of a pay type: what it was, the amount in fen (negative when paid out) and
 * when.
 */
@Getter
@Setter
public class Bill {
    private String content;
    private long money;
    private long time;
}
