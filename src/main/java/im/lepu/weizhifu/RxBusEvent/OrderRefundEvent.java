package im.lepu.weizhifu.RxBusEvent;

import im.lepu.weizhifu.bean.OrderResp;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Refund this order from the order list.
 */
@Getter
@AllArgsConstructor
public class OrderRefundEvent {
    private OrderResp orderResp;
}
