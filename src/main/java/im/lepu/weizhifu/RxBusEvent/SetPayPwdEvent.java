package im.lepu.weizhifu.RxBusEvent;

/**
 * Sent by SetPayPwdPop when the user chooses to set a pay password.
 */
public class SetPayPwdEvent {
}
