/*
 * Names the requesting user and the order to refund, with Lombok accessors and both constructor
 * forms.
 */
package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of order/refund.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class RefundReq {
    private String userId;
    private String orderId;
}
