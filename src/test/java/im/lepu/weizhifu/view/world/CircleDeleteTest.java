/*
 * Checks deletion of a post by its author, from the feed and from the detail, and what happens
 * when a post vanishes before its detail opens. The first test deletes the newest row in the feed.
 * It then opens the next row's detail and deletes there, expecting the detail to finish and the
 * feed's adapter to lose that item too. The server must return null for both ids.
 */
package im.lepu.weizhifu.view.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.CircleIDReq;
import im.lepu.weizhifu.bean.CircleMessageResp;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;

import org.junit.Test;

/** The author deletes a post from the feed and another from its detail; the feed drops both. */
public class CircleDeleteTest extends CircleTestCase {

    @Test
    public void deleteOwnPostFromTheFeedAndFromTheDetail() throws Exception {
        UserInfo a = newUser();
        long older = publish(a, "older", "banner/spring.png");
        // Published second, so it is the newest and sits at row 0.
        long newer = publish(a, "newer");
        CircleActivity feed = openFeed(a);
        int rows = feed.adapter.getCount();
        row(feed.listView, 0).findViewById(R.id.deleteButton).performClick();
        confirm();
        // Counts are compared with the count read before deleting rather than with a fixed number.
        waitUntil(() -> feed.adapter.getCount() == rows - 1);
        assertNull(server(a, newer));
        assertEquals(older, ((CircleMessageResp) feed.adapter.getItem(0)).getCircleId());

        CircleDetailActivity detail = openDetail(feed, 0);
        row(detail.listView, 0).findViewById(R.id.deleteButton).performClick();
        confirm();
        waitUntil(detail::isFinishing);
        assertEquals(rows - 2, feed.adapter.getCount());
        // The detail's own resp object must be gone from the feed's data, not merely one row
        // fewer.
        assertFalse(feed.adapter.getData().contains(detail.resp));
        assertNull(server(a, older));
    }

    @Test
    public void detailOfAPostDeletedMeanwhileSaysSo() throws Exception {
        UserInfo a = newUser(), b = newUser();
        long post = publish(a, "gone", "banner/spring.png");
        CircleActivity feed = openFeed(b);
        // Deleted through the service after the feed loaded, so the row still shows, and tapping
        // it opens a detail for a post that is gone.
        ServiceManager.getCircleService().deleteCircle(new CircleIDReq(a.getUserId(), post)).toBlocking().first();
        feed.listView.performItemClick(row(feed.listView, 0), 0, 0);
        CircleDetailActivity detail = next(feed);
        assertEquals("该圈子已被删除", waitForToast());
        // No comment list is built for the deleted post, so the adapter stays null.
        assertNull(detail.adapter);
    }
}
