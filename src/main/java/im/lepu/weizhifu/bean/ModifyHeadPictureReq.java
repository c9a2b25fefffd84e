package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of user/modifyHeadPicture: headPicture is the uploaded OSS object key.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ModifyHeadPictureReq {
    private String userId;
    private String headPicture;
}
