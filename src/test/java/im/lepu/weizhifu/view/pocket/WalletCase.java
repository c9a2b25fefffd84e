package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Bill;
import im.lepu.weizhifu.bean.GoldEggReq;
import im.lepu.weizhifu.bean.LoginReq;
import im.lepu.weizhifu.bean.RegisterReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.TransferReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.PreferenceUtil;
import im.lepu.weizhifu.view.MainActivity;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;
import server.Server;

/**
 * Wallet tests' users and steps. The seeded merchant 10008 (verified, with money in all three
 * wallets) is the payer; payees are fresh users (password abc123).
 */
public abstract class WalletCase extends AppTestCase {
    public static final String MERCHANT = "13800000008", MERCHANT_ID = "10008";
    private static int next;

    @SuppressWarnings("unchecked")
    public static <T> T call(Observable<? extends Result> request) {
        Result result = request.toBlocking().first();
        assertEquals(result.getErrMsg(), 1, result.getReturnValue());
        return (T) result.getData();
    }

    public static UserInfo newUser() {
        String phone = String.format("1580%07d", ++next);
        ServiceManager.getUserService().sendRegisterVerificationCode(new VerificationCodeReq(phone)).toBlocking().first();
        RegisterReq req = new RegisterReq();
        req.setMobilephone(phone);
        req.setPassword(CommonUtil.md5UpperCase("abc123"));
        req.setCode(Server.lastCode(phone));
        return call(ServiceManager.getUserService().register(req));
    }

    /** Signs in through the server and stores the user as LoginActivity does. */
    public static UserInfo signIn(String phone) {
        UserInfo user = call(ServiceManager.getUserService().login(new LoginReq(phone, CommonUtil.md5UpperCase("abc123"))));
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
        return user;
    }

    /** The merchant pays the user fen from one wallet (the user gets its equivalent). */
    public static void pay(String userId, int payType, long fen) {
        call(ServiceManager.getCommonService().transfer(new TransferReq(MERCHANT_ID, userId, fen, payType, "")));
    }

    public static void giveEggs(String userId, long count) {
        GoldEggReq req = new GoldEggReq();
        req.setUserId(MERCHANT_ID);
        req.setToUserId(userId);
        req.setNumber(count);
        call(ServiceManager.getCommonService().giveGoldEgg(req));
    }

    public static long wallet(String userId, int payType) {
        return WalletCase.<Long>call(ServiceManager.getUserService().getBalance(userId, payType));
    }

    /** Checks the newest bill of one wallet. */
    public static void assertLastBill(String userId, int payType, long money, String content) {
        Bill bill = WalletCase.<List<Bill>>call(ServiceManager.getCommonService().getBillList(userId, payType, 20, 1)).get(0);
        assertEquals(content, bill.getContent());
        assertEquals(money, (long) bill.getMoney());
    }

    /** Taps a view, then lets the main looper run (ButterKnife takes one tap until it does). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches a view as a finger does (a view that is not clickable takes no click), then lets the main looper run. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen on its wallet tab, as sign-in leaves it. */
    public static MainActivity walletTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tabPocket));
        return main;
    }

    /** Taps a row of the wallet tab and opens what it starts. */
    public static <T extends Activity> ActivityController<T> fromWallet(int row) {
        MainActivity main = walletTab();
        tap(main.findViewById(R.id.pocketPage).findViewById(row));
        return start(main);
    }

    /** Opens the next activity the given one started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Activity from) {
        Intent intent = waitForStarted(from);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view and opens the activity it starts. */
    public static <T extends Activity> T open(Activity from, int view) {
        tap(from.findViewById(view));
        return WalletCase.<T>start(from).get();
    }

    /** Taps a view and returns the toast it leads to. */
    public static String toast(Activity activity, int view) {
        ShadowToast.reset();
        tap(activity.findViewById(view));
        return waitForToast();
    }

    /** Waits for the alert dialog with the message. */
    public static AlertDialog dialog(String message) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a view and checks the screen it starts and the "PayType" it hands on (-1: none). */
    public static void assertOpens(Activity from, int view, Class<?> screen, int payType) {
        tap(from.findViewById(view));
        Intent next = waitForStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(payType, next.getIntExtra("PayType", -1));
    }

    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
