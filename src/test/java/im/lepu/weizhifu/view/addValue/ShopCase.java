package im.lepu.weizhifu.view.addValue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.PayReq;
import im.lepu.weizhifu.bean.RegisterReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.SetPayPwdReq;
import im.lepu.weizhifu.bean.TransferReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.UserService;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.PreferenceUtil;
import im.lepu.weizhifu.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * Base of the shop tests: a fresh signed-in user with money, the main screen's menu, the popups.
 * The screens it starts are destroyed after each test, so none stays subscribed to the RxBus.
 */
public abstract class ShopCase extends AppTestCase {
    public static final String LOGIN = "abc123";
    private static long next = System.nanoTime() % 100000000L;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    /**
     * Registers a fresh user through the server, gives it fen of 余额 and of 商贝 from the seeded
     * user 10001 (a transfer), sets the pay password when one is given, and signs it in.
     */
    public static UserInfo signUp(long fen, String payPassword) {
        UserService us = ServiceManager.getUserService();
        String phone = String.format("147%08d", next++ % 100000000L);
        ok(us.sendRegisterVerificationCode(new VerificationCodeReq(phone)).toBlocking().first());
        RegisterReq reg = new RegisterReq();
        reg.setMobilephone(phone);
        reg.setPassword(CommonUtil.md5UpperCase(LOGIN));
        reg.setCode(Server.lastCode(phone));
        UserInfo me = ok(us.register(reg).toBlocking().first());
        for (int type : new int[]{0, 2}) {
            if (fen > 0) ok(ServiceManager.getCommonService().transfer(new TransferReq("10001", me.getUserId(), fen, type, null)).toBlocking().first());
        }
        if (payPassword != null) {
            ok(us.sendSetPayPasswordVerificationCodeWebApi(new VerificationCodeReq(phone)).toBlocking().first());
            SetPayPwdReq req = new SetPayPwdReq();
            req.setUserId(me.getUserId());
            req.setLoginPassword(CommonUtil.md5UpperCase(LOGIN));
            req.setMobilephone(phone);
            req.setCode(Server.lastCode(phone));
            req.setPayPassword(CommonUtil.md5UpperCase(payPassword));
            ok(us.setPayPassword(req).toBlocking().first());
        }
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(me);
        return me;
    }

    public static <T> T ok(Result<T> result) {
        assertEquals(result.getErrMsg(), 1, result.getReturnValue());
        return result.getData();
    }

    /** Pays the user's order through the server, as the pay screens do. */
    public static void pay(UserInfo me, String orderId, int type, String payPassword) {
        PayReq req = new PayReq();
        req.setUserId(me.getUserId());
        req.setOrderId(orderId);
        req.setType(type);
        req.setPayPassword(CommonUtil.md5UpperCase(payPassword));
        ok(ServiceManager.getOrderService().payOrder(req).toBlocking().first());
    }

    /** The user's wallet of the pay type, in fen, as the server keeps it. */
    public static long balance(UserInfo me, int type) {
        return ok(ServiceManager.getUserService().getBalance(me.getUserId(), type).toBlocking().first());
    }

    /** Opens the main screen and taps the side menu's entry of that name. */
    public <T extends Activity> T open(String menuName, Class<T> screen) {
        MainActivity main = start(MainActivity.class, null);
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.menuPanel);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (item instanceof TextView && ((TextView) item).getText().toString().equals(menuName)) item.performClick();
        }
        return next(main, screen);
    }

    /** Builds the screen that the activity has just started. */
    public <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = waitForStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        started.add(0, c);
        return c.setup().get();
    }

    /** Waits for a popup of the type to show and gives its content. */
    public static View popup(Class<? extends PopupWindow> type) {
        PopupWindow[] pop = new PopupWindow[1];
        waitUntil(() -> type.isInstance(pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) && pop[0].isShowing());
        return pop[0].getContentView();
    }

    /** Types the digits on the pay password keypad shown last. */
    public static void typePayPassword(String digits) {
        View keypad = popup(im.lepu.weizhifu.view.component.InputPayPwdPop.class);
        GridView grid = (GridView) keypad.findViewById(R.id.gridView);
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            grid.performItemClick(null, position, position);
        }
    }

    /** Waits for a toast with the text. */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
