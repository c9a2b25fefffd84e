/*
 * Robolectric tests of the guide's last page. tapLastPage jumps to the final page and clicks its
 * fragment's view. One test stores a user with a token no user holds and expects a fresh token, an
 * IM connection and the main screen. The other taps twice and checks that only one screen starts:
 * LoginActivity with no stored user, MainActivity with one.
 */
package im.lepu.weizhifu.view;

import static im.lepu.weizhifu.view.LoginActivityTest.newPhone;
import static im.lepu.weizhifu.view.LoginActivityTest.newUser;
import static im.lepu.weizhifu.view.LoginActivityTest.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GuideFragmentTest extends AppTestCase {

    static void tapLastPage(GuideActivity guide) {
        ViewPager pager = guide.findViewById(R.id.guidePager);
        int last = pager.getAdapter().getCount() - 1;
        // Idling the main looper after the jump lets the pager attach the last page's fragment
        // before it is looked up.
        pager.setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the last page.
        guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.guidePager + ":" + last)
                .getView().performClick();
    }

    /** A stored user whose IM token no user holds: the tap asks a new token, connects, opens the main screen. */
    @Test
    public void theLastPageConnectsAStoredUserWithANewTokenAndOpensTheMainScreen() throws Exception {
        UserInfo user = newUser(newPhone());
        // The "unknown" token is replaced: the assertions expect a new stored token and an IM
        // session for this user.
        user.setToken("unknown");
        pref().setUserInfo(user);
        Context app = RuntimeEnvironment.getApplication();
        pref().setAppVersion(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        tapLastPage(guide);
        assertEquals(MainActivity.class.getName(), waitForStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertEquals(user.getUserId(), RongIM.getInstance().getCurrentUserId());
        assertNotEquals("unknown", pref().getUserInfo().getToken());
    }

    /** Taps the last page twice in a row and returns the one screen that opens. */
    private static String tapTwice(GuideActivity guide) {
        tapLastPage(guide);
        tapLastPage(guide);
        String started = waitForStarted(guide).getComponent().getClassName();
        // The condition is never true, so settle only lets pending work run before the check that
        // no second activity was started.
        settle(() -> false);
        assertNull(shadowOf(guide).getNextStartedActivity());
        return started;
    }

    /** A second tap while the first one's login timer or IM connection is pending opens nothing more. */
    @Test
    public void aSecondTapWhileTheFirstIsPendingOpensNoSecondScreen() {
        // With nothing stored the tap leads to LoginActivity; once a user is stored it leads to
        // MainActivity.
        assertEquals(LoginActivity.class.getName(), tapTwice(Robolectric.buildActivity(GuideActivity.class).setup().get()));

        pref().setUserInfo(newUser(newPhone()));
        assertEquals(MainActivity.class.getName(), tapTwice(Robolectric.buildActivity(GuideActivity.class).setup().get()));
    }
}
