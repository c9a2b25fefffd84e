/*
 * Robolectric test of changing the phone number from the profile screen, using helpers from
 * ProfileActivityTest. A number that is already registered is refused, and a free one goes through
 * the code, ID card and password. After that the app clears the stored user, closes main, profile
 * and change, opens login, and the new number must sign in.
 */
package im.lepu.weizhifu.view.menu;

import static im.lepu.weizhifu.view.menu.ProfileActivityTest.freshPhone;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.newUser;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.next;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.openMenu;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.util.PreferenceUtil;
import im.lepu.weizhifu.view.LoginActivity;
import im.lepu.weizhifu.view.MainActivity;

import org.junit.Test;

import server.Server;

/** Change of phone number (issue 9, job 2), from the profile; then sign-in with the new number. */
public class ChangePhoneNumberActivityTest extends AppTestCase {

    @Test
    public void theNewNumberSignsIn() {
        // newUser registers an account and gives its phone, and freshPhone gives a number that
        // must still be free.
        String phone = newUser();
        String freed = freshPhone();
        MainActivity main = signIn(phone);
        ProfileActivity profile = openMenu(main, "个人信息", ProfileActivity.class);
        profile.findViewById(R.id.mobilePhoneLayout).performClick();
        ChangePhoneNumberActivity change = next(profile, ChangePhoneNumberActivity.class);
        assertEquals(phone, change.currentPhoneNumber.getText().toString());

        // This number is already registered, so asking for a code only shows the toast and sends
        // none.
        change.newPhoneNumber.setText("13800000002");
        change.getVCodeButton.performClick();
        assertEquals("该手机号已注册", waitForToast());

        change.newPhoneNumber.setText(freed);
        change.getVCodeButton.performClick();
        // The wait needs both a code recorded for the new number and the code button disabled.
        waitUntil(() -> Server.lastCode(freed) != null && !change.getVCodeButton.isEnabled());
        change.checkCode.setText(Server.lastCode(freed));
        change.idCardNumber.setText("110101199001011234");
        change.passwordET.setText("abc123");
        change.findViewById(R.id.commit).performClick();

        Intent login = waitForStarted(change);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is opened with IsChangeAccount true, the stored user is cleared and all three
        // screens are finishing, so back cannot return to the old account.
        assertTrue(login.getBooleanExtra("IsChangeAccount", false));
        assertEquals("手机号已修改,请使用新的手机号登录", waitForToast());
        assertNull(PreferenceUtil.getInstance(change).getUserInfo());
        assertTrue(main.isFinishing() && profile.isFinishing() && change.isFinishing());

        // Signing in with the new number and the same password then stores a user carrying that
        // number.
        signIn(login, freed, "abc123");
        assertEquals(freed, PreferenceUtil.getInstance(change).getUserInfo().getMobilephone());
    }
}
