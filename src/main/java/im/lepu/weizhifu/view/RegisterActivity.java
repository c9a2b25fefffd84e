/*
 * Registers a new account from a phone number, a texted verification code and a password, then
 * connects the instant-messaging session and opens the main screen. A code request starts a
 * 60-second countdown on the button when the server accepts it. Commit checks the fields, sends
 * the hashed password and shows a progress dialog. On success it stores the user info and, in the
 * main process only, passes its token to connectIM. If that token is rejected, connectIM fetches a
 * new token, saves it and calls itself again. The progress dialog field is shared across these
 * callbacks, and each end path checks it before dismissing it.
 */
package im.lepu.weizhifu.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.orhanobut.logger.Logger;
import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.App;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.RegisterReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.RongConnectOnSubscribe;
import im.lepu.weizhifu.network.RongTokenIncorrectException;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.phoneNumber)
    EmojiconEditText phoneNumber;
    @BindView(R.id.checkCode)
    EmojiconEditText checkCode;
    @BindView(R.id.getVCodeButton)
    RoundTextView getVCodeButton;
    @BindView(R.id.password)
    EditText passwordET;
    @BindView(R.id.pwdEye)
    ImageView pwdEye;
    @BindView(R.id.agreements)
    TextView agreements;

    //验证码计时
    CountDownTimer countDownTimer;

    /**
     * This dialog is shown when the register request is subscribed. It may stay open through
     * connectIM, whose completion or error dismisses it.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding has to come after setContentView, because each bound view is required and the
        // lookup fails if the layout is not yet inflated.
        ButterKnife.bind(this);
        actionTitle.setText("注册");
        // The text holds an HTML anchor to a custom-scheme URI, and the LinkMovementMethod set
        // below is what makes that anchor respond to taps.
        String s = "注册即视为同意 <a href='weizhifu://agreements'>用户协议</a> ";
        agreements.setText(Html.fromHtml(s));
        agreements.setMovementMethod(new LinkMovementMethod());
        // The timer runs for 60,000 ms and ticks every 1,000 ms. It is built once here and started
        // only after a code request succeeds.
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 42,980 ms left shows as 42 seconds.
                long leftTime = millisUntilFinished / 1000;
                getVCodeButton.setText(String.format("%d秒", leftTime));
                // Disabling the button on every tick blocks a new code request until onFinish
                // runs.
                getVCodeButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // onFinish restores the button so the user can ask for another code.
                getVCodeButton.setEnabled(true);
                getVCodeButton.setText("获取验证码");
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise write to the button after the
        // activity is destroyed.
        countDownTimer.cancel();
    }

    /**
     * The flag starts as false, which matches the password field hiding its text at first.
     */
    boolean isPasswordVisible;

    @OnClick({R.id.commit, R.id.pwdEye, R.id.getVCodeButton})
    public void onClick(View view) {
        // The phone text is read once for every click. Only the code and commit branches use it.
        String phoneNumberStr = phoneNumber.getText().toString();
        switch (view.getId()) {
            case R.id.getVCodeButton:
                // With an empty phone number no request is sent and the user gets no message.
                if (!TextUtils.isEmpty(phoneNumberStr)) {
                    ServiceManager.getUserService().sendRegisterVerificationCode(new VerificationCodeReq(phoneNumberStr))
                            .compose(new ThreadCompose<Result>())
                            .subscribe(new Subscriber<Result>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Result result) {

                                    // The countdown starts only when handleResult reports success.
                                    // A transport error is only printed, so the button stays
                                    // enabled.
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            countDownTimer.start();
                                        }
                                    });

                                }
                            });
                }
                break;
            case R.id.pwdEye:
                // From the hidden state (false), the field switches to plain text with the
                // open-eye icon and the flag becomes true. The next tap reverses both.
                if (isPasswordVisible) {
                    passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEye.setImageResource(R.drawable.eyes2_icon);
                } else {
                    passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEye.setImageResource(R.drawable.eyes_icon);
                }
                isPasswordVisible = !isPasswordVisible;
                passwordET.postInvalidate();
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                passwordET.setSelection(passwordET.getText().length());
                break;
            case R.id.commit:
                String pwdStr = passwordET.getText().toString();
                String checkCodeStr = checkCode.getText().toString();
                // Commit is ignored unless the phone, password and code fields are all non-empty.
                // Only the password format check shows a toast.
                if (!TextUtils.isEmpty(phoneNumberStr)) {
                    if (!TextUtils.isEmpty(pwdStr)) {
                        if (!TextUtils.isEmpty(checkCodeStr)) {
                            if (!CommonUtil.isPwdValidate(pwdStr)) {
                                CommonUtil.showToast("密码只能包含数字和字母,且长度为6到20位");
                            } else {
                                RegisterReq req = new RegisterReq();
                                req.setMobilephone(phoneNumberStr);
                                // Only the password is transformed, with md5UpperCase. The phone
                                // and code are sent as typed.
                                req.setPassword(CommonUtil.md5UpperCase(pwdStr));
                                req.setCode(checkCodeStr);
                                ServiceManager.getUserService().register(req)
                                        .compose(new ThreadCompose<Result<UserInfo>>())
                                        .doOnSubscribe(new Action0() {
                                            @Override
                                            public void call() {
                                                pd = ProgressDialog.show(RegisterActivity.this, null, "正在注册");
                                            }
                                        })
                                        .subscribe(new Subscriber<Result<UserInfo>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                e.printStackTrace();
                                                if (pd != null && pd.isShowing()) {
                                                    pd.dismiss();
                                                }
                                                CommonUtil.showToast(e.getMessage());
                                            }

                                            @Override
                                            public void onNext(final Result<UserInfo> userInfoResult) {
                                                if (null != userInfoResult) {
                                                    userInfoResult.handleResult(new Result.OnCorrectListener() {
                                                        @Override
                                                        public void onCorrect() {
                                                            // The user info must be saved before connectIM,
                                                            // because its token-reset path reads the user id
                                                            // back from pref.
                                                            pref.setUserInfo(userInfoResult.getData());
                                                            // The IM connection starts only when the current
                                                            // process name equals the package name. In any other
                                                            // process nothing here dismisses the dialog or
                                                            // leaves the screen.
                                                            if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
                                                                connectIM(userInfoResult.getData().getToken());
                                                            }
                                                        }
                                                    }, new Result.OnErrorListener() {
                                                        @Override
                                                        public void onError() {
                                                            // A server-side rejection dismisses the dialog and
                                                            // shows the error message from the result.
                                                            if (pd != null && pd.isShowing()) {
                                                                pd.dismiss();
                                                            }
                                                            CommonUtil.showToast(userInfoResult.getErrMsg());
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Connects with the given token and opens the main screen on success. A rejected token
     * triggers a token reset and a fresh call to this method, so the flow can run more than once.
     */
    private void connectIM(String token) {
        Observable.create(new RongConnectOnSubscribe(token))
                .compose(new ThreadCompose<String>())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both close the dialog that the register request
                        // opened.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        // Only RongTokenIncorrectException leads to a token reset. Any other error
                        // is shown as a toast and the user stays on this screen.
                        if (!(e instanceof RongTokenIncorrectException))
                            CommonUtil.showToast(e.getMessage());
                        else {
                            // The reset is keyed by the user id stored in pref during the register
                            // success path.
                            ServiceManager.getUserService().resetToken(pref.getUserInfo().getUserId())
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
                                                    // The new token is written into the stored user info
                                                    // before the retry, so pref always holds the token
                                                    // being tried.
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
                    }

                    @Override
                    public void onNext(String s) {
                        Logger.e(s);
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                        App.me.removeActivity(LoginActivity.class.getName());
                        finish();
                    }
                });
    }
}
