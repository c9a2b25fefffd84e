/*
 * Screen where the signed-in user changes their login password. Two eye icons switch the old and
 * new password fields between masked and plain text, each tracked by its own flag. The commit
 * button checks the input, hashes both passwords and sends them, with the stored user id, to the
 * user service. On success the stored user info is removed, the login screen opens with an
 * isPassModified extra, and the app exits; failures are shown as a toast.
 */
package im.lepu.weizhifu.view.menu;

import android.content.Intent;
import android.os.Bundle;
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

import im.lepu.weizhifu.App;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.ModifyPassReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.LoginActivity;

import rx.functions.Action1;

public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.actionTitle) TextView actionTitle;
    @BindView(R.id.oldPwd)      EditText oldPwd;
    @BindView(R.id.oldPwdEye)   ImageView oldPwdEye;
    @BindView(R.id.newPwd)      EditText newPwd;
    @BindView(R.id.newPwdEye)   ImageView newPwdEye;

    /**
     * The toggle treats false as masked, so the first tap on an eye shows plain text.
     */
    boolean isOldPwdVisible;
    boolean isNewPwdVisible;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);

        actionTitle.setText("修改登录密码");
    }

    @OnClick({R.id.commit, R.id.newPwdEye, R.id.oldPwdEye})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oldPwdEye:
                // Worked case: when the flag is false, the field gets
                // HideReturnsTransformationMethod and eyes_icon, and the flag becomes true. The
                // next tap restores PasswordTransformationMethod and eyes2_icon.
                if (isOldPwdVisible) {
                    oldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPwdEye.setImageResource(R.drawable.eyes2_icon);
                } else {
                    oldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oldPwdEye.setImageResource(R.drawable.eyes_icon);
                }
                isOldPwdVisible = !isOldPwdVisible;
                oldPwd.postInvalidate();
                // Puts the cursor back at the end of the text after the display mode changes.
                oldPwd.setSelection(oldPwd.getText().length());
                break;
            case R.id.newPwdEye:
                if (isNewPwdVisible) {
                    newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPwdEye.setImageResource(R.drawable.eyes2_icon);
                } else {
                    newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPwdEye.setImageResource(R.drawable.eyes_icon);
                }
                isNewPwdVisible = !isNewPwdVisible;
                newPwd.postInvalidate();
                newPwd.setSelection(newPwd.getText().length());
                break;
            case R.id.commit:
                String oldPassStr = oldPwd.getText().toString().trim();
                String newPassStr = newPwd.getText().toString().trim();
                // Empty or whitespace-only input returns silently, with no message. Because of the
                // trim, leading and trailing spaces are never part of the password that gets sent.
                if (TextUtils.isEmpty(oldPassStr) || TextUtils.isEmpty(newPassStr)) return;
                // Only the new password is checked against the rule; the old one just has to be
                // non-empty.
                if (!CommonUtil.isPwdValidate(newPassStr)) {
                    CommonUtil.showToast("密码只能包含数字和字母,且长度为6到20位");
                    return;
                }
                // The server expects upper-case MD5 digests of both passwords
                oldPassStr = CommonUtil.md5UpperCase(oldPassStr);
                newPassStr = CommonUtil.md5UpperCase(newPassStr);
                // This needs a stored user, because the id is read from pref.getUserInfo().
                ServiceManager.getUserService()
                        .modifyPassword(new ModifyPassReq(pref.getUserInfo().getUserId(), oldPassStr, newPassStr))
                        .compose(new ThreadCompose<>())
                        .subscribe(new Action1<Result>() {
                            @Override public void call(Result result) {
                                // onCorrect holds the success path; Result decides when it runs.
                                result.handleResult(new Result.OnCorrectListener() {
                                    @Override public void onCorrect() {
                                        // The login screen is started before the user info is
                                        // cleared and the app exits, so the user lands on login
                                        // with the isPassModified flag set.
                                        Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                                        intent.putExtra("isPassModified", true);
                                        startActivity(intent);
                                        pref.removeUserInfo();
                                        App.me.exitApp();
                                    }
                                });
                            }
                        }, new Action1<Throwable>() {
                            // On a request failure, the stack trace is printed and the throwable's
                            // message is shown as a toast.
                            @Override public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                CommonUtil.showToast(throwable.getMessage());
                            }
                        });
                break;
        }
    }
}
