/*
 * Password recovery screen. The user types a phone number and requests an SMS code; only when the
 * server accepts the request does a 60-second countdown start, and it keeps the request button
 * disabled. The user then enters the code and a new password, which is sent as an upper-case MD5
 * hash. While that request runs a progress dialog is shown, and on success the screen closes.
 * onCreate binds the views and builds the timer, a single onClick handles all three buttons by
 * view id, and onDestroy cancels the timer.
 */
package im.lepu.weizhifu.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.FindPasswordReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;

import rx.Subscriber;
import rx.functions.Action0;

public class ForgetPassActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.mobilePhone)
    EmojiconEditText mobilePhone;
    @BindView(R.id.checkCode)
    EmojiconEditText checkCode;
    @BindView(R.id.getVCodeButton)
    RoundTextView getVCodeButton;
    @BindView(R.id.password)
    EditText passwordET;
    @BindView(R.id.pwdEye)
    ImageView pwdEye;
    @BindView(R.id.commit)
    TextView commit;

    /**
     * Built in onCreate and started only after the server accepts a code request. Cancelled in
     * onDestroy.
     */
    CountDownTimer countDownTimer;
    /**
     * Shown when the reset request subscribes and dismissed when it completes or fails.
     */
    ProgressDialog pd;
    /**
     * Starts false and flips on each tap of pwdEye.
     */
    boolean isPasswordVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        ButterKnife.bind(this);
        // Runs 60000 ms in total and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, by integer division. For example, 42500 ms left gives 42,
                // shown as "42秒".
                long sec = millisUntilFinished / 1000;
                getVCodeButton.setText(String.format("%d秒", sec));
                // The button is disabled again on every tick, and only onFinish re-enables it and
                // restores its label.
                getVCodeButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                getVCodeButton.setEnabled(true);
                getVCodeButton.setText("获取验证码");
            }
        };
        actionTitle.setText("找回密码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks from updating the button after the activity is gone.
        countDownTimer.cancel();
    }

    @OnClick({R.id.getVCodeButton, R.id.pwdEye, R.id.commit})
    public void onClick(View view) {
        // All three inputs are read on every click, including a pwdEye tap, which does not use
        // them.
        String phoneStr = mobilePhone.getText().toString();
        String checkCodeStr = checkCode.getText().toString();
        String passwordStr = passwordET.getText().toString();
        switch (view.getId()) {
            case R.id.getVCodeButton: {
                // A phone number that is blank after trimming sends nothing and shows no message.
                if (!TextUtils.isEmpty(phoneStr.trim())) {
                    ServiceManager.getUserService().sendFindPasswordVerificationCode(new VerificationCodeReq(phoneStr.trim()))
                            .compose(new ThreadCompose<>()).subscribe(new Subscriber<Result>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network failure is only logged, and the user sees no message.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Result result) {
                            result.handleResult(new Result.OnCorrectListener() {
                                @Override
                                public void onCorrect() {
                                    // The countdown starts only when handleResult reports success.
                                    // A failed or rejected request leaves the button enabled, so
                                    // the user can try again.
                                    countDownTimer.start();
                                }
                            });
                        }
                    });
                }
                break;
            }
            case R.id.pwdEye: {
                // Visible → mask with PasswordTransformationMethod and swap to the eyes2 icon.
                // Hidden → show the plain text with HideReturnsTransformationMethod and swap to
                // the eyes icon.
                if (isPasswordVisible) {
                    passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEye.setImageResource(R.drawable.eyes2_icon);
                } else {
                    passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEye.setImageResource(R.drawable.eyes_icon);
                }
                isPasswordVisible = !isPasswordVisible;
                passwordET.postInvalidate();
                // Swapping the transformation method reapplies the text. This puts the caret back
                // at the end of the password.
                passwordET.setSelection(passwordET.getText().length());
                break;
            }
            case R.id.commit: {
                // If any field is empty, submission stops with no message. Unlike the code
                // request, the phone number is not trimmed here.
                if (TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(checkCodeStr) || TextUtils.isEmpty(passwordStr))
                    break;

                // A password that fails CommonUtil.isPwdValidate shows a toast and sends nothing.
                if (!CommonUtil.isPwdValidate(passwordStr)) {
                    CommonUtil.showToast("密码只能包含数字和字母,且长度为6到20位");
                    break;
                }

                // The phone number and code are sent as typed. The password is sent only as
                // CommonUtil.md5UpperCase of the text.
                ServiceManager.getUserService().findPassword(new FindPasswordReq(phoneStr, checkCodeStr, CommonUtil.md5UpperCase(passwordStr)))
                        .compose(new ThreadCompose<>())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // A new dialog is created only when none is showing, so repeated
                                // submits do not stack dialogs.
                                if (pd == null || !pd.isShowing()) {
                                    pd = ProgressDialog.show(ForgetPassActivity.this, null, "正在提交");
                                }
                            }
                        })
                        .subscribe(new Subscriber<Result>() {
                            @Override
                            public void onCompleted() {
                                // The dialog is dismissed in both onCompleted and onError, because
                                // a stream ends through only one of them.
                                if (pd != null && pd.isShowing())
                                    pd.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (pd != null && pd.isShowing())
                                    pd.dismiss();
                            }

                            @Override
                            public void onNext(Result result) {
                                result.handleResult(new Result.OnCorrectListener() {
                                    @Override
                                    public void onCorrect() {
                                        CommonUtil.showToast("修改密码成功");
                                        // Closing this activity returns the user to the screen
                                        // that opened it.
                                        finish();
                                    }
                                });
                            }
                        });
                break;
            }
        }
    }

}
