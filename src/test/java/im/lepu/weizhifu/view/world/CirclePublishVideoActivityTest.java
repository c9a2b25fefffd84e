/*
 * Covers the video path: the feed's action popup opens the recorder, and its result opens the
 * publish screen, where play, an empty location and the upload are checked against the server. The
 * recorded video and its cover are compared by byte length with what the server serves back. Two
 * shorter tests start the publish screen directly. In one there is no Video extra, so play starts
 * nothing. In the other, tiny files are used and the upload fails, so no post is made.
 */
package im.lepu.weizhifu.view.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.duanqu.qupai.RecorderActivity;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.CircleMessageResp;
import im.lepu.weizhifu.bean.ResourceVideo;
import im.lepu.weizhifu.bean.UserInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Video -> recorder -> publish screen: preview, a place with no location known, the upload and the post. */
public class CirclePublishVideoActivityTest extends CircleTestCase {

    @Test
    public void recordAndPublishAVideo() throws Exception {
        UserInfo a = newUser();
        CircleActivity feed = openFeed(a);
        feed.action.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.video).performClick();
        Intent record = waitForStarted(feed);
        RecorderActivity recorder = start(record);
        ((ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        returnResult(feed, record, recorder);
        CirclePublishVideoActivity publish = next(feed);
        String path = publish.video.getUrl();
        // The recorder returns real files for both the video and its cover.
        assertTrue(new File(path).isFile() && new File(publish.video.getCover()).isFile());

        publish.findViewById(R.id.playButton).performClick();
        // Play starts a screen that carries the local path as VideoUrl.
        assertEquals(path, waitForStarted(publish).getStringExtra("VideoUrl"));

        // no location is known: the place stays empty
        publish.findViewById(R.id.locationLayout).performClick();
        Intent where = waitForStarted(publish);
        CirclePositionActivity position = start(where);
        // No location permission or fix is set here, so confirming the position screen returns no
        // place.
        position.findViewById(R.id.actionRight).performClick();
        returnResult(publish, where, position);
        assertEquals("", publish.location.getText().toString());

        publish.content.setText("十秒");
        publish.findViewById(R.id.actionRight).performClick();
        assertEquals("发布完成!", waitForToast());
        CircleMessageResp post = newest(a);
        assertEquals("十秒", post.getContent());
        // Type 2 marks a video post, the same type publish() uses when given no pictures.
        assertEquals(2, post.getType());
        // The empty place is sent as no position at all.
        assertNull(post.getPosition());
        try (InputStream in = new URL(post.getVideo().getUrl()).openStream()) {
            assertEquals(Files.size(new File(path).toPath()), in.readAllBytes().length);
        }
        try (InputStream in = new URL(post.getVideo().getCover()).openStream()) {
            assertEquals(new File(publish.video.getCover()).length(), in.readAllBytes().length);
        }
    }

    @Test
    public void withoutAVideoTheScreenOpensAndPlaysNothing() throws Exception {
        signIn(newUser());
        CirclePublishVideoActivity publish = start(new Intent(RuntimeEnvironment.getApplication(), CirclePublishVideoActivity.class));
        publish.findViewById(R.id.playButton).performClick();
        // Without a video, play starts no activity.
        assertNull(shadowOf(publish).getNextStartedActivity());
    }

    @Test
    public void failedUploadIsNotPublishedAndSaysSo() throws Exception {
        UserInfo a = newUser();
        signIn(a);
        // Given no pictures, this is published as a video post; it only needs to be the newest
        // post before sending.
        publish(a, "earlier");
        File video = File.createTempFile("wzf", ".mp4"), cover = File.createTempFile("wzf", ".png");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Files.write(cover.toPath(), new byte[]{4, 5, 6});
        CirclePublishVideoActivity publish = start(new Intent(RuntimeEnvironment.getApplication(), CirclePublishVideoActivity.class)
                .putExtra("Video", new ResourceVideo(video.getPath(), cover.getPath())));
        // Video uploads now fail, so sending must toast the failure, keep the screen open and
        // leave the earlier post as the newest.
        failPath("weizhifu-video");
        publish.content.setText("传不上");
        publish.findViewById(R.id.actionRight).performClick();
        assertEquals("上传文件失败,请重试!", waitForToast());
        assertFalse(publish.isFinishing());
        assertEquals("earlier", newest(a).getContent());
    }
}
