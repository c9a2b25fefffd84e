package im.lepu.weizhifu.RxBusEvent;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The pay method picked in PayMethodPop: 0 余额, 1 宝贝, 2 商贝 (an index into Constants.PAY_TYPE).
 */
@Getter
@AllArgsConstructor
public class PayMethodTypeEvent {
    private int itemType;
}
