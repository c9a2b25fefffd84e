/*
 * The login button sends the phone and the hashed password, stores the returned user, then
 * connectIM chains the IM connection and, on a refused token, a token reset and another connectIM.
 * One ProgressDialog spans the request and the connection and is closed through dismiss.
 * MainActivity opens only from connectIM's success.
 */
package im.lepu.weizhifu.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import im.lepu.weizhifu.App;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.LoginReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.RongConnectOnSubscribe;
import im.lepu.weizhifu.network.RongTokenIncorrectException;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;

import rx.Observable;
import rx.Subscriber;

/**
 * Sign-in with phone and password. The signed-in user is stored, the IM connects with its token
 * (a new token is asked for when the IM refuses it), then the main screen opens.
 * Started after a password change ("isPassModified") or a phone change ("IsChangeAccount").
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneNumber;
    EditText passwordET;
    /**
     * Set on each login tap; null until the first one, which dismiss allows for.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.actionTitle)).setText("登录");
        // Hidden, so the click listener BaseActivity adds to this view is never reached and this
        // screen is not closed from the title bar.
        findViewById(R.id.actionBack).setVisibility(View.GONE);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        passwordET = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forgetPass).setOnClickListener(this);
        // Both extras default to false, so a plain start shows neither the toast nor the changed
        // hint.
        if (getIntent().getBooleanExtra("isPassModified", false)) {
            CommonUtil.showToast("密码已修改,请使用新密码登录");
        }
        if (getIntent().getBooleanExtra("IsChangeAccount", false)) {
            phoneNumber.setHint("请输入新的手机号");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forgetPass:
                startActivity(new Intent(this, ForgetPassActivity.class));
                break;
            case R.id.login:
                // The phone is trimmed but the password is not, so spaces typed in the password
                // are part of what gets hashed.
                String phoneStr = phoneNumber.getText().toString().trim();
                String pwdStr = passwordET.getText().toString();
                // An empty field ends the tap silently: no request and no message.
                if (TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(pwdStr)) {
                    return;
                }
                pd = ProgressDialog.show(this, null, "正在登录");
                // The password leaves only as upper-case MD5 hex; the server compares that form.
                ServiceManager.getUserService().login(new LoginReq(phoneStr, CommonUtil.md5UpperCase(pwdStr)))
                        .compose(new ThreadCompose<Result<UserInfo>>())
                        .subscribe(new Subscriber<Result<UserInfo>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport failures land here; a reply the server marks as failed
                                // arrives in onNext instead and goes to the OnErrorListener.
                                e.printStackTrace();
                                dismiss();
                                CommonUtil.showToast(e.getMessage());
                            }

                            @Override
                            public void onNext(final Result<UserInfo> userInfoResult) {
                                userInfoResult.handleResult(new Result.OnCorrectListener() {
                                    @Override
                                    public void onCorrect() {
                                        pref.setUserInfo(userInfoResult.getData());
                                        // The IM connects only when App.getCurProcessName matches
                                        // the package name; otherwise the user is stored and this
                                        // handler does nothing more.
                                        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
                                            connectIM(userInfoResult.getData().getToken());
                                        }
                                    }
                                }, new Result.OnErrorListener() {
                                    @Override
                                    public void onError() {
                                        dismiss();
                                        CommonUtil.showToast(userInfoResult.getErrMsg());
                                    }
                                });
                            }
                        });
                break;
        }
    }

    /**
     * Checks null and isShowing so every failure and success path can call it without knowing
     * whether the dialog is still up.
     */
    private void dismiss() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * RongConnectOnSubscribe emits a String on success; onNext opens MainActivity, while onError
     * either shows the message or asks for a new token.
     */
    private void connectIM(String token) {
        Observable.create(new RongConnectOnSubscribe(token))
                .compose(new ThreadCompose<String>())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss();
                        // Only a refused token leads to a reset; any other error shows its message
                        // and stops.
                        if (!(e instanceof RongTokenIncorrectException)) {
                            CommonUtil.showToast(e.getMessage());
                            return;
                        }
                        // The reset asks for a new token by the stored user's id, writes it into
                        // the saved UserInfo, then calls connectIM again, so a refusal of the new
                        // token comes back through this same path.
                        ServiceManager.getUserService().resetToken(pref.getUserInfo().getUserId())
                                .compose(new ThreadCompose<Result<String>>())
                                .subscribe(new Subscriber<Result<String>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed reset is only printed; the dialog was already
                                        // closed above, so the user sees no message.
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(final Result<String> stringResult) {
                                        // Only the success listener is given, so a reset the
                                        // server refuses shows nothing.
                                        stringResult.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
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
                        Logger.e(s);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the sign-in screen, so leaving the main screen does
                        // not return here.
                        finish();
                    }
                });
    }
}
