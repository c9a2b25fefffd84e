package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body naming one circle message, for delete, like and unlike.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CircleIDReq {
    private String userId;
    private long circleId;
}
