/*
 * Robolectric test of registration from the login screen, using the test server, which records the
 * verification code it sends for each phone. It checks the code countdown, refusals of a wrong
 * code and of a bad password, and the landing on the main screen with the user stored and the IM
 * connected.
 */
package im.lepu.weizhifu.view;

import static im.lepu.weizhifu.view.LoginActivityTest.newPhone;
import static im.lepu.weizhifu.view.LoginActivityTest.pref;
import static im.lepu.weizhifu.view.LoginActivityTest.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;

import io.rong.imkit.RongIM;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Server;

public class RegisterActivityTest extends AppTestCase {

    @Test
    public void aNewUserRegistersFromTheLoginScreenAndLandsOnTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button only starts RegisterActivity, so the test builds that activity from
        // the intent the login screen started.
        login.findViewById(R.id.register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        String phone = newPhone();
        register.phoneNumber.setText(phone);
        register.getVCodeButton.performClick();
        // The wait needs both the recorded code and the button disabled; the countdown label then
        // starts at 60 seconds.
        waitUntil(() -> Server.lastCode(phone) != null && !register.getVCodeButton.isEnabled());
        assertEquals("60秒", register.getVCodeButton.getText().toString());

        // Prefixing "x" to the real code makes it wrong while keeping the password valid, so only
        // the code check can fail.
        register.checkCode.setText("x" + Server.lastCode(phone));
        register.passwordET.setText("abc123");
        assertEquals("验证码错误", toastAfterClick(register.findViewById(R.id.commit)));
        register.checkCode.setText(Server.lastCode(phone));
        // "abc" has three characters, under the minimum of six the toast states, so the password
        // rule is refused with the right code.
        register.passwordET.setText("abc");
        assertEquals("密码只能包含数字和字母,且长度为6到20位", toastAfterClick(register.findViewById(R.id.commit)));
        register.passwordET.setText("abc123");
        register.findViewById(R.id.commit).performClick();
        // Only the valid code and password reach the server; the main screen is started once
        // registration and the IM connection finish.
        Intent main = waitForStarted(register);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(phone, pref().getUserInfo().getMobilephone());
        assertEquals(pref().getUserInfo().getUserId(), RongIM.getInstance().getCurrentUserId());
        // Both the login and the register screens are finishing, so back does not return to
        // either.
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());

        // Moving the clock on 60 seconds runs the countdown out, which restores the button's label
        // and enables it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", register.getVCodeButton.getText().toString());
        assertTrue(register.getVCodeButton.isEnabled());
    }

}
