package im.lepu.weizhifu.view.world;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.CircleMessageReq;
import im.lepu.weizhifu.bean.CircleMessageResp;
import im.lepu.weizhifu.bean.CirclePublishReq;
import im.lepu.weizhifu.bean.RegisterReq;
import im.lepu.weizhifu.bean.ResourceVideo;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.util.PreferenceUtil;
import im.lepu.weizhifu.view.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;

/** Users and posts made through the server, and the world tab's screens driven as a user would. */
abstract class CircleTestCase extends AppTestCase {
    private static int users;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** A new user registered through the server; the answer is what a login keeps. */
    static UserInfo newUser() {
        String phone = String.format("155%08d", (System.currentTimeMillis() / 1000 * 100 + users++) % 100000000);
        ServiceManager.getUserService().sendRegisterVerificationCode(new VerificationCodeReq(phone)).toBlocking().first();
        RegisterReq req = new RegisterReq();
        req.setMobilephone(phone);
        req.setPassword("E10ADC3949BA59ABBE56E057F20F883E");
        req.setCode(Server.lastCode(phone));
        return ServiceManager.getUserService().register(req).toBlocking().first().getData();
    }

    static void signIn(UserInfo user) {
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
    }

    /** Publishes a post of pictures (keys of the server's catalogue pictures) or, with none, a video. */
    static long publish(UserInfo user, String content, String... pictures) {
        CircleMessageReq m = new CircleMessageReq();
        m.setContent(content);
        m.setType(pictures.length > 0 ? 1 : 2);
        m.getImages().addAll(Arrays.asList(pictures));
        m.setVideo(new ResourceVideo("v.mp4", "goods/rice.png"));
        CirclePublishReq req = new CirclePublishReq();
        req.setUserId(user.getUserId());
        req.setCircleInfo(m);
        ServiceManager.getCircleService().publishCircle(req).toBlocking().first();
        return newest(user).getCircleId();
    }

    /** The newest post of all, as the server answers it to the user. */
    static CircleMessageResp newest(UserInfo user) {
        return ServiceManager.getCircleService().getCircleList(user.getUserId(), 1, 1).toBlocking().first().getData().get(0);
    }

    /** The post with its comments as the server answers it to the user, or null when it is gone. */
    static CircleMessageResp server(UserInfo user, long circleId) {
        return ServiceManager.getCircleService().getCircleInfo(user.getUserId(), circleId, 100).toBlocking().first().getData();
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T start(Intent intent) throws Exception {
        // as on a device, the started screen gets its own copy of the extras
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(copy.getComponent().getClassName()), copy);
        screens.add(c);
        return c.setup().get();
    }

    /** Starts the screen the activity asked for. */
    <T extends Activity> T next(Activity from) throws Exception {
        return start(waitForStarted(from));
    }

    /** The circle feed, opened from the main screen's world tab, with its first page shown. */
    CircleActivity openFeed(UserInfo user) throws Exception {
        signIn(user);
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tabWorld).performClick();
        main.findViewById(R.id.circleLayout).performClick();
        final CircleActivity feed = next(main);
        waitUntil(() -> feed.adapter != null);
        layout(feed);
        return feed;
    }

    /** The detail of the feed's row, opened by tapping it, with its comments shown. */
    CircleDetailActivity openDetail(CircleActivity feed, int row) throws Exception {
        feed.listView.performItemClick(row(feed.listView, row), row, 0);
        final CircleDetailActivity detail = next(feed);
        waitUntil(() -> detail.adapter != null);
        layout(detail);
        return detail;
    }

    /** Hands the finished screen's result to the screen that asked for it. */
    static void returnResult(Activity to, Intent request, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps "确定" in the dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The list's row at the position (headers counted), scrolled into view. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        layout((Activity) list.getContext());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Scrolls to the list's end and lets the scroll come to rest there. */
    static void scrollToEnd(ListView list) {
        row(list, list.getCount() - 1);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Drags the view down by 300 px from near its top and lets go. */
    static void pull(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 500, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 500, 400, 0));
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
    }
}
