package im.lepu.weizhifu.RxBusEvent;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The province and city picked in CityActivity.
 */
@Getter
@AllArgsConstructor
public class EditAreaEvent {
    private String province;
    private String city;
}
