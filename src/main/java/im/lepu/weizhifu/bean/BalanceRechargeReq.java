package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of user/balanceRecharge: money in fen, payType 0 Alipay, 1 WeChat, 2 UnionPay.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class BalanceRechargeReq {
    private String userId;
    private Long money;
    private Integer payType;
}
