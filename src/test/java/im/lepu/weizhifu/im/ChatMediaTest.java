package im.lepu.weizhifu.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.view.weizhi.ConversationActivity;
import im.lepu.weizhifu.view.world.PhotoPreviewActivity;
import im.lepu.weizhifu.view.world.VideoActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IMServer;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** Pictures sent from a chat's "+" panel and video messages received in a chat. */
public class ChatMediaTest extends ChatCase {

    /**
     * Parent directories are created first so the stream can open. The 64x48 bitmap is filled with
     * one colour and written as PNG, and the same file is returned so callers can chain it.
     */
    static File png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Loading counts as done only once the decoded bitmap sits in Fresco's memory cache, not
     * merely once the request was made.
     */
    static void waitForImage(Uri uri) {
        waitUntil(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(uri));
    }

    @Test
    public void aPictureFromTheDeviceIsUploadedSentAndPreviewed() throws Exception {
        // The file goes under external storage so it can show up among the selector grid's items,
        // which the loop below matches by exact path.
        File file = png(new File(Environment.getExternalStorageDirectory(), "DCIM/chat.png"), Color.BLUE);
        UserInfo a = signUp(0), b = signUp(0);
        signIn(a);
        ConversationActivity chat = openChat(false, b.getUserId());
        Intent started = clickPlugin(chat, "图片");
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started).setup().get();
        GridView grid = (GridView) find(picker.getWindow().getDecorView(), v -> v instanceof GridView);
        // Only items whose value equals the file's path are clicked. The view is null, and
        // position and id are both i.
        for (int i = 0; i < grid.getCount(); i++) {
            if (file.getPath().equals(grid.getItemAtPosition(i))) grid.performItemClick(null, i, i);
        }
        // "完成" closes the selector with its result, and returnResult hands that result code and
        // intent to the chat that asked for it.
        click(picker, "完成");
        returnResult(chat, started, picker);

        List<Message> sent = new ArrayList<>();
        // addAll returns true only when the history is non-empty, so polling continues while it is
        // empty and the list stays empty until the first non-empty read fills it.
        waitUntil(() -> sent.addAll(RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, b.getUserId())));
        Uri remote = ((ImageMessage) sent.get(0).getContent()).getRemoteUri();
        try (InputStream in = new URL(remote.toString()).openStream()) {
            // A byte-for-byte match shows the server stored exactly the picked file.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        waitUntil(() -> find(chat.getWindow().getDecorView(), v -> v instanceof SimpleDraweeView) != null);
        find(chat.getWindow().getDecorView(), v -> v instanceof SimpleDraweeView).performClick();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // "1/1" is the index over the count of the single picture sent.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.actionTitle)).getText().toString());
        waitForImage(remote);
        saveScreen(preview, "photo-preview");
    }

    @Test
    public void aPictureNotYetUploadedIsPreviewedFromItsFile() throws Exception {
        UserInfo a = signUp(0), b = signUp(0);
        // The same file URI is used as both thumbnail and original, so the message has no remote
        // copy.
        Uri local = Uri.fromFile(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pending.png"), Color.RED));
        // Sending through IMServer bypasses the chat's upload path, which leaves the message's
        // URIs local.
        IMServer.send(a.getUserId(), Conversation.ConversationType.PRIVATE, b.getUserId(), "RC:ImgMsg",
                MessageTag.ISCOUNTED, ImageMessage.obtain(local, local).encode());
        signIn(a);
        ConversationActivity chat = openChat(false, b.getUserId());
        waitUntil(() -> find(chat.getWindow().getDecorView(), v -> v instanceof SimpleDraweeView) != null);
        find(chat.getWindow().getDecorView(), v -> v instanceof SimpleDraweeView).performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the local file URI as the first entry of "select_result".
        assertEquals(local.toString(), preview.getStringArrayListExtra("select_result").get(0));
    }

    @Test
    public void aReceivedVideoShowsItsCoverAndPlays() throws Exception {
        UserInfo a = signUp(0), b = signUp(0);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        OSS oss = OssManager.getOss(RuntimeEnvironment.getApplication());
        // The cover goes to the picture bucket under key cover.png, matching the tUrl set below.
        oss.putObject(new PutObjectRequest(OssManager.pictureBucket, "cover.png", png(new File(dir, "cover.png"), Color.GREEN).getPath()));
        File clip = new File(dir, "clip.mp4");
        // The clip is 8 bytes, an MP4 box header of size 8 and type ftyp.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        oss.putObject(new PutObjectRequest(OssManager.videoBucket, "clip.mp4", clip.getPath()));
        VideoMessageContent video = new VideoMessageContent();
        // tUrl is a full image URL while vUrl is a bare object key; the player's path checked
        // below is videoObjectUrl plus that key.
        video.settUrl(OssManager.imageObjectUrl + "cover.png");
        video.setvUrl("clip.mp4");
        IMServer.send(a.getUserId(), Conversation.ConversationType.PRIVATE, b.getUserId(), "WZF:Video",
                MessageTag.ISCOUNTED, video.encode());

        signIn(b);
        ConversationActivity chat = openChat(false, a.getUserId());
        // The bubble asks for the cover with IMAGE_STYLE_200 appended, so that is the URI awaited.
        waitForImage(Uri.parse(video.gettUrl() + OssManager.IMAGE_STYLE_200));
        saveScreen(chat, "chat-video");
        chat.findViewById(R.id.playButton).performClick();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ShadowVideoView view = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(OssManager.videoObjectUrl + "clip.mp4", view.getVideoPath());
        // The START state shows that start() was called on the video view, not just that a path
        // was set.
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
    }
}
