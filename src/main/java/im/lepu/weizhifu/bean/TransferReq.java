package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of transfer/transferAccount and user/shopping: money in fen paid with payType.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class TransferReq {
    private String userId;
    private String toUserId;
    private Long money;
    private int payType;
    private String remark;
}
