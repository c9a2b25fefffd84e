/*
 * Runs a money transfer screen: the user picks a receiver by phone number or arrives with one from
 * chat, enters an amount, chooses a pay type and submits. Three server lookups feed shared fields:
 * a phone lookup sets toUserId and nickName, a conversion request sets sb to the amount the
 * receiver will get, and a balance request fills the available-balance text. Edits to the phone or
 * amount text, and pay-type changes delivered through RxBus as PayMethodTypeEvent, re-run the
 * matching lookups. Submitting needs toUserId and sb to be set. On success the transfer id and
 * details go back to the caller through setResult.
 */
package im.lepu.weizhifu.view.pocket;

import android.app.ProgressDialog;
import android.content.Intent;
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

/**
 * 转账 或者 通过聊天过来转账
 */

public class TransferActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.mobilePhone)
    EditText mobilePhoneET;
    @BindView(R.id.scanButton)
    ImageView scanButton;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.payMethod)
    TextView payMethod;
    @BindView(R.id.payMethodLayout)
    RelativeLayout payMethodLayout;
    @BindView(R.id.availableBalance)
    TextView availableBalance;
    @BindView(R.id.transferOutValue)
    EditText transferOutValue;
    @BindView(R.id.transferOutValueOther)
    TextView transferOutValueOther;
    @BindView(R.id.remark)
    TextView remarkET;

    /**
     * Index into Constants.PAY_TYPE and the pay type sent with every request; it is 0 until a
     * PayMethodTypeEvent replaces it.
     */
    private int payType;
    /**
     * Receiver's user id; submit refuses while it is null. It comes from the UserId extra or from
     * a successful phone lookup.
     */
    String toUserId;
    /**
     * RxBus subscription for pay-type events, held so onDestroy can end it.
     */
    Subscription subscribe;
    Long sb;//对方将转入的金额
    /**
     * Submit progress dialog, shown when the transfer request is subscribed and dismissed when it
     * completes or fails.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        // Fills the @BindView fields and click listeners; every later line in onCreate relies on
        // them being set.
        ButterKnife.bind(this);

        actionTitle.setText("转账");

        // Runs with payType still 0, so the first balance shown is for the first entry of
        // Constants.PAY_TYPE.
        initAvailableBalance();

        boolean fromIM = getIntent().getBooleanExtra("FromIM", false);//判断是从哪里过来的

        if (fromIM) {//是通过聊天界面跳转的
            mobilePhoneET.setEnabled(false);//手机号码不可编辑
        }

        toUserId = getIntent().getStringExtra("UserId");//从IM传过来的
        // Without a UserId extra, the receiver must be found by typing a number.
        if (toUserId!=null) {
            ServiceManager.getUserService().getUserInfo(toUserId)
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
                                    // If the phone watcher is attached by the time this reply
                                    // arrives, this setText runs it, which resets toUserId and
                                    // resolves it again from the number.
                                    mobilePhoneET.setText(userInfoResult.getData().getMobilephone());
                                }
                            });
                        }

                    });
        }

        mobilePhoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so surrounding spaces neither count toward the 11-character check nor
                // reach the lookup.
                String mobilePhone = s.toString().trim();
                if (!TextUtils.isEmpty(mobilePhone)) {
                    // Every non-empty edit clears the receiver; exactly 11 characters then trigger
                    // a lookup.
                    if (mobilePhone.length() == 11) {//判断是否一个可以查到的手机号码
                        nickName.setText("");
                        // Cleared before the request, so submit is refused until this number's
                        // reply arrives.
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
                                                // Any status other than 2 shows the nickname;
                                                // toUserId is set in either case.
                                                if (data.getStatus() != 2)
                                                    nickName.setText(data.getNickName());//有昵称的正常账号
                                                toUserId = data.getUserId();//转账对象的userId
                                            }
                                        });
                                    }
                                });
                    } else {//不是完整的手机号码，清空转账对象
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
                // Each amount edit requests the conversion again. Typing "12" sends requests for
                // "1" and then "12", and only the reply matching the current text is kept.
                initTransferToOtherShangBei();
            }
        });

        // RxBus delivers every posted object, and only PayMethodTypeEvent is acted on. The new pay
        // type is stored first because both refreshes below read payType.
        subscribe = RxBus.get().toObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof PayMethodTypeEvent) {
                            payType = ((PayMethodTypeEvent) o).getItemType();
                            // getItemType is used directly as an array index, so it must lie
                            // within Constants.PAY_TYPE.
                            payMethod.setText(Constants.PAY_TYPE[payType]);

                            initAvailableBalance();

                            initTransferToOtherShangBei();
                        }
                    }
                });
    }

    /**
     * Converts the entered amount for the chosen pay type and stores the result in sb. sb is
     * cleared first, so it holds only the reply for the amount and pay type now chosen. Text that
     * does not parse sends no request, leaving the hint text unchanged.
     */
    private void initTransferToOtherShangBei() {
        final String moneyStr = transferOutValue.getText().toString().trim();
        // Captured with moneyStr so the reply can be matched against the state at send time.
        final int type = payType;
        sb = null;
        Long money = null;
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

                        // A failed request leaves sb null, which blocks submit.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(final Result<Long> longResult) {
                            longResult.handleResult(new Result.OnCorrectListener() {
                                @Override
                                public void onCorrect() {
                                    // A late reply for an earlier amount or pay type is dropped.
                                    if (!moneyStr.equals(transferOutValue.getText().toString().trim()) || type != payType)
                                        return;
                                    // payType equals type here after the check above; the label
                                    // shows the reply passed through changeF2Y, while sb keeps the
                                    // raw value.
                                    transferOutValueOther.setText(String.format("对方将转入%s"+CommonUtil.getPayTypeStr(payType),
                                            AmountUtils.changeF2Y(longResult.getData())));
                                    sb = longResult.getData();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Requests the signed-in user's balance for payType and shows it under that type's label. A
     * failed request is ignored and leaves the previous text in place.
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
                    public void onNext(final Result<Long> result) {
                        result.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                availableBalance.setText(String.format("可用%s: %s",
                                        Constants.PAY_TYPE[payType], AmountUtils.changeF2Y(result.getData())));
                            }
                        });
                    }
                });
    }

    /**
     * Shared handler for the clickable views, told apart by view id.
     */
    @OnClick({R.id.payMethodLayout, R.id.commit, R.id.scanButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                final String moneyStr = transferOutValue.getText().toString().trim();
                final String remark = remarkET.getText().toString().trim();
                Long money = null;
                try {
                    // This is the same conversion initTransferToOtherShangBei uses, so money is in
                    // the units the converted amount was requested for.
                    money = Long.valueOf(AmountUtils.changeY2F(moneyStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Checks run in order: receiver, amount, self-transfer, converted amount. Each
                // failure shows a toast and sends nothing.
                if (toUserId == null) {
                    CommonUtil.showToast("用户不存在");
                    return;
                }
                // Rejects null from a failed conversion and any converted value below 1, such as 0
                // or a negative entry.
                if (money == null || money < 1) {
                    CommonUtil.showToast("转账最低金额不能小于0.01");
                    return;
                } else if (toUserId.equals(pref.getUserInfo().getUserId())) {//转账用户是不是自己？
                    CommonUtil.showToast("不可以给自己转账");
                } else if (sb == null) {
                    // The converted amount handed back must be the one for this amount and pay
                    // type: wait for its reply.
                    CommonUtil.showToast("未获取到对方转入金额");
                } else {
                    // If the constructor throws, transferReq stays null and the click sends
                    // nothing beyond the logged trace.
                    TransferReq transferReq = null;
                    try {
                        transferReq = new TransferReq(pref.getUserInfo().getUserId(), toUserId,
                                money, payType, remark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (transferReq != null) {
                        ServiceManager.getCommonService().transfer(transferReq)
                                .compose(new ThreadCompose<Result<Long>>())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        pd = ProgressDialog.show(TransferActivity.this,
                                                null, "正在提交");
                                    }
                                })
                                .subscribe(new Subscriber<Result<Long>>() {
                                    @Override
                                    public void onCompleted() {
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
                                    public void onNext(final Result<Long> result) {
                                        result.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
                                                // The caller receives the remark, the converted
                                                // amount sb rather than money, the transfer id from
                                                // the reply, and the pay type.
                                                Intent intent = new Intent();
                                                intent.putExtra("Remark", remark);
                                                intent.putExtra("Amount", sb);
                                                intent.putExtra("TransferID", result.getData());
                                                intent.putExtra("PayType", payType);
                                                // RESULT_OK is set only on a correct reply; any
                                                // other outcome leaves the screen open.
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        });
                                    }
                                });

                    }
                }
                break;
            case R.id.payMethodLayout:
                // No result is read from the pop-up here; payType changes only through the
                // PayMethodTypeEvent handler in onCreate.
                CommonUtil.closeSoftKeyboard(this, mobilePhoneET);

                PayMethodPop payMethodPop = new PayMethodPop(this);
                payMethodPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Resets the background alpha to 1 whenever the pop-up closes.
                        CommonUtil.setBackAlpha(TransferActivity.this, 1);
                    }
                });
                payMethodPop.show(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so later pay-type events no longer reach this activity's
        // views.
        if (subscribe!=null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }

}
