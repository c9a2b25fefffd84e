package im.lepu.weizhifu.RxBusEvent;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The choice made in CircleTypePop: 1 video, 3 album, 4 cancel.
 */
@Getter
@AllArgsConstructor
public class CircleTypeEvent {
    private int itemType;
}
