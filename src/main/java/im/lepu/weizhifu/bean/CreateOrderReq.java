package im.lepu.weizhifu.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Body of the order submits: count units of a good paid with pay type type. A lucky-buy order
 * has no count.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class CreateOrderReq {
    private String userId;
    private Long commodityId;
    private Long count;
    private int type;

    public CreateOrderReq(String userId, Long commodityId, int type) {
        this(userId, commodityId, null, type);
    }
}
