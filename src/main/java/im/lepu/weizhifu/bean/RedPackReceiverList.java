package im.lepu.weizhifu.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A red pack with its receivers: sender, remark, count, pay type and total in fen.
 */
@Getter
@Setter
public class RedPackReceiverList {
    private String headPicture;
    private String nickName;
    private String remarks;
    private int count;
    private int payType;
    private Long money;
    private List<RedPackReceiver> users;
}
