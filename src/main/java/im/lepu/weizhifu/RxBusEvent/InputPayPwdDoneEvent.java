package im.lepu.weizhifu.RxBusEvent;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Six pay-password digits entered in InputPayPwdPop; inDetail tells that the popup was opened from an order detail.
 */
@Getter
@AllArgsConstructor
public class InputPayPwdDoneEvent {
    private String inputPayPwd;
    private boolean inDetail;
}
