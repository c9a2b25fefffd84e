package im.lepu.weizhifu.RxBusEvent;

import im.lepu.weizhifu.bean.Comment;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A comment was added (plus, with the comment) or deleted (comment null).
 */
@Getter
@AllArgsConstructor
public class CircleCommentEvent {
    private boolean plus;
    private Comment comment;
}
