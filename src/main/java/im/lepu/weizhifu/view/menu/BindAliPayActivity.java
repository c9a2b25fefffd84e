/*
 * Lets the user set the Alipay account and name tied to their login, confirmed by their password.
 * On creation it fetches the current user info, saves it, sends it on RxBus and prefills the two
 * fields. onClick then either toggles password visibility, or checks the three fields and submits
 * them with an uppercase MD5 of the password. The screen closes once the reply is accepted. The
 * progress dialog in pd is shared by the subscribe hook and the completion and error callbacks.
 */
package im.lepu.weizhifu.view.menu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.SetAliPayReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;

import rx.Subscriber;
import rx.functions.Action0;

/**
 * 绑定支付宝账号
 */
public class BindAliPayActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.password)
    EmojiconEditText passwordET;
    @BindView(R.id.aliPayAccount)
    EmojiconEditText aliPayAccount;
    @BindView(R.id.aliPayName)
    EmojiconEditText aliPayName;
    @BindView(R.id.pwdEye)
    ImageView pwdEye;

    /**
     * Starts false, so the field begins masked and the first click on the eye reveals the
     * password.
     */
    boolean isPasswordVisible;

    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_ali_pay);
        // Must run after setContentView, because binding looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        actionTitle.setText("绑定支付宝");


        // The user id comes from the stored user info, so that info must already be saved when
        // this screen opens.
        ServiceManager.getUserService()
                .getUserInfo(pref.getUserInfo().getUserId())
                .compose(new ThreadCompose<Result<UserInfo>>())
                .subscribe(new Subscriber<Result<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is only logged. The fields stay as they are and the user
                        // can still fill them in.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Result<UserInfo> userInfoResult) {
                        userInfoResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // The fresh info replaces the saved copy and is also sent on RxBus
                                // before it prefills the two Alipay fields.
                                UserInfo userInfo = userInfoResult.getData();
                                pref.setUserInfo(userInfo);
                                RxBus.get().send(userInfo);
                                aliPayAccount.setText(userInfo.getAlipayAccount());
                                aliPayName.setText(userInfo.getAlipayName());
                            }
                        });
                    }
                });

    }

    @OnClick({R.id.commit, R.id.pwdEye})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pwdEye:
                if (isPasswordVisible) {
                    passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdEye.setImageResource(R.drawable.eyes2_icon);
                } else {
                    // HideReturnsTransformationMethod shows the text as typed, so this branch
                    // reveals the password. The branch above masks it again.
                    passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdEye.setImageResource(R.drawable.eyes_icon);
                }
                isPasswordVisible = !isPasswordVisible;
                passwordET.postInvalidate();
                // Moves the cursor back to the end of the text after the transformation changes.
                passwordET.setSelection(passwordET.getText().length());
                break;
            case R.id.commit:

                final String password = passwordET.getText().toString();
                final String aliPayAccountText = aliPayAccount.getText().toString();
                final String aliPayNameText = aliPayName.getText().toString();

                // A password or account made only of whitespace stops the submit silently. The
                // name is tested as typed, without trim.
                if (TextUtils.isEmpty(password.trim()) || TextUtils.isEmpty(aliPayAccountText.trim()) || TextUtils.isEmpty(aliPayNameText))
                    return;

                // The hash is taken of the untrimmed password, so spaces around it change the
                // value that is sent.
                SetAliPayReq setAliPayReq = new SetAliPayReq(pref.getUserInfo().getUserId(), aliPayAccountText,
                        aliPayNameText, CommonUtil.md5UpperCase(password));


                ServiceManager.getUserService()
                        .setAlipayAccount(setAliPayReq)
                        .compose(new ThreadCompose<Result>())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // A dialog is created only while pd is null. Later submits reuse
                                // the same field.
                                if (pd == null)
                                    pd = ProgressDialog.show(BindAliPayActivity.this, null, "正在提交");
                            }
                        }).subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed on completion and on error alike, so either way
                        // the request ends, the dialog closes.
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Result result) {
                        result.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {

                                CommonUtil.showToast("绑定成功!");
                                // This runs only from onCorrect, that is, only after handleResult
                                // accepts the reply.
                                finish();
                            }
                        });
                    }
                });


                break;
        }
    }
}
