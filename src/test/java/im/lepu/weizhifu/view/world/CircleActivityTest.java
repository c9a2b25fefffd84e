/*
 * Tests the circle feed against posts published on the test server: the first page, the three
 * kinds of row (one picture, several pictures, video) and what tapping them starts, pull to
 * refresh and the next page, a refused list, and reused rows for posts lacking pictures or video.
 * Pages run newest first, 20 posts each.
 */
package im.lepu.weizhifu.view.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.adapter.CircleAdapter;
import im.lepu.weizhifu.bean.CircleMessageResp;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.view.menu.UserPageActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The circle feed: pages, refresh, the three kinds of row and what they open. */
public class CircleActivityTest extends CircleTestCase {

    /**
     * A fixed 360 by 640 dp xxhdpi screen and native graphics give the saved screenshot a known
     * size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void feedShowsPagesOfPicturesAndVideosRefreshesAndLoadsMore() throws Exception {
        UserInfo a = newUser(), b = newUser();
        // 22 posts in all: p0 to p18, one and many by a, then video by b, published last and so
        // newest.
        for (int i = 0; i < 19; i++) publish(a, "p" + i, "banner/spring.png");
        long one = publish(a, "one", "banner/spring.png");
        publish(a, "many", "banner/spring.png", "banner/summer.png", "goods/rice.png");
        long video = publish(b, "video");

        CircleActivity feed = openFeed(a);
        // The first page holds 20 of the 22: video, many, one, then p18 down to p2.
        assertEquals(20, feed.adapter.getCount());
        View videoRow = row(feed.listView, 0), manyRow = row(feed.listView, 1), oneRow = row(feed.listView, 2);
        assertEquals("video", text(videoRow, R.id.content));
        assertEquals(b.getNickName(), text(videoRow, R.id.nickName));
        // The delete button shows on a's post and not on b's video.
        assertEquals(View.GONE, videoRow.findViewById(R.id.deleteButton).getVisibility());
        assertEquals(3, ((GridView) manyRow.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, oneRow.findViewById(R.id.deleteButton).getVisibility());
        row(feed.listView, 0);
        saveScreen(feed, "circle_feed");

        // the rows open the pictures, the video and the author's page
        row(feed.listView, 2).findViewById(R.id.image).performClick();
        Intent preview = waitForStarted(feed);
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The single picture's preview carries the server's URL of that post's first image.
        assertEquals(server(a, one).getImages().get(0).getUrl(), preview.getStringArrayListExtra("select_result").get(0));
        row(feed.listView, 0).findViewById(R.id.playButton).performClick();
        assertEquals(server(b, video).getVideo().getUrl(), waitForStarted(feed).getStringExtra("VideoUrl"));
        row(feed.listView, 0).findViewById(R.id.avatar).performClick();
        Intent page = waitForStarted(feed);
        assertEquals(UserPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(b.getUserId(), page.getStringExtra("UserId"));

        // pull to refresh shows a new post first; the end of the list loads the next page
        publish(b, "new", "goods/rice.png");
        row(feed.listView, 0);
        pull(feed.refreshLayout);
        // After the refresh the first page is new, video, many, one and p18 to p3, so the next
        // page starts with p2 at index 20.
        waitUntil(() -> "new".equals(((CircleMessageResp) feed.adapter.getItem(0)).getContent()));
        assertEquals(20, feed.adapter.getCount());
        scrollToEnd(feed.listView);
        waitUntil(() -> feed.adapter.getCount() > 20);
        assertEquals("p2", ((CircleMessageResp) feed.adapter.getItem(20)).getContent());
    }

    @Test
    public void refusedListKeepsTheRowsShownAndSaysSo() throws Exception {
        UserInfo a = newUser();
        publish(a, "kept", "banner/spring.png");
        CircleActivity feed = openFeed(a);
        int rows = feed.listView.getAdapter().getCount();
        // From here the server refuses list requests, so the pull gets the refusal toast while the
        // rows already shown stay.
        refusePath("circle/getCircleList");
        pull(feed.refreshLayout);
        assertEquals("拒绝", waitForToast());
        layout(feed);
        assertEquals(rows, feed.listView.getAdapter().getCount());

        // a feed opened while the server refuses shows no rows and says so
        ShadowToast.reset();
        CircleActivity refused = start(new Intent(feed, CircleActivity.class));
        assertEquals("拒绝", waitForToast());
        // The adapter stays null: no list ever arrived to build one from.
        assertNull(refused.adapter);
    }

    @Test
    public void rowsOfPostsWithoutPicturesOrVideoKeepNothingOfARecycledRow() throws Exception {
        UserInfo a = newUser();
        long pictures = publish(a, "pictures", "banner/spring.png"), video = publish(a, "video");
        CircleActivity feed = openFeed(a);
        CircleMessageResp noPicture = server(a, pictures), noList = server(a, pictures), noVideo = server(a, video);
        noPicture.getImages().clear();
        noList.setImages(null);
        noVideo.setVideo(null);
        // Five posts: the picture post, the same with an empty picture list, the video post, the
        // same without video, and one with no picture list at all.
        CircleAdapter adapter = new CircleAdapter(feed, new ArrayList<>(Arrays.asList(
                server(a, pictures), noPicture, server(a, video), noVideo, noList)));

        View row = adapter.getView(0, null, feed.listView);
        // Row 1 reuses the view drawn for row 0's picture; clicking its image must start nothing,
        // so no click handler from row 0 carries over.
        adapter.getView(1, row, feed.listView).findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(feed).getNextStartedActivity());
        row = adapter.getView(2, null, feed.listView);
        // Same for video: the reused video row of a post without video must start nothing.
        adapter.getView(3, row, feed.listView).findViewById(R.id.playButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(feed).getNextStartedActivity());

        // a picture post whose list of pictures is missing shows and opens as a one-picture post
        assertEquals(CircleAdapter.SINGLE_IMAGE, adapter.getItemViewType(4));
        feed.adapter.setData(adapter.getData());
        feed.adapter.notifyDataSetChanged();
        // Clicking row 4 as an item must start an activity with Type 0.
        feed.listView.performItemClick(row(feed.listView, 4), 4, 4);
        assertEquals(0, waitForStarted(feed).getIntExtra("Type", -1));
    }
}
