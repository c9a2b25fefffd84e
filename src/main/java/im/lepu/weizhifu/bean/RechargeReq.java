package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of commodity/recharge: top up mobilephone with the chosen option, paid with pay type type.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class RechargeReq {
    private String userId;
    private String mobilephone;
    private Long commodityId;
    private int type;
}
