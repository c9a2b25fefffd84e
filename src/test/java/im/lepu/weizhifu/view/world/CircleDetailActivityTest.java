/*
 * Fills one post with two likes and 21 comments through the service, then opens it as a third
 * user. It checks the detail's header, the like summary, comment paging and the follow button. The
 * first page holds 20 comments, newest first, so c20 leads; scrolling to the end loads c0 as item
 * 21. Tapping the author's focus button hides it and gives the author one new-friend request on
 * the server.
 */
package im.lepu.weizhifu.view.world;

import static org.junit.Assert.assertEquals;

import android.view.View;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.CircleIDReq;
import im.lepu.weizhifu.bean.CommentReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A post's detail: its likes, a first page of comments and the next, and adding the author. */
public class CircleDetailActivityTest extends CircleTestCase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void detailShowsLikesAndPagesOfCommentsAndAddsTheAuthor() throws Exception {
        UserInfo a = newUser(), b = newUser(), c = newUser();
        long post = publish(a, "详情", "banner/spring.png", "banner/summer.png");
        ServiceManager.getCircleService().doLike(new CircleIDReq(c.getUserId(), post)).toBlocking().first();
        ServiceManager.getCircleService().doLike(new CircleIDReq(a.getUserId(), post)).toBlocking().first();
        // 21 is one more than the first page shows, so the next page brings exactly one comment.
        for (int i = 0; i < 21; i++) {
            CommentReq req = new CommentReq();
            req.setUserId(c.getUserId());
            req.setCircleId(post);
            req.setContent("c" + i);
            ServiceManager.getCircleService().addComment(req).toBlocking().first();
        }

        CircleDetailActivity detail = openDetail(openFeed(b), 0);
        View header = row(detail.listView, 0);
        assertEquals("详情", text(header, R.id.content));
        assertEquals(a.getNickName(), text(header, R.id.nickName));
        // b is not the author, so the header offers no delete.
        assertEquals(View.GONE, header.findViewById(R.id.deleteButton).getVisibility());
        assertEquals("赞 2", detail.likeCountTV.getText().toString());
        // Likers are joined by a comma in the order they liked: c, then a.
        assertEquals(c.getNickName() + "," + a.getNickName(), detail.likeNamesTV.getText().toString());
        assertEquals("评论 21", detail.commentCountTV.getText().toString());
        assertEquals(20, detail.adapter.getCount());
        assertEquals("c20", text(row(detail.listView, detail.listView.getHeaderViewsCount()), R.id.content));
        // Scrolls back to the top so the header is in view for the screenshot.
        row(detail.listView, 0);
        saveScreen(detail, "circle_detail");

        // scrollToEnd selects the last row and reports an idle scroll state to the list, which is
        // what asks for the next page.
        scrollToEnd(detail.listView);
        waitUntil(() -> detail.adapter.getCount() == 21);
        assertEquals("c0", text(row(detail.listView, detail.listView.getHeaderViewsCount() + 20), R.id.content));

        View focus = row(detail.listView, 0).findViewById(R.id.focusButton);
        assertEquals(View.VISIBLE, focus.getVisibility());
        focus.performClick();
        waitUntil(() -> focus.getVisibility() == View.INVISIBLE);
        assertEquals(1L, (long) ServiceManager.getUserService().getNewFriendCount(a.getUserId()).toBlocking().first().getData());
    }
}
