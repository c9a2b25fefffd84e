/*
 * Drives commenting end to end against the server. One user comments on another's post from the
 * feed. The author then opens the detail, replies by tapping that comment, and deletes the reply.
 * A second test has the server refuse a delete. After every action the detail's count label, the
 * feed row's count and the server's answer are expected to agree, and the feed stays open behind
 * the detail so its count can be read without reopening it.
 */
package im.lepu.weizhifu.view.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Comment;
import im.lepu.weizhifu.bean.CommentReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;

import org.junit.Test;

/** A comment from the feed, the author's reply from the detail, and the author deleting it. */
public class CircleCommentTest extends CircleTestCase {

    @Test
    public void commentFromTheFeedReplyAndDeleteOwnCommentInTheDetail() throws Exception {
        UserInfo a = newUser(), b = newUser();
        long post = publish(a, "comment me", "banner/spring.png");
        CircleActivity feed = openFeed(b);
        row(feed.listView, 0).findViewById(R.id.commentLayout).performClick();
        CircleCommentActivity comment = next(feed);
        // The text is padded with spaces, and the server check below expects it stored trimmed.
        comment.content.setText("  好看  ");
        comment.actionRight.performClick();
        // The feed row is read only once the comment screen has finished.
        waitUntil(comment::isFinishing);
        assertEquals("1", text(row(feed.listView, 0), R.id.commentCount));
        assertEquals("好看", server(b, post).getComments().get(0).getContent());

        feed = openFeed(a);
        CircleDetailActivity detail = openDetail(feed, 0);
        assertEquals("评论 1", detail.commentCountTV.getText().toString());
        // The detail list counts its header views first, so the first comment sits at position
        // getHeaderViewsCount(); row() takes that headers-included position.
        int first = detail.listView.getHeaderViewsCount();
        View bComment = row(detail.listView, first);
        assertEquals(b.getNickName(), text(bComment, R.id.nickName));
        // As the author, tapping another user's comment starts a reply screen whose intent carries
        // that user's id as ReplyUserID.
        detail.listView.performItemClick(bComment, first, 0);
        Intent replyTo = waitForStarted(detail);
        assertEquals(b.getUserId(), replyTo.getStringExtra("ReplyUserID"));
        // start() parcels the intent first, so the reply screen reads its own copy of the extras,
        // as on a device.
        CircleCommentActivity reply = start(replyTo);
        reply.content.setText("谢谢");
        reply.actionRight.performClick();
        waitUntil(reply::isFinishing);
        assertEquals("评论 2", detail.commentCountTV.getText().toString());
        // The reply is listed first, at the position b's comment held before, and is labelled with
        // the replied-to name.
        assertEquals("回复 " + b.getNickName(), text(row(detail.listView, first), R.id.reply));
        Comment onServer = server(a, post).getComments().get(0);
        assertEquals("谢谢", onServer.getContent());
        assertEquals(b.getNickName(), onServer.getReplyNickName());
        // The feed opened for a is still alive under the detail, and its row must show 2 without
        // being reopened.
        assertEquals("2", text(row(feed.listView, 0), R.id.commentCount));

        // the author deletes the reply: the list, the count and the feed follow the server
        detail.listView.performItemClick(row(detail.listView, first), first, 0);
        // Tapping one's own comment asks to delete it; confirm() presses the positive button of
        // the latest dialog.
        confirm();
        // Two comments minus the deleted reply leaves 1 row.
        waitUntil(() -> detail.adapter.getCount() == 1);
        assertEquals("评论 1", detail.commentCountTV.getText().toString());
        assertEquals("1", text(row(feed.listView, 0), R.id.commentCount));
        assertEquals(1, server(a, post).getCommentCount());
        // The comment left is b's plain one, so it has no reply target.
        assertNull(server(a, post).getComments().get(0).getReplyUserId());
    }

    @Test
    public void refusedDeleteKeepsTheComment() throws Exception {
        UserInfo a = newUser();
        long post = publish(a, "keep", "banner/spring.png");
        CommentReq req = new CommentReq();
        req.setUserId(a.getUserId());
        req.setCircleId(post);
        req.setContent("留着");
        // The comment is added straight through the service, so the detail opens with exactly one.
        ServiceManager.getCircleService().addComment(req).toBlocking().first();
        CircleActivity feed = openFeed(a);
        CircleDetailActivity detail = openDetail(feed, 0);
        // From here deleteComment is refused: the toast must show the refusal text while the row,
        // the count label and the feed's count stay as they were.
        refusePath("circle/deleteComment");
        int first = detail.listView.getHeaderViewsCount();
        detail.listView.performItemClick(row(detail.listView, first), first, 0);
        confirm();
        assertEquals("拒绝", waitForToast());
        assertEquals(1, detail.adapter.getCount());
        assertEquals("评论 1", detail.commentCountTV.getText().toString());
        assertEquals("1", text(row(feed.listView, 0), R.id.commentCount));
    }
}
