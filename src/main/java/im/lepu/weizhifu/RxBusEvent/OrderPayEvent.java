package im.lepu.weizhifu.RxBusEvent;

import im.lepu.weizhifu.bean.OrderResp;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Pay for this order from the order list.
 */
@Getter
@AllArgsConstructor
public class OrderPayEvent {
    private OrderResp orderResp;
}
