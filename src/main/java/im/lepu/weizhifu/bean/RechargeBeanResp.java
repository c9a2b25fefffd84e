package im.lepu.weizhifu.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Phone top-up options for a pay type, with the user's balance of it in fen.
 */
@Getter
@Setter
public class RechargeBeanResp {
    private List<Recharge> recharges;
    private Long balance;
}
