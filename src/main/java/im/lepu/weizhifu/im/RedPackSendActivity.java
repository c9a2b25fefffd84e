/*
 * Shows a form for sending a red pack to one user or to a group, chosen by the RED_PACK_TYPE
 * extra, and submits it to the red-pack service. onCreate reads the target id and type, shows the
 * count fields and requests the member count only for groups, styles the bar, loads the available
 * balance for the current payType and subscribes to RxBus for pay-method changes. A
 * PayMethodTypeEvent updates payType and reloads the balance. The commit click validates count and
 * amount, fills the shared req and posts it to the group or single endpoint; on a correct response
 * the screen finishes with RESULT_OK and an intent describing the sent pack, and onDestroy drops
 * the RxBus subscription.
 */
package im.lepu.weizhifu.im;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import im.lepu.weizhifu.bean.RedPackSendReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.PayMethodPop;

import io.rong.imlib.model.Conversation;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 发红包界面
 */
public class RedPackSendActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.action)
    ImageView action;
    @BindView(R.id.actionBar)
    RelativeLayout actionBar;
    @BindView(R.id.count)
    EditText countET;
    @BindView(R.id.amount)
    EditText amountET;
    @BindView(R.id.payMethod)
    TextView payMethod;
    @BindView(R.id.payMethodLayout)
    RelativeLayout payMethodLayout;
    @BindView(R.id.remark)
    EditText remarkET;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.actionBack)
    ImageView actionBack;
    @BindView(R.id.countLayout)
    RelativeLayout countLayout;
    @BindView(R.id.groupPeopleCount)
    TextView groupPeopleCount;
    @BindView(R.id.actionDivider)
    View actionDivider;
    @BindView(R.id.availableBalance)
    TextView availableBalance;

    public static final String RED_PACK_TYPE = "RedPackType";
    /**
     * One request object reused for every commit; each of its fields is overwritten before
     * sending.
     */
    RedPackSendReq req = new RedPackSendReq();
    String userId;
    ProgressDialog pd;
    int redPackType;//红包类型
    /**
     * Index into Constants.PAY_TYPE and the type sent with the request; starts at 0 and changes
     * only through a PayMethodTypeEvent.
     */
    private int payType = 0;
    /**
     * Amount parsed at commit; the response callback reads it again to put it in the result
     * intent.
     */
    Long money = 0L;
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_pack);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        redPackType = intent.getIntExtra(RED_PACK_TYPE, -1);//为了区分是个人红包还是群红包
        userId = intent.getStringExtra("UserId");  //群红包就是与会话框打开界面,其UserId即为groupId;个人红包就是对方的用户id

        // When either extra is missing, setup stops here: no count request, no styling, no balance
        // load and no RxBus subscription.
        boolean invalidArguments = redPackType == -1 | userId == null;
        if (invalidArguments) {
            return;
        }

        if (redPackType == Conversation.ConversationType.GROUP.getValue()) {
            //表示打开的是群红包页面
            countLayout.setVisibility(View.VISIBLE);
            groupPeopleCount.setVisibility(View.VISIBLE);
            //网络请求群成员个数即人数个数
            ServiceManager.getGroupService().getGroupUserCount(userId)
                    .compose(new ThreadCompose<Result<Long>>())
                    .subscribe(new Subscriber<Result<Long>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();

                        }

                        @Override
                        public void onNext(final Result<Long> longResult) {
                            longResult.handleResult(new Result.OnCorrectListener() {
                                @Override
                                public void onCorrect() {
                                    // The count text changes only through handleResult's onCorrect
                                    // callback; onError just prints the trace.
                                    groupPeopleCount.setText(String.format("本群共%d人", longResult.getData()));
                                }
                            });
                        }
                    });
        } else {
            // Single packs always use a count of 1, so the count input and member count are
            // hidden.
            countLayout.setVisibility(View.GONE);
            groupPeopleCount.setVisibility(View.GONE);
        }

        actionDivider.setVisibility(View.GONE);
        actionBack.setImageResource(R.drawable.wback_icon);
        actionBar.setBackgroundColor(Color.parseColor("#ff5c58"));
        commit.setBackgroundColor(Color.parseColor("#ff5c58"));
        actionTitle.setText("发红包");
        actionTitle.setTextColor(Color.WHITE);
        initAvailableBalance();

        // Receives every object posted on the bus; only PayMethodTypeEvent is acted on.
        subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof PayMethodTypeEvent) {
                    payMethod.setText(Constants.PAY_TYPE[((PayMethodTypeEvent) o).getItemType()]);
                    // The same item type labels payMethod and becomes payType, and the balance is
                    // then reloaded for it.
                    payType = ((PayMethodTypeEvent) o).getItemType();
                    initAvailableBalance();
                }
            }
        });
    }

    /**
     * Fetches the current user's balance for payType and shows it with the pay-type label; payType
     * is read again when the response arrives, so the label follows the latest selection.
     */
    private void initAvailableBalance() {
        //获取余额或商贝
        ServiceManager.getUserService().getBalance(pref.getUserInfo().getUserId(), payType)
                .compose(new ThreadCompose<Result<Long>>()).subscribe(new Subscriber<Result<Long>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(final Result<Long> longResult) {
                longResult.handleResult(new Result.OnCorrectListener() {
                    @Override
                    public void onCorrect() {
                        availableBalance.setText(String.format("本次发红包可用%s:%s", Constants.PAY_TYPE[payType], AmountUtils.changeF2Y(longResult.getData())));
                    }
                });
            }
        });
    }

    @OnClick({R.id.action, R.id.commit, R.id.payMethodLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                String countStr = countET.getText().toString().trim();
                String amount = amountET.getText().toString().trim();
                String remarkInput = remarkET.getText().toString().trim();

                //必填项检查
                boolean isGroup = redPackType == Conversation.ConversationType.GROUP.getValue();
                // Groups as (isGroup && count empty) || amount empty: the amount is always
                // required, the count only for groups. For example, a single pack with an empty
                // count and amount "5" passes. Empty input returns without any toast.
                if (isGroup && TextUtils.isEmpty(countStr) || TextUtils.isEmpty(amount)) {
                    return;
                }

                // Falls back to a fixed greeting when the remark is blank.
                final String remark;
                if (TextUtils.isEmpty(remarkInput)) {
                    remark = "恭喜发财,大吉大利!";
                } else {
                    remark = remarkInput;
                }

                //整数化处理
                try {
                    // If conversion throws, money is cleared, which the per-packet check below
                    // rejects.
                    money = Long.valueOf(AmountUtils.changeY2F(amount));
                } catch (Exception e) {
                    e.printStackTrace();
                    money = null;
                }
                final Integer count;
                try {
                    // Non-numeric or out-of-int-range text throws NumberFormatException and stops
                    // here; "-3" parses and is rejected by the check below.
                    count = isGroup ? Integer.valueOf(countStr) : 1;
                } catch (NumberFormatException e) {
                    CommonUtil.showToast("红包个数太多");
                    return;
                }

                if (count <= 0) {
                    CommonUtil.showToast("红包个数必须大于0个");
                    return;
                }

                // Integer division means every packet must get at least 1 unit of money: money 5
                // with count 10 gives 0 and is rejected, while money 10 with count 10 gives 1 and
                // passes.
                if (money == null || money / count < 1) {
                    CommonUtil.showToast("单个红包金额不能小于0.01");
                    return;
                }

                req.setMoney(money);
                req.setUserId(pref.getUserInfo().getUserId());
                req.setToUserId(userId);
                req.setType(payType);
                req.setCount(count);
                req.setRemark(remark);

                // Shared by both endpoints; the progress dialog is dismissed both on completion
                // and on error.
                Subscriber<Result<Long>> subscriber = new Subscriber<Result<Long>>() {
                    @Override
                    public void onCompleted() {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Result<Long> longResult) {
                        longResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // Result intent for the caller: the new pack id, the amount, 2 for
                                // group or 1 for single, the remark and payType.
                                Intent intent = new Intent();
                                intent.putExtra("RedPackID", longResult.getData());
                                intent.putExtra("RedPackAmount", money);
                                intent.putExtra("RedPackType", isGroup ? 2 : 1);
                                intent.putExtra("RedPackRemark", remark);
                                intent.putExtra("PayType", payType);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                };
                // Run through doOnSubscribe, so the dialog appears when the request is subscribed;
                // pd keeps it for the subscriber to dismiss.
                Action0 loading = new Action0() {
                    @Override
                    public void call() {
                        pd = ProgressDialog.show(RedPackSendActivity.this, null, "正在提交");
                    }
                };
                //发红包,分群红包和个人红包
                if (isGroup) {
                    ServiceManager.getRedPackService().sendGroupHb(req)
                            .compose(new ThreadCompose<Result<Long>>())
                            .doOnSubscribe(loading)
                            .subscribe(subscriber);
                } else {
                    ServiceManager.getRedPackService().sendSingleHb(req)
                            .compose(new ThreadCompose<Result<Long>>())
                            .doOnSubscribe(loading)
                            .subscribe(subscriber);
                }
                break;
            case R.id.payMethodLayout:
                // Hides the keyboard before the popup opens.
                CommonUtil.closeSoftKeyboard(this, (EditText) getCurrentFocus());
                PayMethodPop payMethodPop = new PayMethodPop(this);
                payMethodPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CommonUtil.setBackAlpha(RedPackSendActivity.this, 1f);
                        // When the popup closes, the background alpha is set back to 1f and the
                        // inputs become editable again.
                        enableViews();
                    }
                });
                payMethodPop.show(this);
                // The inputs stay disabled while the pay-method popup is open.
                disableViews();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pay-method events from reaching this screen after it is gone.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    /**
     * Only the three EditTexts are toggled; the click targets stay active.
     */
    void disableViews() {
        countET.setEnabled(false);
        amountET.setEnabled(false);
        remarkET.setEnabled(false);
    }

    void enableViews() {
        countET.setEnabled(true);
        amountET.setEnabled(true);
        remarkET.setEnabled(true);
    }
}
