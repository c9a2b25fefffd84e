/*
 * Robolectric tests of the login screen against the test server, plus helpers that other view
 * tests import. newPhone and newUser create a fresh registered account, pref reads the stored
 * user, toastAfterClick returns the toast a click shows, and login fills the form and returns the
 * next started intent. A correct login stores the user, connects IM and opens the main screen,
 * while a wrong password shows the server's message and stores nothing.
 */
package im.lepu.weizhifu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.RegisterReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.PreferenceUtil;

import io.rong.imkit.RongIM;

import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * NATIVE graphics mode makes Robolectric draw real pixels, so the login screenshot saved below
 * holds a rendered screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest extends AppTestCase {

    static String newPhone() {
        // "136" plus a number from 10000000 to 99999999 gives an 11-digit phone. It is random, so
        // repeats are unlikely but not ruled out.
        return "136" + (10000000 + new Random().nextInt(90000000));
    }

    /** Registers a new user on the server (password "abc123") and returns its answer. */
    static UserInfo newUser(String phone) {
        ServiceManager.getUserService().sendRegisterVerificationCode(new VerificationCodeReq(phone)).toBlocking().first();
        RegisterReq req = new RegisterReq();
        req.setMobilephone(phone);
        // Registration sends the upper-case MD5 of "abc123", while the login form is typed the
        // plain "abc123".
        req.setPassword(CommonUtil.md5UpperCase("abc123"));
        req.setCode(Server.lastCode(phone));
        return ServiceManager.getUserService().register(req).toBlocking().first().getData();
    }

    static PreferenceUtil pref() {
        return PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Clicks the view and waits for the toast it shows. */
    static String toastAfterClick(View view) {
        // Resetting first means waitForToast returns the toast from this click, not from an
        // earlier one.
        ShadowToast.reset();
        view.performClick();
        return waitForToast();
    }

    static Intent login(LoginActivity login, String phone, String password) {
        login.phoneNumber.setText(phone);
        login.passwordET.setText(password);
        login.findViewById(R.id.login).performClick();
        // Returns the intent of the activity the login started, for callers to check its target.
        return waitForStarted(login);
    }

    @Test
    public void signInStoresTheUserConnectsTheImAndOpensTheMainScreen() throws Exception {
        String phone = newPhone();
        UserInfo user = newUser(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        saveScreen(login, "login");
        Intent main = login(login, phone, "abc123");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(user.getUserId(), pref().getUserInfo().getUserId());
        assertEquals(user.getUserId(), RongIM.getInstance().getCurrentUserId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        String phone = newPhone();
        newUser(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.phoneNumber.setText(phone);
        login.passwordET.setText("wrong1");
        assertEquals("手机号或密码错误", toastAfterClick(login.findViewById(R.id.login)));
        // A refused login leaves no user stored.
        assertNull(pref().getUserInfo());
    }
}
