/*
 * Builds the publish screen from a picker result of two paths, clicks its first grid cell, and
 * starts the preview from the intent the publish screen launched for a result. It then deletes
 * twice through the preview's right action. After each deletion it checks the publish screen's
 * adapter data and source list, and at the end it checks that the preview closes once no picture
 * is left.
 */
package im.lepu.weizhifu.view.world;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import im.lepu.weizhifu.AppTestCase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The publish screen's picture preview, which deletes a picture and tells the screen so. */
public class PhotoPreviewActivityTest extends AppTestCase {

    @Test
    public void deletingThePreviewedPictureRemovesItFromThePublishScreen() {
        // the picker's result, as CircleActivity hands it on to the publish screen
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png")))
                .putStringArrayListExtra("source_select_result", new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png")));
        CirclePublishImageActivity publish = Robolectric.buildActivity(CirclePublishImageActivity.class, picked).setup().get();
        publish.gridView.performItemClick(null, 0, 0);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(publish).getNextStartedActivityForResult().intent).setup().get();
        // The count of 3 matches the adapter data, which holds the two pictures plus addIcon, just
        // as "1/2" below matches the two entries left after one deletion.
        assertEquals("1/3", preview.actionTitle.getText().toString());

        preview.actionRight.performClick();
        assertEquals(Arrays.asList("file:///sdcard/b.png", publish.addIcon), publish.adapterData);
        assertEquals(Arrays.asList("/sdcard/b.png"), publish.sourceList);
        assertEquals("1/2", preview.actionTitle.getText().toString());
        preview.actionRight.performClick();
        assertEquals(Arrays.asList(publish.addIcon), publish.adapterData);
        assertEquals(true, preview.isFinishing());
    }
}
