package im.lepu.weizhifu.RxBusEvent;

/**
 * Sent when InputPayPwdPop is closed without a password.
 */
public class InputPayPwdCancelEvent {
}
