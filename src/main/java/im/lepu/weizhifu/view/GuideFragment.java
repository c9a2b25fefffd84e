/*
 * One page of an image guide. Each page shows the image at the URI passed in its arguments, and
 * only the last page reacts to taps. A tap saves the installed version name. With no stored user
 * id, it then opens login after one second. Otherwise, in the app's main process, it connects to
 * the IM service with the stored token and opens the main screen. If that token is rejected, it
 * fetches a new one from the server, saves it and connects again. The timer, the connection and
 * the token reset all share the subscribe field, which blocks repeat taps and is cancelled in
 * onDestroy.
 */
package im.lepu.weizhifu.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;

import im.lepu.weizhifu.App;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.RongConnectOnSubscribe;
import im.lepu.weizhifu.network.RongTokenIncorrectException;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GuideFragment extends BaseFragment {
    /**
     * Argument keys written by getInstance and read back in onCreate.
     */
    public final static String ARG_URI = "URI";
    public final static String ARG_ISLAST = "IS_LAST";

    @BindView(R.id.guide)
    SimpleDraweeView guide;

    private Uri uri;
    private boolean isLast;
    /**
     * The pending login timer or IM connection of a tap; a tap while it runs, or once the guide
     * is closing, does nothing.
     */
    Subscription subscribe;

    /**
     * Passing the values through fragment arguments instead of fields lets Android restore them
     * when it recreates the fragment.
     */
    public static GuideFragment getInstance(String uri, boolean isLast) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URI, uri);
        bundle.putBoolean(ARG_ISLAST, isLast);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, uri stays null and isLast stays false, so the page shows nothing and
        // ignores taps.
        if (arguments != null) {
            this.uri = Uri.parse(arguments.getString(ARG_URI));
            this.isLast = arguments.getBoolean(ARG_ISLAST, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_guide, container, false);
        ButterKnife.bind(this, inflate);
        guide.setImageURI(uri);
        // The tap listener goes on the whole inflated page, not just the image.
        if (isLast) {
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity().isFinishing() || subscribe != null && !subscribe.isUnsubscribed()) {
                        return;
                    }
                    //记录当前版本
                    String versionName = null;
                    // If the package lookup fails, versionName stays null and null is stored as
                    // the version.
                    try {
                        versionName = getActivity().getPackageManager()
                                .getPackageInfo(getActivity().getPackageName(), 0).versionName;

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The version is saved before choosing a branch, so it is recorded whether the
                    // tap leads to login or to the IM connection.
                    pref.setAppVersion(versionName);
                    //自动登陆
                    final UserInfo userInfo = pref.getUserInfo();
                    // With no stored user or no user id, login opens after one second. The timer
                    // emits on the main thread, so it cannot run after onDestroy unsubscribes it.
                    if (userInfo == null || userInfo.getUserId() == null) {
                        subscribe = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                        return;
                    } else {
                        Context applicationContext = getActivity().getApplicationContext();
                        // The IM connection is attempted only when the current process name equals
                        // the package name. In any other process the tap does nothing, and because
                        // subscribe is left unset, a later tap is not blocked.
                        if (getActivity().getApplicationInfo().packageName.equals(App.getCurProcessName(applicationContext))) {
                            connectIM(userInfo.getToken());

                        }
                    }

                }
            });
        }
        return inflate;
    }

    /**
     * Subscribes to RongConnectOnSubscribe with the given token and stores the subscription in
     * subscribe. The token-reset path below calls this method again with the new token.
     */
    private void connectIM(final String token) {
        subscribe = Observable.create(new RongConnectOnSubscribe(token))
                .compose(new ThreadCompose<String>())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error other than RongTokenIncorrectException is shown as a toast and
                        // ends the attempt, so a later tap can try again.
                        if (!(e instanceof RongTokenIncorrectException)) {
                            CommonUtil.showToast(e.getMessage());
                            return;
                        }
                        // The reset request is stored in subscribe as well, so taps stay ignored
                        // while it runs and onDestroy can cancel it.
                        subscribe = ServiceManager.getUserService().resetToken(pref.getUserInfo().getUserId())
                                .compose(new ThreadCompose<Result<String>>())
                                .subscribe(new Subscriber<Result<String>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        CommonUtil.showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onNext(final Result<String> stringResult) {
                                        stringResult.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
                                                // The new token is saved into the stored user before
                                                // reconnecting, so later launches use it. If the
                                                // server rejects it again, another reset-and-connect
                                                // cycle follows.
                                                String token = stringResult.getData();
                                                UserInfo userInfo = pref.getUserInfo();
                                                userInfo.setToken(token);
                                                pref.setUserInfo(userInfo);
                                                connectIM(token);
                                            }
                                        });
                                    }
                                });
                    }

                    @Override
                    public void onNext(String s) {
                        // The string emitted on a successful connection is logged at error level,
                        // and then the main screen opens and the guide's activity finishes.
                        Logger.e(s);
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A late timer or connection reply must not start a screen from a detached fragment.
        if (subscribe != null && !subscribe.isUnsubscribed()) subscribe.unsubscribe();
    }
}
