package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of user/businessCellConvertMoney: the 商贝 amount in fen to turn into balance.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ExchangeBean {
    private String userId;
    private Long money;
}
