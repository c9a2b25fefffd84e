/*
 * Holds the user making the request and the comment to delete, with Lombok accessors and both
 * constructors.
 */
package im.lepu.weizhifu.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.NoArgsConstructor;
import lombok.AllArgsConstructor;

/**
 * Body of circle/deleteComment.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class DeleteCommentReq {
    private String userId;
    private Long commentId;
}
