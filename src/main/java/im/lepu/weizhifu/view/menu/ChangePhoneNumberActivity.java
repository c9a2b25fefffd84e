/*
 * Changes the account's mobile number. The user first requests a code for the new number. On
 * success this starts a 60-second countdown that disables the request button. Commit then sends
 * the new number, the code, the ID number and an uppercase MD5 of the password. Once the reply is
 * accepted, the stored user info is removed, App.me.exitApp runs and the login screen opens with
 * an account-change flag. Both requests keep their Subscription so that onDestroy can cancel them
 * along with the timer.
 */
package im.lepu.weizhifu.view.menu;

import android.app.ProgressDialog;
import android.content.Intent;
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

import im.lepu.weizhifu.App;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.ChangeMobilePhoneReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.LoginActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 更改手机号码
 */
public class ChangePhoneNumberActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;

    @BindView(R.id.currentPhoneNumber)
    TextView currentPhoneNumber;

    @BindView(R.id.newPhoneNumber)
    EditText newPhoneNumber;

    @BindView(R.id.checkCode)
    EditText checkCode;

    @BindView(R.id.idCardNumber)
    EditText idCardNumber;

    @BindView(R.id.password)
    EditText passwordET;

    @BindView(R.id.pwdEye)
    ImageView pwdEye;

    @BindView(R.id.getVCodeButton)
    RoundTextView getVCodeButton;


    boolean isPasswordVisible;

    /**
     * Built once in onCreate and started from the callback of the code request.
     */
    CountDownTimer countDownTimer;

    ProgressDialog pd;

    /**
     * Kept so onDestroy can stop replies that arrive after the screen is gone.
     */
    Subscription commitSubscription, codeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);
        ButterKnife.bind(this);
        actionTitle.setText("修改手机号码");

        // The current number is taken from the stored user info, which must be present when the
        // screen opens.
        currentPhoneNumber.setText(pref.getUserInfo().getMobilephone());

        // Counts down 60000 ms in steps of 1000 ms.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder. For example, 59990 ms left shows 59, and
                // 1500 ms left shows 1.
                long sec = millisUntilFinished / 1000;
                getVCodeButton.setText(String.format("%d秒",sec));
                // Disabled on every tick, so a code cannot be requested during the countdown.
                // onFinish enables the button again and restores its label.
                getVCodeButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                getVCodeButton.setEnabled(true);
                getVCodeButton.setText("获取验证码");
            }
        };
    }

    @OnClick({R.id.commit, R.id.pwdEye, R.id.getVCodeButton})
    public void onClick(View view) {

        // Read before the switch because both commit and the code button need the trimmed new
        // number.
        String newPhoneNumberS = newPhoneNumber.getText().toString().trim();
        switch (view.getId()) {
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
                // Keeps the cursor at the end of the text after the transformation changes.
                passwordET.setSelection(passwordET.getText().length());

                break;
            case R.id.commit:
                String checkCodeText = checkCode.getText().toString().trim();
                String idCardNumberText = idCardNumber.getText().toString().trim();

                String passwordText = passwordET.getText().toString().trim();

                // Fields are checked in order: new number, ID number, code, then password. The
                // first empty one stops the commit silently, with no message.
                if (TextUtils.isEmpty(newPhoneNumberS))
                    return;

                if (TextUtils.isEmpty(idCardNumberText))
                    return;

                if (TextUtils.isEmpty(checkCodeText))
                    return;

                if (TextUtils.isEmpty(passwordText))
                    return;

                ChangeMobilePhoneReq changeMobilePhoneReq = new ChangeMobilePhoneReq();
                changeMobilePhoneReq.setUserId(pref.getUserInfo().getUserId());
                changeMobilePhoneReq.setCode(checkCodeText);
                changeMobilePhoneReq.setIdNumber(idCardNumberText);
                changeMobilePhoneReq.setMobilephone(newPhoneNumberS);
                // Unlike the password, which is trimmed before hashing, the code, ID number and
                // new number are sent as plain trimmed text.
                changeMobilePhoneReq.setPassword(CommonUtil.md5UpperCase(passwordText));

                commitSubscription = ServiceManager.getUserService()
                        .changeMobilephone(changeMobilePhoneReq)
                        .compose(new ThreadCompose<Result>())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Each subscription shows a new dialog and stores it in pd.
                                pd = ProgressDialog.show(ChangePhoneNumberActivity.this, null, "正在提交");
                            }
                        }).subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                        e.printStackTrace();
                        // The error message is shown to the user as a toast as well as being
                        // logged.
                        CommonUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Result result) {

                        result.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // These steps run only from onCorrect, that is, only after
                                // handleResult accepts the reply.
                                pref.removeUserInfo();
                                Intent intent = new Intent(ChangePhoneNumberActivity.this, LoginActivity.class);
                                //将这个属性标志通过意图传递过去
                                intent.putExtra("IsChangeAccount", true);
                                // exitApp is called before the login screen is started. The intent
                                // carries IsChangeAccount set to true.
                                App.me.exitApp();
                                startActivity(intent);
                                finish();

                                // The toast is shown after finish has been requested. finish does
                                // not stop the rest of this method from running.
                                CommonUtil.showToast("手机号已修改,请使用新的手机号登录");
                            }
                        });
                    }
                });

                break;

            case R.id.getVCodeButton:
                // Without a new number, no code request is sent and nothing is shown.
                if (TextUtils.isEmpty(newPhoneNumberS))
                    return;

                codeSubscription = ServiceManager.getUserService()
                        .sendChangeMobilephoneVerificationCode(new VerificationCodeReq(newPhoneNumberS))
                        .compose(new ThreadCompose<Result>())
                        .subscribe(new Subscriber<Result>() {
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
                                        // The countdown starts only after the code request's reply
                                        // is accepted, so a failed request leaves the button
                                        // enabled.
                                        countDownTimer.start();
                                    }
                                });
                            }
                        });

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so a running countdown no longer updates the button after the screen is
        // destroyed.
        countDownTimer.cancel();
        // A late reply must not restart the timer or touch the dialog of a destroyed screen.
        if (commitSubscription != null && !commitSubscription.isUnsubscribed()) {
            commitSubscription.unsubscribe();
        }
        if (codeSubscription != null && !codeSubscription.isUnsubscribed()) {
            codeSubscription.unsubscribe();
        }
    }
}
