package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of user/modifyInfo. Each request sets only the fields it changes; the others stay null
 * and are left out of the JSON.
 */
@Getter
@Setter
public class ModifyInfoReq {
    private String userId;
    private String nickName;
    private Integer sex;
    private String province;
    private String city;
    private String address;
    private String signature;
}
