package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Asks for a verification code sent to mobilephone.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class VerificationCodeReq {
    private String mobilephone;
}
