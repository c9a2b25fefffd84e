package im.lepu.weizhifu.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.bean.RegisterReq;
import im.lepu.weizhifu.bean.TransferReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.util.PreferenceUtil;
import im.lepu.weizhifu.view.weizhi.ConversationActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.Server;

/** Users, sign-in and chats for the red pack, transfer, picture and video tests. */
public abstract class ChatCase extends AppTestCase {
    private static int next;

    /** A fresh user signed up through the server, paid fen (余额) by the seeded user 10001. */
    static UserInfo signUp(long fen) {
        String phone = String.format("1770%07d", ++next);
        ServiceManager.getUserService().sendRegisterVerificationCode(new VerificationCodeReq(phone)).toBlocking().first();
        RegisterReq req = new RegisterReq();
        req.setMobilephone(phone);
        req.setPassword("PW");
        req.setCode(Server.lastCode(phone));
        UserInfo user = ServiceManager.getUserService().register(req).toBlocking().first().getData();
        if (fen > 0) {
            ServiceManager.getCommonService().transfer(new TransferReq("10001", user.getUserId(), fen, 0, "")).toBlocking().first();
        }
        return user;
    }

    /** Stores the user as LoginActivity does and connects the IM with its token. */
    static void signIn(UserInfo user) {
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
        RongIM.connect(user.getToken(), new RongIMClient.ConnectCallback() {
            public void onTokenIncorrect() {
            }

            public void onSuccess(String userId) {
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        waitUntil(() -> user.getUserId().equals(RongIM.getInstance().getCurrentUserId()));
    }

    static long balance(UserInfo user, int type) {
        return ServiceManager.getUserService().getBalance(user.getUserId(), type).toBlocking().first().getData();
    }

    /** Opens the chat the way the app's screens do (RongIM.startPrivateChat/startGroupChat). */
    static ConversationActivity openChat(boolean group, String targetId) {
        Activity from = Robolectric.setupActivity(Activity.class);
        if (group) {
            RongIM.getInstance().startGroupChat(from, targetId, "群");
        } else {
            RongIM.getInstance().startPrivateChat(from, targetId, "好友");
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    /** The "+" panel's plugin click; returns the intent the plugin started for a result. */
    static Intent clickPlugin(Activity chat, String title) {
        click(chat, "+");
        click(chat, title);
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    /** Hands the finished screen's result back to the chat that started it. */
    static void returnResult(Activity chat, Intent started, Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(chat).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Clicks the view showing text, or the nearest clickable view around it (a bubble). */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("not shown: " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        waitUntil(() -> true);
    }

    static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown());
    }

    static View find(View view, Predicate<View> test) {
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Saves what the dialog shows as screens/NAME.png, as saveScreen does for an activity. */
    static void saveDialog(Dialog dialog, String name) throws Exception {
        View decor = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("weizhifu.buildDir", "target"), "screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
