package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of egg/giveGoldEgg: number is the count of gold eggs given.
 */
@Getter
@Setter
public class GoldEggReq {
    private String userId;
    private String toUserId;
    private Long number;
    private String remark;
}
