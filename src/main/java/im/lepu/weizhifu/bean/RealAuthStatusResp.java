package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Real-name status; each status is 0 not verified, 1 verified, 2 in review, 3 refused.
 */
@Getter
@Setter
public class RealAuthStatusResp {
    private String headPicture;
    private String nickName;
    private int personalStatus;
    private int businessStatus;
}
