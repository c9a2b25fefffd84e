package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * The order made by a submit.
 */
@Getter
@Setter
public class CreateOrderResp {
    private String orderId;
}
