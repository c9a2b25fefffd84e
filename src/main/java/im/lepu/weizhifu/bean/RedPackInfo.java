package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A red pack as its opener sees it: sender, remark and the amount in fen.
 */
@Getter
@Setter
public class RedPackInfo {
    private String headPicture;
    private String nickName;
    private String remarks;
    private Long money;
}
