/*
 * Checks app start-up under Robolectric. It confirms that the application object, the IM context
 * and the temp directory exist, that a fresh guide pager has three pages, and that a recorded app
 * version cuts it to one. The first test waits for the first guide picture to reach Fresco's
 * bitmap cache before saving a screenshot.
 */
package im.lepu.weizhifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.PreferenceUtil;
import im.lepu.weizhifu.view.GuideActivity;

import io.rong.imkit.RongContext;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: App.onCreate, then the launcher's guide pages; saves target/screens/guide.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

    @Test
    public void appStartsAndTheLauncherShowsTheGuide() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), App.me);
        assertNotNull(RongContext.getInstance());
        assertTrue(new File(Constants.Url.TempDirPath).isDirectory());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guidePager);
        assertEquals(3, pager.getAdapter().getCount());
        SimpleDraweeView image = guide.findViewById(R.id.guide);
        waitUntil(() -> image.getTopLevelDrawable().getCurrent() != null && image.getController() != null
                && Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(guideUri(guide, R.drawable.guide1))));
        saveScreen(guide, "guide");
    }

    static String guideUri(GuideActivity guide, int drawable) {
        return "res://" + guide.getPackageName() + "/" + drawable;
    }

    @Test
    public void aRecordedVersionShowsTheLastPageAlone() {
        // With a version recorded before the guide opens, the pager offers only one page.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setAppVersion("1.0");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.guidePager)).getAdapter().getCount());
    }
}
