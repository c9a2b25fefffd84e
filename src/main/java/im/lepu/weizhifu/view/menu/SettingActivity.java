/*
 * Settings screen. After binding views it asks the common service for system info and shows the
 * returned hotline number, and it routes taps on six rows to other screens, the phone dialer, or
 * logout. The request's Subscription is kept so onDestroy can cancel it if it is still running.
 * onClick reads the hotline back from the hotLine text view, so the dial row does nothing while
 * that view is empty.
 */
package im.lepu.weizhifu.view.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.lepu.weizhifu.App;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.SystemInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.LoginActivity;

import rx.Subscriber;
import rx.Subscription;

public class SettingActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder; null before that call.
     */
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.hotLine)
    TextView hotLine;
    /**
     * Held only so onDestroy can cancel the hotline request; null until onCreate subscribes.
     */
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because bind looks views up in the inflated layout and
        // actionTitle is used on the next line.
        ButterKnife.bind(this);
        actionTitle.setText("设置");

        /**
         *  查询系统热线
         */
        subscribe = ServiceManager.getCommonService().getSystemInfo()
                .compose(new ThreadCompose<Result<SystemInfo>>())
                .subscribe(new Subscriber<Result<SystemInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; hotLine keeps the text the layout gave it, and
                        // the dial row then works from that text.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Result<SystemInfo> systemInfoResult) {
                        // The hotline text is set only from the onCorrect callback handed to
                        // handleResult.
                        systemInfoResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                SystemInfo info = systemInfoResult.getData();
                                // An empty number here leaves the dial row inert, since onClick
                                // checks for empty text.
                                hotLine.setText(info.getServerMobilephone());
                            }
                        });
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a late onNext from writing to hotLine after the screen is destroyed; an
        // already finished request is skipped.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @OnClick({R.id.modifyLoginPassLayout, R.id.modifyPayPassLayout, R.id.bindAliPayAccountLayout,
            R.id.hotLineLayout, R.id.aboutLayout, R.id.logoutButton})
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             *  修改登录密码
             */
            case R.id.modifyLoginPassLayout:
                startActivity(new Intent(SettingActivity.this, ModifyPasswordActivity.class));
                break;
            /**
             * 设置支付密码
             */
            case R.id.modifyPayPassLayout:
                startActivity(new Intent(SettingActivity.this, SetPayPassActivity.class));
                break;
            /**
             *  绑定支付宝账户
             */
            case R.id.bindAliPayAccountLayout:
                startActivity(new Intent(SettingActivity.this, BindAliPayActivity.class));
                break;
            /**
             *  打电话
             */
            case R.id.hotLineLayout:
                // Reads the number back from the view rather than storing it. For example, " 12345
                // " trims to "12345" and dials "tel:12345"; blank text starts nothing.
                String hotLineStr = hotLine.getText().toString().trim();
                if (!TextUtils.isEmpty(hotLineStr)) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is involved.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotLineStr));
                    startActivity(intent);
                }
                break;
            /**
             *  关于我们
             */
            case R.id.aboutLayout:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            /**
             *  退出登录
             */
            case R.id.logoutButton:
                // The login screen is started first, then the stored user info is removed and
                // App.me.exitApp is called, in that order.
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                pref.removeUserInfo();
                App.me.exitApp();
                break;
        }
    }
}
