package im.lepu.weizhifu.RxBusEvent;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The opened circle message was liked (plus) or unliked.
 */
@Getter
@AllArgsConstructor
public class CircleLikeEvent {
    private boolean plus;
}
