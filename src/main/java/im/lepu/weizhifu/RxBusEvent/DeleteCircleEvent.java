/*
 * Event holding one circle message, set once through the constructor and read through its getter.
 */
package im.lepu.weizhifu.RxBusEvent;

import im.lepu.weizhifu.bean.CircleMessageResp;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * This circle message was deleted.
 */
@Getter
@AllArgsConstructor
public class DeleteCircleEvent {
    private CircleMessageResp resp;
}
