/*
 * Sets the user's payment password by sending the login password, phone number, verification code
 * and new pay password to the server. The code button requests a code for the entered number. When
 * the server accepts, a 60-second countdown starts and keeps the button disabled. Commit first
 * checks that all four inputs are non-empty after trimming, then hashes both passwords with
 * md5UpperCase. It submits them behind a progress dialog and closes the screen on a correct
 * result. The eye icons switch their password field between masked and plain text.
 */
package im.lepu.weizhifu.view.menu;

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

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.SetPayPwdReq;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;

import rx.Subscriber;
import rx.functions.Action0;

/**
 * 设置支付密码
 */
public class SetPayPassActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.password)
    EditText passwordET;
    @BindView(R.id.pwdEye)
    ImageView pwdEye;
    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.checkCode)
    EditText checkCode;
    @BindView(R.id.getVCodeButton)
    RoundTextView getVCodeButton;
    @BindView(R.id.payPwd)
    EditText payPwd;
    @BindView(R.id.payPwdEye)
    ImageView payPwdEye;
    @BindView(R.id.commit)
    TextView commit;

    /**
     * Both flags start false, so the first click on an eye shows the field as plain text.
     */
    boolean isPasswordVisible, isPayPwdVisible;
    /**
     * Built once in onCreate, started after each accepted code request, and cancelled in
     * onDestroy.
     */
    CountDownTimer countDownTimer;
    /**
     * Created when the submit subscription starts, and dismissed on completion or error.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pass_activity);
        ButterKnife.bind(this);
        actionTitle.setText("设置支付密码");

        // The timer runs 60000 ms in total and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder. Example: 45800 ms left gives 45, shown as
                // "45秒".
                long sec = millisUntilFinished / 1000;
                getVCodeButton.setText(String.format("%d秒", sec));
                // The button is disabled on every tick, so it stays off for the whole countdown
                // until onFinish enables it again and restores the label.
                getVCodeButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                getVCodeButton.setEnabled(true);
                getVCodeButton.setText("获取验证码");
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps pending ticks from touching the button after the activity is destroyed.
        countDownTimer.cancel();
    }

    @OnClick({R.id.commit, R.id.pwdEye, R.id.getVCodeButton, R.id.payPwdEye})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // Values are trimmed, so a field holding only spaces counts as empty.
                String pwdStr = passwordET.getText().toString().trim();
                String phoneNumberStr = phoneNumber.getText().toString().trim();
                String checkCodeStr = checkCode.getText().toString().trim();
                String payPwdStr = payPwd.getText().toString().trim();

                // The fields are checked in order, and the first empty one shows its toast and
                // returns. The user sees one message per click, and no request is sent.
                if (TextUtils.isEmpty(pwdStr)) {
                    CommonUtil.showToast("登录密码不能为空!");
                    return;
                }

                if (TextUtils.isEmpty(phoneNumberStr)) {
                    CommonUtil.showToast("手机号码不能为空!");
                    return;
                }

                if (TextUtils.isEmpty(checkCodeStr)) {
                    CommonUtil.showToast("验证码不能为空!");
                    return;
                }

                if (TextUtils.isEmpty(payPwdStr)) {
                    CommonUtil.showToast("支付密码不能为空!");
                    return;
                }

                SetPayPwdReq setPayPwdReq = new SetPayPwdReq();
                setPayPwdReq.setUserId(pref.getUserInfo().getUserId());
                // Both passwords are sent as md5UpperCase hashes. The phone number and code are
                // sent as trimmed text.
                setPayPwdReq.setLoginPassword(CommonUtil.md5UpperCase(pwdStr));
                setPayPwdReq.setMobilephone(phoneNumberStr);
                setPayPwdReq.setCode(checkCodeStr);
                setPayPwdReq.setPayPassword(CommonUtil.md5UpperCase(payPwdStr));

                ServiceManager.getUserService().setPayPassword(setPayPwdReq).
                        compose(new ThreadCompose<Result>()).
                        doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                pd = ProgressDialog.show(SetPayPassActivity.this, null, "正在提交");
                            }
                        }).
                        subscribe(new Subscriber<Result>() {
                            @Override
                            public void onCompleted() {
                                // The null and isShowing check keeps dismiss from being called on
                                // a dialog that was never shown or is already gone.
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                CommonUtil.showToast(e.getMessage());
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }

                            @Override
                            public void onNext(Result result) {
                                result.handleResult(new Result.OnCorrectListener() {
                                    @Override
                                    public void onCorrect() {
                                        CommonUtil.showToast("支付密码设置成功!");
                                        finish();
                                    }
                                });
                            }
                        });
                break;
            case R.id.payPwdEye:
                // When the field is visible it is masked and shows eyes2_icon. When it is masked
                // it becomes plain text and shows eyes_icon.
                if (isPayPwdVisible) {
                    payPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    payPwdEye.setImageResource(R.drawable.eyes2_icon);
                } else {
                    payPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    payPwdEye.setImageResource(R.drawable.eyes_icon);
                }
                isPayPwdVisible = !isPayPwdVisible;
                payPwd.postInvalidate();
                // Swapping the transformation method can move the cursor, so it is placed at the
                // end of the text again.
                payPwd.setSelection(payPwd.getText().length());
                break;
            case R.id.pwdEye:
                if (isPasswordVisible) {
                    passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEye.setImageResource(R.drawable.eyes2_icon);
                } else {
                    passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEye.setImageResource(R.drawable.eyes_icon);
                }
                isPasswordVisible = !isPasswordVisible;
                passwordET.postInvalidate();
                // Same step as for the pay password field: the cursor returns to the end of the
                // login password.
                passwordET.setSelection(passwordET.getText().length());
                break;
            case R.id.getVCodeButton:
                // Unlike commit, this number is not trimmed. An empty field sends no request and
                // shows no message.
                String mobilePhone = phoneNumber.getText().toString();
                if (!TextUtils.isEmpty(mobilePhone)) {
                    ServiceManager.getUserService().
                            sendSetPayPasswordVerificationCodeWebApi(new VerificationCodeReq(mobilePhone)).
                            compose(new ThreadCompose<Result>()).
                            subscribe(new Subscriber<Result>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    CommonUtil.showToast(e.getMessage());
                                }

                                @Override
                                public void onNext(Result result) {
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            // The countdown starts only after a correct response,
                                            // so a failed request leaves the button enabled for
                                            // another try.
                                            countDownTimer.start();
                                        }
                                    });
                                }
                            });
                }
                break;
            default:
                break;
        }
    }
}
