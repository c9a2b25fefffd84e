package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of user/realAuth: type 0 personal, 1 business; the pictures are uploaded OSS object keys.
 */
@Getter
@Setter
public class RealAuthReq {
    private String userId;
    private String realName;
    private String idNumber;
    private int type;
    private String idPictureFace;
    private String idPictureBack;
    private String takeIdPicture;
    private String businessLicense;
}
