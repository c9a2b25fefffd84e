/*
 * Tests the settings screen opened from the side menu. The hotline row dials, other rows start
 * their screens, logout signs out, and a login-password change forces a fresh sign-in.
 * assertSignedOut checks three conditions together: a login screen was started, no user info is
 * stored, and both the main and settings screens are finishing.
 */
package im.lepu.weizhifu.view.menu;

import static im.lepu.weizhifu.view.menu.ProfileActivityTest.newUser;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.next;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.openMenu;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.util.PreferenceUtil;
import im.lepu.weizhifu.view.LoginActivity;
import im.lepu.weizhifu.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Settings (issue 9, job 4), opened from the main screen's menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest extends AppTestCase {

    private static void opens(SettingActivity settings, int row, Class<?> screen) {
        settings.findViewById(row).performClick();
        // Only the started screen's class is checked; that screen is not built.
        assertEquals(screen.getName(), waitForStarted(settings).getComponent().getClassName());
    }

    private static void assertSignedOut(MainActivity main, SettingActivity settings, Intent login) {
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(PreferenceUtil.getInstance(settings).getUserInfo());
        assertTrue(main.isFinishing() && settings.isFinishing());
    }

    @Test
    public void theHotLineIsDialledTheRowsOpenTheirScreensAndTheUserSignsOut() throws Exception {
        MainActivity main = signIn(newUser());
        SettingActivity settings = openMenu(main, "设置", SettingActivity.class);
        // The test waits for the hotline label to fill in before saving the screenshot.
        waitUntil(() -> settings.hotLine.getText().toString().equals("400-820-8820"));
        saveScreen(settings, "settings");

        settings.findViewById(R.id.hotLineLayout).performClick();
        Intent dial = waitForStarted(settings);
        // The dial intent must carry the same number as the label, as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-8820", dial.getDataString());
        opens(settings, R.id.modifyPayPassLayout, SetPayPassActivity.class);
        opens(settings, R.id.bindAliPayAccountLayout, BindAliPayActivity.class);
        settings.findViewById(R.id.aboutLayout).performClick();
        // The about text is two lines, the app name then the version, split by a newline.
        assertEquals("微支付\n版本 1.0", ((TextView) next(settings, AboutActivity.class).findViewById(R.id.pageText)).getText().toString());

        settings.findViewById(R.id.logoutButton).performClick();
        assertSignedOut(main, settings, waitForStarted(settings));
    }

    @Test
    public void aChangedLoginPasswordSignsInAndTheOldOneNoLonger() {
        String phone = newUser();
        MainActivity main = signIn(phone);
        SettingActivity settings = openMenu(main, "设置", SettingActivity.class);
        settings.findViewById(R.id.modifyLoginPassLayout).performClick();
        ModifyPasswordActivity modify = next(settings, ModifyPasswordActivity.class);
        modify.oldPwd.setText("abc123");
        // A two-character new password breaks the 6-to-20 rule and is refused with a format toast.
        modify.newPwd.setText("x7");
        modify.findViewById(R.id.commit).performClick();
        assertEquals("密码只能包含数字和字母,且长度为6到20位", waitForToast());
        ShadowToast.reset();
        // Now the new password is valid, but the old one is wrong.
        modify.oldPwd.setText("abc124");
        modify.newPwd.setText("xyz789");
        modify.findViewById(R.id.commit).performClick();
        assertEquals("原密码错误", waitForToast());

        // newPwd still holds xyz789 from the previous try, so only the old password needs
        // correcting.
        modify.oldPwd.setText("abc123");
        modify.findViewById(R.id.commit).performClick();
        Intent login = waitForStarted(modify);
        // The login intent flags the password change. The same intent is reused below to show that
        // the old password is refused and the new one accepted.
        assertTrue(login.getBooleanExtra("isPassModified", false));
        assertSignedOut(main, settings, login);
        assertTrue(modify.isFinishing());

        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((TextView) refused.findViewById(R.id.phoneNumber)).setText(phone);
        ((TextView) refused.findViewById(R.id.password)).setText("abc123");
        ShadowToast.reset();
        refused.findViewById(R.id.login).performClick();
        assertEquals("手机号或密码错误", waitForToast());
        signIn(login, phone, "xyz789");
        assertEquals(phone, PreferenceUtil.getInstance(settings).getUserInfo().getMobilephone());
    }
}
