package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of hb/sendSingleHb and hb/sendGroupHb: money in fen, toUserId the user or group, type the
 * pay type.
 */
@Getter
@Setter
public class RedPackSendReq {
    private Long money;
    private String userId;
    private String toUserId;
    private int type;
    private Integer count;
    private String remark;
}
