package im.lepu.weizhifu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import im.lepu.weizhifu.view.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start (not one of the tests): the launcher with the server stand-in running; the
 * last guide page's tap leads to sign-in, where the seeded user 13800000001 / abc123 signs in, and
 * the main screen opens. Saves a PNG of each screen under target/screens/start-*.png.
 */
public class Start extends AppTestCase {

    @Test
    public void start() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guidePager);
        saveScreen(guide, "start-guide");
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        waitUntil(() -> true);
        guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.guidePager + ":" + last)
                .getView().performClick();

        Activity login = open(guide);
        saveScreen(login, "start-login");
        ((EditText) login.findViewById(R.id.phoneNumber)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        login.findViewById(R.id.login).performClick();

        Activity main = open(login);
        int[] tabs = {R.id.tabChat, R.id.tabWorld, R.id.tabPocket};
        String[] names = {"chat", "world", "pocket"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitUntil(() -> true);
            Thread.sleep(500);
            saveScreen(main, "start-main-" + names[i]);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Activity from) throws Exception {
        Intent next = waitForStarted(from);
        return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
    }
}
