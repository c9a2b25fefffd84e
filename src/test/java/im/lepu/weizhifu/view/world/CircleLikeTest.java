/*
 * Toggles one viewer's like on a post from both the feed and the detail, and checks each toggle in
 * the other screen and on the server. The feed stays open under the detail, so its row count can
 * be read after the detail's taps. The detail's label reads 取消点赞 while the post is liked and 点赞
 * when it is not.
 */
package im.lepu.weizhifu.view.world;

import static org.junit.Assert.assertEquals;

import android.view.View;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;

import org.junit.Test;

/** Likes from the feed and from the detail; the counts and names shown follow the server's. */
public class CircleLikeTest extends CircleTestCase {

    @Test
    public void likeInTheFeedThenUnlikeAndLikeAgainInTheDetail() throws Exception {
        UserInfo a = newUser(), b = newUser();
        long post = publish(a, "like me", "banner/spring.png");
        CircleActivity feed = openFeed(b);
        row(feed.listView, 0).findViewById(R.id.likeLayout).performClick();
        waitUntil(() -> "1".equals(text(row(feed.listView, 0), R.id.likeCount)));
        // The server's count must match the count the row shows.
        assertEquals(1, server(b, post).getLikeCount());

        CircleDetailActivity detail = openDetail(feed, 0);
        assertEquals("赞 1", detail.likeCountTV.getText().toString());
        assertEquals(b.getNickName(), detail.likeNamesTV.getText().toString());
        assertEquals("取消点赞", detail.likeLabel.getText().toString());
        detail.likeLayout.performClick();
        waitUntil(() -> "点赞".equals(detail.likeLabel.getText().toString()));
        // With no likes left, the whole like header is hidden rather than shown with 0.
        assertEquals(View.GONE, detail.likeHeaderContainer.getVisibility());
        assertEquals("0", text(row(feed.listView, 0), R.id.likeCount));
        assertEquals(0, server(b, post).getLikeCount());

        detail.likeLayout.performClick();
        waitUntil(() -> "取消点赞".equals(detail.likeLabel.getText().toString()));
        assertEquals("赞 1", detail.likeCountTV.getText().toString());
        assertEquals(b.getNickName(), detail.likeNamesTV.getText().toString());
        assertEquals("1", text(row(feed.listView, 0), R.id.likeCount));
        // Asked as the author too, the server reports b's like, so the like is not only visible to
        // b.
        assertEquals(1, server(a, post).getLikeCount());
        assertEquals(b.getNickName(), server(a, post).getLikeUsers().get(0).getNickName());
        // The last unlike is made from the feed row again, after the detail's toggles.
        row(feed.listView, 0).findViewById(R.id.likeLayout).performClick();
        waitUntil(() -> "0".equals(text(row(feed.listView, 0), R.id.likeCount)));
        assertEquals(0, server(a, post).getLikeCount());
    }
}
