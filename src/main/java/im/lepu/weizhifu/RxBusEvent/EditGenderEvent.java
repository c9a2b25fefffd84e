package im.lepu.weizhifu.RxBusEvent;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The gender picked in GenderPop with its label.
 */
@Getter
@AllArgsConstructor
public class EditGenderEvent {
    private int gender;
    private String genderStr;
}
