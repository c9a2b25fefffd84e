/*
 * Walks the picture-publishing path. The feed's action popup opens the album picker, the chosen
 * files open the publish screen, and its grid, position screen and send button are driven until
 * the server holds the post. The grid holds the pictures plus one add tile. picture() puts a real
 * image file on external storage for the picker to list, and choose() taps those paths in the
 * picker's grid and then its done button. The second test makes uploads fail and then the post be
 * refused, checking that the screen stays open and that a retry posts each picture once.
 */
package im.lepu.weizhifu.view.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.CircleMessageResp;
import im.lepu.weizhifu.bean.UserInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Album -> picker -> publish screen: pictures added and removed, a place, the upload and the post. */
public class CirclePublishImageActivityTest extends CircleTestCase {

    @Test
    public void publishPicturesWithAPlaceAndNoneAsksForOne() throws Exception {
        UserInfo a = newUser();
        String one = picture("one.png"), two = picture("two.png");
        CircleActivity feed = openFeed(a);
        feed.action.performClick();
        // The action button shows a popup window, and its album entry starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.album).performClick();
        Intent pick = waitForStarted(feed);
        // The picker's result is handed back to the feed, which then starts the publish screen.
        returnResult(feed, pick, choose(start(pick), one));
        CirclePublishImageActivity publish = next(feed);
        assertEquals(2, publish.adapter.getCount());

        // the picture is deleted in its preview; with only "+" left, publishing asks for a picture
        publish.gridView.performItemClick(null, 0, 0);
        PhotoPreviewActivity preview = next(publish);
        // The preview's right action deletes the shown picture, leaving only the add tile.
        preview.actionRight.performClick();
        assertEquals(1, publish.adapter.getCount());
        publish.findViewById(R.id.actionRight).performClick();
        assertEquals("至少需要一张图片", waitForToast());

        // With no pictures, position 0 is the add tile, so the tap opens the picker instead of a
        // preview.
        publish.gridView.performItemClick(null, 0, 0);
        pick = waitForStarted(publish);
        // Both files are chosen, including the one deleted before, giving two pictures plus the
        // tile.
        returnResult(publish, pick, choose(start(pick), one, two));
        assertEquals(3, publish.adapter.getCount());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.47);
        here.setLatitude(31.23);
        // The fine-location permission and a last known GPS fix give the position screen a
        // location; the address is then typed in by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) publish.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        publish.findViewById(R.id.locationLayout).performClick();
        Intent where = waitForStarted(publish);
        CirclePositionActivity position = start(where);
        ((EditText) position.findViewById(R.id.address)).setText("上海人民广场");
        position.findViewById(R.id.actionRight).performClick();
        returnResult(publish, where, position);
        assertEquals("上海人民广场", publish.location.getText().toString());

        publish.content.setText("两张");
        publish.findViewById(R.id.actionRight).performClick();
        // The toast appears only after the uploads and the post, so the test waits for it instead
        // of reading it once.
        waitUntil(() -> "发布完成!".equals(ShadowToast.getTextOfLatestToast()));
        CircleMessageResp post = newest(a);
        assertEquals("两张", post.getContent());
        assertEquals("上海人民广场", post.getPosition().getAddress());
        assertEquals(121.47, post.getPosition().getLongitude(), 1e-9);
        // Two images: the picture removed in the preview is not sent.
        assertEquals(2, post.getImages().size());
        // Index 1 is two.png, chosen second, and is compared with the local file by byte length.
        try (InputStream in = new URL(post.getImages().get(1).getUrl()).openStream()) {
            assertEquals(new File(two).length(), in.readAllBytes().length);
        }
    }

    /** A picture file on the device's storage, where the picker finds it. */
    static String picture(String name) throws Exception {
        // Placed under DCIM on external storage, where the picker lists it.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        // Every picture is the same catalogue image fetched from the test server, so the names
        // differ but the bytes match.
        try (InputStream in = new URL(System.getProperty("weizhifu.rootUrl") + "/weizhifu-picture/goods/rice.png").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    /** Taps the pictures in the picker's grid, then "完成". */
    static MultiImageSelectorActivity choose(MultiImageSelectorActivity picker, String... paths) {
        // The picker's layout is reached by position: child 1 of the content root is the grid, and
        // child 1 of child 0 is the done button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        for (String path : paths) {
            for (int i = 0; i < grid.getCount(); i++) {
                // Items are matched by path string, and a path not in the grid is skipped without
                // error.
                if (path.equals(grid.getItemAtPosition(i))) grid.performItemClick(null, i, i);
            }
        }
        ((Button) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).performClick();
        return picker;
    }

    @Test
    public void failedUploadOrPostIsToldAndARetryPostsEachPictureOnce() throws Exception {
        UserInfo a = newUser();
        // Signed in directly, since the publish screen is started without the feed.
        signIn(a);
        // An earlier post gives newest() something to return, so a failed attempt can be shown to
        // have added nothing.
        publish(a, "earlier", "banner/spring.png");
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture("one.png"), picture("two.png")));
        // Both of the picker's result extras are given by hand, as the picker would return them.
        CirclePublishImageActivity publish = start(new Intent(RuntimeEnvironment.getApplication(), CirclePublishImageActivity.class)
                .putStringArrayListExtra("select_result", picked).putStringArrayListExtra("source_select_result", picked));
        publish.content.setText("重来");

        // an upload fails: nothing is posted and the user is told
        failPath("weizhifu-picture");
        // With picture uploads failing, sending must toast the upload failure, close the progress
        // dialog and keep the pictures and the screen.
        publish.findViewById(R.id.actionRight).performClick();
        assertEquals("上传文件失败,请重试!", waitForToast());
        waitUntil(() -> !publish.pd.isShowing());
        assertEquals(3, publish.adapter.getCount());
        assertFalse(publish.isFinishing());
        assertEquals("earlier", newest(a).getContent());

        // the post is refused, then the third tap posts the two pictures once each
        answerAgain("weizhifu-picture");
        // Uploads work again but publishCircle is refused; after that the grid must still hold its
        // three items.
        refusePath("circle/publishCircle");
        publish.findViewById(R.id.actionRight).performClick();
        waitUntil(() -> !publish.pd.isShowing() && publish.adapter.getCount() == 3);
        answerAgain("circle/publishCircle");
        // The third send must post exactly two images, so uploads from earlier attempts must not
        // be added again.
        publish.findViewById(R.id.actionRight).performClick();
        waitUntil(() -> "发布完成!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("重来", newest(a).getContent());
        assertEquals(2, newest(a).getImages().size());
    }
}
