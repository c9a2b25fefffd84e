/*
 * Runs an order form for one group-buy item, received in the intent as a Commodity parcelable,
 * from choosing a quantity and pay method through creating the order to paying with a password.
 * Every edit of the count text, and every pay-method event, calls initBeforeInfo, which fetches
 * the balance and equivalent price and keeps price for the payment prompts. Commit first asks
 * whether a pay password exists. If none exists, a popup offers to set one. If one exists, the
 * order is created, data keeps the response, and a password popup opens. That popup reports done
 * or cancel through the RxBus subscription, which pays or cancels, opens the order list and
 * removes this screen and both group-buy screens before it.
 */
package im.lepu.weizhifu.view.addValue;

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

import im.lepu.weizhifu.App;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.InputPayPwdCancelEvent;
import im.lepu.weizhifu.RxBusEvent.InputPayPwdDoneEvent;
import im.lepu.weizhifu.RxBusEvent.PayMethodTypeEvent;
import im.lepu.weizhifu.RxBusEvent.SetPayPwdEvent;
import im.lepu.weizhifu.bean.Commodity;
import im.lepu.weizhifu.bean.CreateOrderReq;
import im.lepu.weizhifu.bean.CreateOrderResp;
import im.lepu.weizhifu.bean.OrderBeforeInfo;
import im.lepu.weizhifu.bean.PayReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.InputPayPwdPop;
import im.lepu.weizhifu.view.component.PayMethodPop;
import im.lepu.weizhifu.view.component.SetPayPwdPop;
import im.lepu.weizhifu.view.menu.SetPayPassActivity;
import im.lepu.weizhifu.view.menu.order.MyOrderActivity;
import im.lepu.weizhifu.view.menu.order.SetAddressActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class GroupBuyCreateOrderActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.count)
    EditText count;
    @BindView(R.id.limitBuyCount)
    TextView limitBuyCount;
    @BindView(R.id.payMethod)
    TextView payMethod;
    @BindView(R.id.availableBalance)
    TextView availableBalance;
    @BindView(R.id.equivalent)
    TextView equivalent;
    @BindView(R.id.payMethodLayout)
    RelativeLayout payMethodLayout;
    @BindView(R.id.addressLayout)
    RelativeLayout addressLayout;
    @BindView(R.id.commit)
    View commit;
    @BindView(R.id.actionBack)
    ImageView actionBack;

    /**
     * Read from the intent in onCreate. When it is null, no price request, bus subscription or
     * count listener is set up.
     */
    Commodity commodity;

    /**
     * Bus subscription made in onCreate and released in onDestroy. It receives pay-method choices
     * and the results of the password popups.
     */
    Subscription subscribe;
    /**
     * The balance and price request in flight; a new one drops it, so an older reply cannot show
     * the figures of an earlier count or pay method.
     */
    Subscription beforeInfoSubscription;
    /**
     * Index of the chosen pay method, used both as the request type and as the index into
     * Constants.PAY_TYPE. It starts at 0, which is the method shown for the first price request.
     */
    int type = 0;
    /**
     * Set when order creation succeeds. The payment request reads its order id when the password
     * popup reports done.
     */
    CreateOrderResp data;
    /**
     * Equivalent amount from the last successful price reply. Both payment prompts format it with
     * AmountUtils.changeF2Y.
     */
    Long price;
    /**
     * A single field shared by the create-order and payment flows. Each flow dismisses whichever
     * dialog is stored here when that flow ends.
     */
    ProgressDialog pd;
    /**
     * Kept so that a successful payment and the back key can dismiss the password popup.
     */
    InputPayPwdPop inputPayPwdPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_create_order);
        ButterKnife.bind(this);
        actionTitle.setText("拼团好购下单");
        // The extra's key must be "Commodity". Without that extra, the screen shows only its
        // title.
        commodity = getIntent().getParcelableExtra("Commodity");

        if (commodity != null) {
            name.setText(commodity.getName());
            limitBuyCount.setText("每人限购：≤" + commodity.getLimitBuyCount() + commodity.getUnit());
            // Loads the figures for pay method 0 and count 0 before the user types anything.
            initBeforeInfo(type, 0);

            subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    if (o instanceof PayMethodTypeEvent) {
                        // The event's item type serves both as the label index and as the new
                        // type, so later requests use the method just chosen.
                        payMethod.setText(Constants.PAY_TYPE[((PayMethodTypeEvent) o).getItemType()]);
                        type = ((PayMethodTypeEvent) o).getItemType();

                        // The current count is re-read so the new figures match both the new
                        // method and the entered quantity.
                        Long count = getCount(GroupBuyCreateOrderActivity.this.count.getText().toString().trim());
                        initBeforeInfo(type, count);
                    } else if (o instanceof SetPayPwdEvent) {
                        startActivity(new Intent(GroupBuyCreateOrderActivity.this, SetPayPassActivity.class));
                    } else if (o instanceof InputPayPwdDoneEvent) {
                        PayReq req = new PayReq();
                        req.setUserId(pref.getUserInfo().getUserId());
                        // This reads the order id saved by the last successful order creation.
                        req.setOrderId(data.getOrderId());
                        req.setType(type);
                        // The password typed in the popup is sent only as CommonUtil.md5UpperCase
                        // of it.
                        req.setPayPassword(CommonUtil.md5UpperCase(((InputPayPwdDoneEvent) o).getInputPayPwd()));

                        ServiceManager.getOrderService().payOrder(req)
                                .compose(new ThreadCompose<Result>())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        pd = ProgressDialog.show(GroupBuyCreateOrderActivity.this, null, "正在支付");
                                    }
                                })
                                .subscribe(new Subscriber<Result>() {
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
                                        CommonUtil.showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onNext(Result result) {
                                        // handleResult runs onCorrect only for a result it
                                        // accepts. No error listener is given here, so the screen
                                        // takes no further step for a refused payment.
                                        result.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
                                                // The password popup stays open until the payment is
                                                // accepted, so a failed attempt leaves it on screen.
                                                if (inputPayPwdPop != null && inputPayPwdPop.isShowing()) {
                                                    inputPayPwdPop.dismiss();
                                                }
                                                CommonUtil.showToast("付款成功!");
                                                startActivity(new Intent(GroupBuyCreateOrderActivity.this, MyOrderActivity.class));
                                                // This screen and both group-buy screens are
                                                // removed, so back from the order list does not
                                                // return to this finished order.
                                                App.me.removeActivity(GroupBuyCreateOrderActivity.class.getName());
                                                App.me.removeActivity(GroupBuyDetailActivity.class.getName());
                                                App.me.removeActivity(GroupBuyListActivity.class.getName());
                                            }
                                        });
                                    }
                                });
                    } else if (o instanceof InputPayPwdCancelEvent) {
                        CommonUtil.showToast("取消付款");
                        startActivity(new Intent(GroupBuyCreateOrderActivity.this, MyOrderActivity.class));
                        App.me.removeActivity(GroupBuyCreateOrderActivity.class.getName());
                        App.me.removeActivity(GroupBuyDetailActivity.class.getName());
                        App.me.removeActivity(GroupBuyListActivity.class.getName());
                    }
                }
            });

            // Only afterTextChanged is used: each edit sends a new price request for the current
            // type.
            count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getCount never returns null, so unboxing it for initBeforeInfo is safe.
                    // Empty or non-numeric text sends count 0.
                    Long count = getCount(s.toString());
                    initBeforeInfo(type, count);
                }
            });
        }
    }

    /**
     * Requests the balance and equivalent price for the given method and count, then writes both
     * figures into the labels. The type parameter hides the field, but the reply labels read the
     * field type.
     */
    private void initBeforeInfo(int type, long count) {
        // Typing sends one request per keystroke. Dropping the previous one means only the latest
        // request can update the labels.
        if (beforeInfoSubscription != null) beforeInfoSubscription.unsubscribe();
        // The commodity id comes from the field, so this must only be called once commodity is
        // known to be non-null.
        beforeInfoSubscription = ServiceManager.getOrderService().getGroupBuyOrderBeForInfo(pref.getUserInfo().getUserId(), type, commodity.getCommodityId(), count)
                .compose(new ThreadCompose<Result<OrderBeforeInfo>>())
                .subscribe(new Subscriber<Result<OrderBeforeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are consumed here, so a failed request leaves the previously shown
                    // figures in place.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final Result<OrderBeforeInfo> groupBuyBeforeInfoResult) {
                        groupBuyBeforeInfoResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                OrderBeforeInfo data = groupBuyBeforeInfoResult.getData();
                                Long balance = data.getBalance();
                                String balanceStr = AmountUtils.changeF2Y(balance);
                                // The stored price is what both payment popups show later, so it
                                // always reflects the last successful reply.
                                price = data.getEquivalent();
                                String priceStr = AmountUtils.changeF2Y(price);

                                // The method name comes from the current type field, not from the
                                // parameter used in the request.
                                String availableBalance = "可用" + Constants.PAY_TYPE[type] + balanceStr;
                                String equivalentStr = "折合" + Constants.PAY_TYPE[type] + priceStr;

                                GroupBuyCreateOrderActivity.this.availableBalance.setText(availableBalance);
                                GroupBuyCreateOrderActivity.this.equivalent.setText(equivalentStr);
                            }
                        });
                    }
                });
    }

    /**
     * The annotation matches the three listeners that the view binder attaches. All three clicks
     * reach this one method.
     */
    @OnClick({R.id.payMethodLayout, R.id.addressLayout, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // Nothing happens when the count is empty. A non-empty count that fails to parse
                // is sent as 0 by getCount.
                final String countStr = this.count.getText().toString().trim();

                if (!TextUtils.isEmpty(countStr)) {
                    final String userId = pref.getUserInfo().getUserId();

                    ServiceManager.getUserService().getPayPasswordStatus(userId)
                            .compose(new ThreadCompose<Result<Integer>>())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    commit.setClickable(false);
                                    pd = ProgressDialog.show(GroupBuyCreateOrderActivity.this, null, "正在创建订单");
                                    pd.setCanceledOnTouchOutside(false);
                                    pd.setCancelable(true);
                                }
                            })
                            .subscribe(new Subscriber<Result<Integer>>() {
                                // Commit is clickable again as soon as the status request ends,
                                // even while order creation may still be running.
                                @Override
                                public void onCompleted() {
                                    commit.setClickable(true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    commit.setClickable(true);
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    CommonUtil.showToast(e.getMessage());
                                }

                                @Override
                                public void onNext(final Result<Integer> integerResult) {
                                    integerResult.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            // Status 0 means no pay password is set, and 1 means
                                            // one is set. Any other value leaves the progress
                                            // dialog open and does nothing.
                                            if (integerResult.getData() == 0) {     // 未设置支付密码
                                                if (pd != null && pd.isShowing()) {
                                                    pd.dismiss();
                                                }

                                                // The popup shows the price from the last successful
                                                // price reply. For example, a price of 1500 is shown
                                                // as whatever AmountUtils.changeF2Y returns for it.
                                                String priceStr = "支付" + Constants.PAY_TYPE[type] + ":" + AmountUtils.changeF2Y(price);
                                                final SetPayPwdPop setPayPwdPop = new SetPayPwdPop(GroupBuyCreateOrderActivity.this, priceStr);
                                                setPayPwdPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        CommonUtil.setBackAlpha(GroupBuyCreateOrderActivity.this, 1.0f);
                                                    }
                                                });
                                                // Choosing to set a password in this popup arrives
                                                // as a SetPayPwdEvent, which the bus subscription
                                                // turns into opening SetPayPassActivity.
                                                setPayPwdPop.show(GroupBuyCreateOrderActivity.this);
                                            } else if (integerResult.getData() == 1) {  // 已设置支付密码

                                                // The count is read again here rather than reusing
                                                // countStr, so it goes through getCount's parsing.
                                                Long count = getCount(GroupBuyCreateOrderActivity.this.count.getText().toString().trim());
                                                CreateOrderReq req = new CreateOrderReq(userId, commodity.getCommodityId(), count, type);
                                                ServiceManager.getOrderService().submitGroupBuyOrderByPost(req)
                                                        .compose(new ThreadCompose<Result<CreateOrderResp>>())
                                                        .subscribe(new Subscriber<Result<CreateOrderResp>>() {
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
                                                            public void onNext(final Result<CreateOrderResp> createOrderRespResult) {
                                                                createOrderRespResult.handleResult(new Result.OnCorrectListener() {
                                                                    @Override
                                                                    public void onCorrect() {
                                                                        // An accepted result with no data counts as a
                                                                        // failure. No order id is saved and no popup opens.
                                                                        if (createOrderRespResult.getData() == null) {
                                                                            CommonUtil.showToast("创建订单失败,请重试!");
                                                                        } else {
                                                                            String priceStr = "支付" + Constants.PAY_TYPE[type] + ":" + AmountUtils.changeF2Y(price);
                                                                            inputPayPwdPop = new InputPayPwdPop(GroupBuyCreateOrderActivity.this, priceStr);
                                                                            inputPayPwdPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                                                @Override
                                                                                public void onDismiss() {
                                                                                    CommonUtil.setBackAlpha(GroupBuyCreateOrderActivity.this, 1.0f);

                                                                                    // 可以点击其他view
                                                                                    enableOtherView();
                                                                                }
                                                                            });
                                                                            // Once this popup is shown, its done or cancel event
                                                                            // drives the rest of the flow through the bus
                                                                            // subscription.
                                                                            inputPayPwdPop.show(GroupBuyCreateOrderActivity.this);

                                                                            // 不可点击其他view
                                                                            disableOtherView();

                                                                            // Saved after the popup opens but in the same
                                                                            // callback, so it is set before any done event from
                                                                            // the popup can be handled.
                                                                            data = createOrderRespResult.getData();
                                                                        }
                                                                    }
                                                                }, new Result.OnErrorListener() {
                                                                    @Override
                                                                    public void onError() {
                                                                        CommonUtil.showToast(createOrderRespResult.getErrMsg());
                                                                        if (pd != null && pd.isShowing()) {
                                                                            pd.dismiss();
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }
                                        }
                                    }, new Result.OnErrorListener() {
                                        @Override
                                        public void onError() {
                                            CommonUtil.showToast(integerResult.getErrMsg());
                                            if (pd != null && pd.isShowing()) {
                                                pd.dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                }
                break;
            case R.id.payMethodLayout:
                // The keyboard is closed first so the popup is not covered or resized by it.
                CommonUtil.closeSoftKeyboard(this, count);
                PayMethodPop payMethodPop = new PayMethodPop(this);
                payMethodPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CommonUtil.setBackAlpha(GroupBuyCreateOrderActivity.this, 1.0f);
                        enableOtherView();  // 将原来不可点击的view设置为可点击
                    }
                });
                payMethodPop.show(GroupBuyCreateOrderActivity.this);
                // Other controls stay disabled until the popup is dismissed. Its dismiss listener
                // restores the background alpha and re-enables them.
                disableOtherView(); // 使除自己的view不可点击
                break;
            // The address row only opens SetAddressActivity. Nothing chosen there is read back by
            // this screen.
            case R.id.addressLayout:
                startActivity(new Intent(GroupBuyCreateOrderActivity.this, SetAddressActivity.class));
                break;
        }
    }

    /**
     * Parses the count text with Long.valueOf. Any parse failure gives 0: for example, "12" gives
     * 12, but "", "1.5" and a value past Long.MAX_VALUE all give 0, while "-3" parses to -3.
     */
    Long getCount(String countStr) {
        Long count;
        try {
            count = Long.valueOf(countStr);
        } catch (Exception e) {
            count = 0L;
        }
        return count;
    }

    /**
     * Reverses disableOtherView. The commit view is untouched by both methods.
     */
    private void enableOtherView() {
        payMethodLayout.setEnabled(true);
        addressLayout.setEnabled(true);
        payMethodLayout.setClickable(true);
        addressLayout.setClickable(true);
        actionBack.setEnabled(true);
        actionBack.setClickable(true);
    }

    /**
     * Turns off both enabled and clickable on the pay-method row, the address row and the back
     * icon while a popup is open. Commit is not included.
     */
    private void disableOtherView() {
        payMethodLayout.setEnabled(false);
        addressLayout.setEnabled(false);
        payMethodLayout.setClickable(false);
        addressLayout.setClickable(false);
        actionBack.setEnabled(false);
        actionBack.setClickable(false);
    }

    /**
     * While the password popup is open, back only dismisses it. That runs its dismiss listener and
     * re-enables the other controls.
     */
    @Override
    public void onBackPressed() {
        if (inputPayPwdPop != null && inputPayPwdPop.isShowing()) {
            inputPayPwdPop.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription so events posted after this screen is gone no longer reach
        // its handlers.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
