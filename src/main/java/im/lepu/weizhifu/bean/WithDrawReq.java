package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of cash/cash: money in fen taken from the balance to the bound Alipay account.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class WithDrawReq {
    private String userId;
    private Long money;
}
