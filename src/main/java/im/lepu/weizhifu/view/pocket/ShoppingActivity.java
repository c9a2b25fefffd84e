/*
 * Lets the user pay another user, found by mobile number, in a chosen pay type. An 11-character
 * number starts a lookup that sets toUserId and the nickname. Each amount edit asks the server for
 * an equivalent value, which is shown below the field. A pay type picked in PayMethodPop arrives
 * as an RxBus PayMethodTypeEvent and refreshes the balance and the equivalent. Commit validates
 * the recipient and amount, sends a TransferReq through the shopping call and finishes on success;
 * the RxBus subscription made in onCreate is ended in onDestroy.
 */
package im.lepu.weizhifu.view.pocket;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.PayMethodTypeEvent;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.TransferReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.PayMethodPop;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class ShoppingActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.scanButton)
    ImageView scanButton;
    @BindView(R.id.mobilePhone)
    EditText mobilePhoneET;
    //    收款人昵称
    @BindView(R.id.nickName)
    TextView nickName;

    @BindView(R.id.payMethod)
    TextView payMethod;
    @BindView(R.id.payMethodLayout)
    RelativeLayout payMethodLayout;

    //    可用余额
    @BindView(R.id.availableBalance)
    TextView availableBalance;
    //    支付金额
    @BindView(R.id.transferOutValue)
    EditText transferOutValue;
    @BindView(R.id.transferOutValueOther)
    TextView transferOutValueOther;
    //备注
    @BindView(R.id.remark)
    EmojiconEditText remarkET;
    //确定
    @BindView(R.id.commit)
    TextView commit;


    /**
     * Set only by a lookup reply that still matches the number shown; null means there is no
     * recipient, and commit refuses with a toast.
     */
    private String toUserId;
    /**
     * Created in doOnSubscribe, so it stays null until the first commit request starts; dismissal
     * checks for null for that reason.
     */
    ProgressDialog pd;
    /**
     * Index into Constants.PAY_TYPE, and also the pay type sent with the balance, equivalent and
     * shopping requests.
     */
    int payType;
    /**
     * Holds the last value returned by getEquivalentBusinessCell.
     */
    private Long sb;
    /**
     * Kept so onDestroy can end the bus subscription that is opened in onCreate.
     */
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        ButterKnife.bind(this);

        actionTitle.setText("消费购物");
        // Defaults to 0 when the activity is started without the extra; the value must be a valid
        // PAY_TYPE index, or the next line throws.
        payType = getIntent().getIntExtra("PayType", 0);
        payMethod.setText(Constants.PAY_TYPE[payType]);
        // Called after payType is set, because the balance request is made for that pay type.
        initAvailableBalance();


        mobilePhoneET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                String mobilePhone = s.toString().trim();
                if (!TextUtils.isEmpty(mobilePhone)) {
                    // Any non-empty edit clears the recipient, so commit then rejects with the
                    // missing-user toast; only exactly 11 characters start a lookup. Empty input
                    // changes nothing.
                    if (mobilePhone.length() == 11) {
                        // Both are cleared before the request goes out, so the previous recipient
                        // cannot be used for commit while the lookup is in flight.
                        nickName.setText("");
                        toUserId = null;
                        ServiceManager.getUserService().searchMobilephone(mobilePhone, null)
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
                                                UserInfo data = userInfoResult.getData();
                                                // A late reply for a number no longer shown is
                                                // dropped.
                                                if (!mobilePhone.equals(mobilePhoneET.getText().toString().trim()))
                                                    return;
                                                // A user with status 2 gets no nickname shown, but
                                                // toUserId is still set, so commit goes through for
                                                // that user.
                                                if (data.getStatus() != 2) {
                                                    nickName.setText(data.getNickName());
                                                }
                                                toUserId = data.getUserId();
                                            }
                                        });

                                    }
                                });


                    } else {
                        nickName.setText("");
                        toUserId = null;
                    }
                }
            }
        });

        transferOutValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including every keystroke, sends its own request, and the equivalent
                // shown is whichever reply arrives last.
                initTransferToOtherShangBei();
            }
        });

        RxBus rxBus = RxBus.get();
        subscribe = rxBus.toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The bus may carry other event types; only PayMethodTypeEvent is handled, and it
                // refreshes both the balance and the equivalent for the new pay type.
                if (o instanceof PayMethodTypeEvent) {
                    payType = ((PayMethodTypeEvent) o).getItemType();
                    payMethod.setText(Constants.PAY_TYPE[payType]);

                    initAvailableBalance();
                    initTransferToOtherShangBei();
                }
            }
        });
    }

    private void initTransferToOtherShangBei() {
        String moneyStr = transferOutValue.getText().toString().trim();

        Long money = null;
        // If the conversion or parsing throws, money stays null, no request is sent, and the
        // equivalent text from the previous valid amount remains.
        try {
            money = Long.valueOf(AmountUtils.changeY2F(moneyStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (money != null) {
            ServiceManager.getCommodityService().getEquivalentBusinessCell(payType, money)
                    .compose(new ThreadCompose<Result<Long>>())
                    .subscribe(new Subscriber<Result<Long>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(final Result<Long> longResult) {
                            longResult.handleResult(new Result.OnCorrectListener() {
                                @Override
                                public void onCorrect() {
                                    // The pay type label is appended to the format string, and %s
                                    // is filled with the returned long after it passes through
                                    // changeF2Y.
                                    transferOutValueOther.setText(String.format("对方将转入%s" + CommonUtil.getPayTypeStr(payType), AmountUtils.changeF2Y(longResult.getData())));
                                    sb = longResult.getData();
                                }
                            });
                        }
                    });
        }

    }

    /**
     * Uses payType as it is at the time of the call; it runs once at start and again after each
     * pay type change.
     */
    private void initAvailableBalance() {
        ServiceManager.getUserService().getBalance(pref.getUserInfo().getUserId(), payType)
                .compose(new ThreadCompose<Result<Long>>())
                .subscribe(new Subscriber<Result<Long>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final Result<Long> longResult) {
                        longResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                availableBalance.setText(String.format("可用%s: %s", Constants.PAY_TYPE[payType], AmountUtils.changeF2Y(longResult.getData())));
                            }
                        });
                    }
                });
    }

    @OnClick({R.id.commit, R.id.payMethodLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:

                String moneyStr = transferOutValue.getText().toString().trim();
                final String remark = remarkET.getText().toString().trim();

                // The amount is parsed exactly as in initTransferToOtherShangBei; a conversion
                // that throws leaves money null.
                Long money = null;
                try {
                    money = Long.valueOf(AmountUtils.changeY2F(moneyStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The recipient is checked first, so a form with neither a recipient nor an amount
                // reports the missing user.
                if (toUserId == null) {
                    CommonUtil.showToast("用户不存在");
                    return;
                }

                // Converted values below 1 are refused, as is a null from a failed parse. The
                // toast gives this minimum as 0.01.
                if (money == null || money < 1) {
                    CommonUtil.showToast("转账最低金额不能小于0.01");
                    return;
                } else if (toUserId.equals(pref.getUserInfo().getUserId())) {
                    CommonUtil.showToast("不可以给自己转账");
                    return;
                }

                TransferReq transferReq = null;
                // If the request cannot be built, the exception is only printed; nothing is sent
                // and the user gets no message.
                try {
                    transferReq = new TransferReq(pref.getUserInfo().getUserId(), toUserId, money, payType, remark);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (transferReq != null) {
                    ServiceManager.getUserService().shopping(transferReq)
                            .compose(new ThreadCompose<Result<Long>>())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    pd = ProgressDialog.show(ShoppingActivity.this, null, "正在提交");
                                }
                            })
                            .subscribe(new Subscriber<Result<Long>>() {
                                @Override
                                public void onCompleted() {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                                @Override
                                public void onNext(Result<Long> result) {
                                    // finish runs only when handleResult accepts the result;
                                    // otherwise the screen stays open with its inputs, ready for
                                    // another attempt.
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            CommonUtil.showToast("消费成功");

                                            finish();
                                        }
                                    });
                                }
                            });

                }
                break;
            case R.id.payMethodLayout:
                // The keyboard is closed before the popup opens. The chosen pay type comes back
                // through the RxBus event handled in onCreate, not through this object.
                CommonUtil.closeSoftKeyboard(ShoppingActivity.this, mobilePhoneET);

                PayMethodPop payMethodPop = new PayMethodPop(ShoppingActivity.this);
                payMethodPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // When the popup closes, the window alpha is set back to 1.0.
                        CommonUtil.setBackAlpha(ShoppingActivity.this, 1.0f);
                    }
                });
                payMethodPop.show(ShoppingActivity.this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is ended only if it exists and is still active, which stops bus events
        // from reaching this activity after it is destroyed.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
