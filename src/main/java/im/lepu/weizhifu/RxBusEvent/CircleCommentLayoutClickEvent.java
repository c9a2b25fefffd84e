package im.lepu.weizhifu.RxBusEvent;

import im.lepu.weizhifu.bean.CircleMessageResp;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The comment area of this circle message was tapped.
 */
@Getter
@AllArgsConstructor
public class CircleCommentLayoutClickEvent {
    private CircleMessageResp circleMessage;
}
