package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of order/payOrder: type is the pay type, payPassword its upper-case MD5.
 */
@Getter
@Setter
public class PayReq {
    private String userId;
    private String orderId;
    private int type;
    private String payPassword;
}
