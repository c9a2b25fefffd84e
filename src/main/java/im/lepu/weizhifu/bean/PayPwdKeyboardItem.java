package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.AllArgsConstructor;

/**
 * A key of the pay-password keyboard: digit text, type 1 for delete, image 1 for a key without
 * text.
 */
@Getter
@AllArgsConstructor
public class PayPwdKeyboardItem {
    private String text;
    private int type;
    private int image;
}
