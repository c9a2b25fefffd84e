package im.lepu.weizhifu.RxBusEvent;

import im.lepu.weizhifu.bean.OrderResp;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * This order was refunded in its detail screen.
 */
@Getter
@AllArgsConstructor
public class OrderRefundInDetailEvent {
    private OrderResp orderResp;
}
