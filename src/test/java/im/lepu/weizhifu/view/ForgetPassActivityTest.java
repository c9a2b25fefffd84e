/*
 * Robolectric test of a password reset starting from a fresh install. It walks from the guide's
 * last page to the login screen, then into the reset screen, fetches a code through the server,
 * and checks both the password rule toast and the success toast before signing in with the new
 * password.
 */
package im.lepu.weizhifu.view;

import static im.lepu.weizhifu.view.LoginActivityTest.login;
import static im.lepu.weizhifu.view.LoginActivityTest.newPhone;
import static im.lepu.weizhifu.view.LoginActivityTest.newUser;
import static im.lepu.weizhifu.view.LoginActivityTest.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Server;

public class ForgetPassActivityTest extends AppTestCase {

    /** A fresh start with nothing stored: guide, login, reset the password, sign in with the new one. */
    @Test
    public void aForgottenPasswordIsResetAndTheNewOneSignsIn() {
        String phone = newPhone();
        newUser(phone);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        GuideFragmentTest.tapLastPage(guide);
        // Tapping the last page with no stored user starts LoginActivity and finishes the guide.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, waitForStarted(guide)).setup().get();
        assertTrue(guide.isFinishing());

        login.findViewById(R.id.forgetPass).performClick();
        ForgetPassActivity reset = Robolectric.buildActivity(ForgetPassActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        reset.mobilePhone.setText(phone);
        reset.getVCodeButton.performClick();
        // A disabled code button shows that the code request was sent, after which the server's
        // last code for the phone is readable.
        waitUntil(() -> !reset.getVCodeButton.isEnabled());
        reset.checkCode.setText(Server.lastCode(phone));
        reset.passwordET.setText("new");
        // "new" is refused by the 6 to 20 letters-and-digits rule; "new123" passes.
        assertEquals("密码只能包含数字和字母,且长度为6到20位", toastAfterClick(reset.commit));
        reset.passwordET.setText("new123");
        assertEquals("修改密码成功", toastAfterClick(reset.commit));
        assertTrue(reset.isFinishing());

        // The old password no longer matters; signing in with "new123" opens the main screen.
        assertEquals(MainActivity.class.getName(), login(login, phone, "new123").getComponent().getClassName());
    }
}
