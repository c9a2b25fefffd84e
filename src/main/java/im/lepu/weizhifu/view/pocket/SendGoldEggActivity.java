/*
 * Sends gold eggs from the signed-in user to another user found by mobile number. Two text
 * watchers drive server lookups: the phone field resolves a recipient's nickname and id once it
 * holds 11 characters, and the count field fetches an equivalent amount and the available balance
 * on every edit. goldEggReq gets the sender id on creation and the recipient, count and remark on
 * commit, which sends it and finishes on success. toUserId is the state shared between the phone
 * watcher and commit.
 */
package im.lepu.weizhifu.view.pocket;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.EquivalentRMB;
import im.lepu.weizhifu.bean.GoldEggReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;

import rx.Subscriber;

public class SendGoldEggActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.scanButton)
    ImageView scanButton;
    @BindView(R.id.mobilePhone)
    EditText mobilePhone;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.count)
    EditText count;
    @BindView(R.id.equivalent)
    TextView equivalent;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.remark)
    EmojiconEditText remark;
    @BindView(R.id.commit)
    TextView commit;

    /**
     * Reused across commit attempts: the user id is set once in onCreate, while each commit
     * overwrites the recipient, number and remark.
     */
    GoldEggReq goldEggReq = new GoldEggReq();
    /**
     * Set only by a successful lookup whose number still matches the field; commit refuses to send
     * while it is null or empty.
     */
    String toUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_gold_egg);
        ButterKnife.bind(this);
        actionTitle.setText("赠送金蛋");
        goldEggReq.setUserId(pref.getUserInfo().getUserId());

        mobilePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local mobilePhone shadows the field of the same name, which the lookup
                // callback reaches as SendGoldEggActivity.this.mobilePhone.
                String mobilePhone = s.toString().trim();
                // An empty field skips both branches, so the previous nickname and toUserId are
                // left as they are.
                if (!TextUtils.isEmpty(mobilePhone)) {
                    // look up the recipient once a full 11-digit number is entered
                    if (mobilePhone.length() == 11) {
                        // Cleared before the request, so a recipient from an earlier number cannot
                        // be committed while the new lookup is pending.
                        nickName.setText("");
                        toUserId = null;
                        // The second argument of the lookup is passed as null.
                        ServiceManager.getUserService()
                                .searchMobilephone(mobilePhone, null)
                                .compose(new ThreadCompose<Result<UserInfo>>())
                                .subscribe(new Subscriber<Result<UserInfo>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(final Result<UserInfo> userInfoResult) {
                                        userInfoResult.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
                                                UserInfo userInfo = userInfoResult.getData();
                                                // A user with status 2 is not taken as the
                                                // recipient. Because each new 11-digit number first
                                                // cleared the recipient, it stays unset and commit
                                                // is refused. A late reply for a number no longer
                                                // shown is dropped.
                                                if (userInfo.getStatus() != 2 && mobilePhone.equals(
                                                        SendGoldEggActivity.this.mobilePhone.getText().toString().trim())) {
                                                    nickName.setText(userInfo.getNickName());
                                                    toUserId = userInfo.getUserId();
                                                }
                                            }
                                        });
                                    }
                                });
                    } else {
                        // Any other non-empty length, such as 10 digits while typing, drops the
                        // recipient and blanks the nickname.
                        nickName.setText("");
                        toUserId = null;
                    }
                }
            }
        });

        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the parameter count and the local Long count both shadow the EditText field
                // count.
                String countStr = s.toString().trim();
                // count defaults to 0, so text that Long.valueOf rejects, such as "" or "1a",
                // prints the exception and a request for 0 eggs is still made.
                Long count = 0L;
                try {
                    count = Long.valueOf(countStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each edit sends its own request, and unlike the phone lookup, the reply is not
                // checked against the current text before it is shown.
                ServiceManager.getCommonService()
                        .getEquivalentRMBByEggCount(pref.getUserInfo().getUserId(), count)
                        .compose(new ThreadCompose<Result<EquivalentRMB>>())
                        .subscribe(new Subscriber<Result<EquivalentRMB>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(final Result<EquivalentRMB> equivalentRMBResult) {
                                equivalentRMBResult.handleResult(new Result.OnCorrectListener() {
                                    @Override
                                    public void onCorrect() {
                                        EquivalentRMB equivalentRMB = equivalentRMBResult.getData();
                                        // Both the rmb and the balance values from the reply pass
                                        // through AmountUtils.changeF2Y before being placed in
                                        // their labels.
                                        equivalent.setText("折合人民币" + AmountUtils.changeF2Y(equivalentRMB.getRmb()) + "元");
                                        balance.setText("可用余额:" + AmountUtils.changeF2Y(equivalentRMB.getBalance()) + "元");
                                    }
                                });
                            }
                        });
            }
        });
    }

    @OnClick(R.id.commit)
    public void onClick() {
        // toUserId is copied into the request first, so the emptiness check reads the exact value
        // that would be sent.
        goldEggReq.setToUserId(toUserId);
        if (TextUtils.isEmpty(goldEggReq.getToUserId())) return;
        String remarkStr = remark.getText().toString().trim();
        String countStr = count.getText().toString().trim();
        // This local shadows the EditText field. A failed parse leaves 0, which the check below
        // refuses; "-3" parses but is also refused by count <= 0.
        Long count = 0L;
        try {
            count = Long.valueOf(countStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (count <= 0) return;

        // Sending to oneself is refused with a toast; the earlier returns for a missing recipient
        // or a bad count show nothing.
        if (pref.getUserInfo().getUserId().equals(toUserId)) {
            CommonUtil.showToast("不可以赠送金蛋给自己");
            return;
        }

        goldEggReq.setNumber(count);
        goldEggReq.setRemark(remarkStr);

        ServiceManager.getCommonService()
                .giveGoldEgg(goldEggReq)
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
                        // Only success is handled: a toast is shown and the activity finishes,
                        // otherwise the form stays open for another try.
                        result.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                CommonUtil.showToast("赠送金蛋成功!");
                                finish();
                            }
                        });
                    }
                });
    }
}
