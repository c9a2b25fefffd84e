/*
 * Order screen for one commodity passed in the intent: it shows the commodity name, fetches the
 * balance and equivalent price for the chosen pay method, and on commit checks the pay-password
 * status, creates the order and asks for the password to pay. State passes between steps through
 * fields: type is the chosen pay method index, price the last fetched amount, data the created
 * order, and inputPayPwdPop the password popup. The popups report back through RxBus events
 * handled by one subscriber set up in onCreate. That subscriber re-fetches the figures on a
 * pay-method change, opens password setup, pays the stored order, or leaves the flow on cancel.
 * Paying or cancelling opens the order list and removes this screen and two lucky-buy screens from
 * App.me by class name.
 */
package im.lepu.weizhifu.view.addValue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class LuckyBuyCreateOrderActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.payMethod)
    TextView payMethod;
    @BindView(R.id.availableBalance)
    TextView availableBalance;
    @BindView(R.id.equivalent)
    TextView equivalent;
    @BindView(R.id.balanceLayout)
    LinearLayout balanceLayout;
    @BindView(R.id.addressLayout)
    RelativeLayout addressLayout;
    @BindView(R.id.payMethodLayout)
    RelativeLayout payMethodLayout;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.actionBack)
    ImageView actionBack;

    /**
     * Read from the intent extra keyed "Commodity". When it is null, neither the first fetch nor
     * the bus subscription is set up.
     */
    Commodity commodity;
    /**
     * Index into Constants.PAY_TYPE that is sent with every request. It starts at 0 and changes
     * only on a PayMethodTypeEvent.
     */
    int type = 0;
    /**
     * Bus subscription made in onCreate and released in onDestroy.
     */
    Subscription subscribe;
    /**
     * The balance and price request in flight; a new one drops it, so an older reply cannot show
     * the figures of an earlier pay method.
     */
    Subscription beforeInfoSubscription;
    /**
     * Progress dialog shared by the status, order and payment steps. Each step dismisses it only
     * when it is non-null and showing.
     */
    ProgressDialog pd;
    /**
     * Order returned by submitLuckBuyOrder. The payment request built on InputPayPwdDoneEvent
     * reads its order id.
     */
    CreateOrderResp data;
    /**
     * Last amount from the before-info reply, reused in the text of both pay popups. It is null
     * until that reply arrives.
     */
    Long price;
    /**
     * Kept as a field so a successful payment and the back key can dismiss the password popup.
     */
    InputPayPwdPop inputPayPwdPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_buy_create_order);
        // Runs the generated binder, which fills the @BindView fields and wires onClick. The
        // fields are null before this call.
        ButterKnife.bind(this);
        actionTitle.setText("拼好运下单");
        commodity = getIntent().getParcelableExtra("Commodity");
        if (commodity != null) {
            name.setText(commodity.getName());
            // The first fetch uses the initial type 0.
            initBeforeInfo();
            // A single bus subscriber dispatches on the event's class. Events of any other class
            // fall through every branch and are ignored.
            subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    if (o instanceof PayMethodTypeEvent) {
                        // The label is set from PAY_TYPE and type is updated before the re-fetch,
                        // so the new request and its labels use the newly chosen method.
                        payMethod.setText(Constants.PAY_TYPE[((PayMethodTypeEvent) o).getItemType()]);
                        type = ((PayMethodTypeEvent) o).getItemType();
                        initBeforeInfo();
                    } else if (o instanceof SetPayPwdEvent) {
                        startActivity(new Intent(LuckyBuyCreateOrderActivity.this, SetPayPassActivity.class));
                    } else if (o instanceof InputPayPwdDoneEvent) {
                        // The payment combines the stored order id, the current type and the
                        // entered password, which is hashed with CommonUtil.md5UpperCase before it
                        // is set on the request.
                        PayReq req = new PayReq();
                        req.setUserId(pref.getUserInfo().getUserId());
                        req.setOrderId(data.getOrderId());
                        req.setType(type);
                        req.setPayPassword(CommonUtil.md5UpperCase(((InputPayPwdDoneEvent) o).getInputPayPwd()));
                        ServiceManager.getOrderService()
                                .payOrder(req)
                                .compose(new ThreadCompose<Result>())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        pd = ProgressDialog.show(LuckyBuyCreateOrderActivity.this, null, "正在支付");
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
                                        // Only the correct branch is handled here, because no
                                        // error listener is passed for the payment reply.
                                        result.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
                                                // The password popup is dismissed before navigating,
                                                // which also runs its dismiss listener and
                                                // re-enables the rows.
                                                if (inputPayPwdPop != null && inputPayPwdPop.isShowing()) {
                                                    inputPayPwdPop.dismiss();
                                                }
                                                CommonUtil.showToast("付款成功!");
                                                startActivity(new Intent(LuckyBuyCreateOrderActivity
                                                        .this, MyOrderActivity.class)
                                                );
                                                // The three lucky-buy screens are removed from
                                                // App.me by class name, so the order list opened
                                                // above is where the flow continues.
                                                App.me.removeActivity(LuckyBuyCreateOrderActivity.class.getName());
                                                App.me.removeActivity(LuckyBuyDetailActivity.class.getName());
                                                App.me.removeActivity(LuckyBuyListActivity.class.getName());
                                            }
                                        });
                                    }
                                });
                    } else if (o instanceof InputPayPwdCancelEvent) {
                        // Cancelling takes the same exit as a successful payment: the order list
                        // is opened and the same three screens are removed.
                        CommonUtil.showToast("取消付款");
                        startActivity(new Intent(LuckyBuyCreateOrderActivity.this, MyOrderActivity.class));
                        App.me.removeActivity(LuckyBuyCreateOrderActivity.class.getName());
                        App.me.removeActivity(LuckyBuyDetailActivity.class.getName());
                        App.me.removeActivity(LuckyBuyListActivity.class.getName());
                    }
                }
            });
        }
    }

    /**
     * Requests the balance and equivalent price for the current user, type and commodity, then
     * writes both into the two labels. It is called once from onCreate and again after each
     * pay-method change, and it needs commodity to be non-null.
     */
    private void initBeforeInfo() {
        if (beforeInfoSubscription != null) beforeInfoSubscription.unsubscribe();
        beforeInfoSubscription = ServiceManager.getOrderService().getLuckBuyOrderBeForInfo(pref.getUserInfo().getUserId(), type, commodity.getCommodityId())
                .compose(new ThreadCompose<Result<OrderBeforeInfo>>())
                .subscribe(new Subscriber<Result<OrderBeforeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged. The labels keep their previous text and price
                        // keeps its last value.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Result<OrderBeforeInfo> luckyBuyBeforeInfoResult) {
                        luckyBuyBeforeInfoResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // This local data shadows the order field of the same name, so the
                                // stored order is not touched here.
                                OrderBeforeInfo data = luckyBuyBeforeInfoResult.getData();
                                Long balance = data.getBalance();
                                String balanceStr = AmountUtils.changeF2Y(balance);
                                // price is stored on the activity so both commit popups can show
                                // it. Both amounts pass through AmountUtils.changeF2Y for display.
                                price = data.getEquivalent();
                                String priceStr = AmountUtils.changeF2Y(price);
                                // Both labels place the PAY_TYPE name for the current type between
                                // a fixed prefix and the formatted amount.
                                String availableBalance ="可用"+ Constants.PAY_TYPE[type]+balanceStr;
                                String equivalentStr ="折合"+Constants.PAY_TYPE[type]+priceStr;
                                LuckyBuyCreateOrderActivity.this.availableBalance.setText(availableBalance);
                                LuckyBuyCreateOrderActivity.this.equivalent.setText(equivalentStr);
                            }
                        });
                    }
                });
    }

    /**
     * Handles the three clickable views. Calls arrive through the debouncing listeners installed
     * by the generated binder.
     */
    @OnClick({R.id.payMethodLayout, R.id.addressLayout, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // Commit runs calls in sequence: first the pay-password status, then order
                // creation when a password exists. The last step is the password popup, whose done
                // event triggers payment in the onCreate subscriber.
                final String userId = pref.getUserInfo().getUserId();
                ServiceManager
                        .getUserService()
                        .getPayPasswordStatus(userId)
                        .compose(new ThreadCompose<Result<Integer>>())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Commit is made unclickable and a dialog is shown while the
                                // status request runs, so repeated taps cannot start a second
                                // check. The dialog can be cancelled with back but not by touching
                                // outside it.
                                commit.setClickable(false);
                                pd = ProgressDialog.show(LuckyBuyCreateOrderActivity.this, null, "正在创建订单");
                                pd.setCanceledOnTouchOutside(false);
                                pd.setCancelable(true);
                            }
                        })
                        .subscribe(new Subscriber<Result<Integer>>() {
                            @Override
                            public void onCompleted() {
                                // Commit is re-enabled when the status call completes. That can
                                // happen before the nested order request has finished.
                                commit.setClickable(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                commit.setClickable(true);
                                CommonUtil.showToast(e.getMessage());
                            }

                            @Override
                            public void onNext(final Result<Integer> integerResult) {
                                integerResult.handleResult(new Result.OnCorrectListener() {
                                    @Override
                                    public void onCorrect() {
                                        // A status of 0 shows the set-password popup with the
                                        // price, and 1 goes on to create the order. Any other
                                        // value takes neither branch.
                                        if (integerResult.getData() == 0) {
                                            if (pd != null && pd.isShowing()) {
                                                pd.dismiss();
                                            }
                                            // The text is built from the PAY_TYPE name for type
                                            // and the last fetched price. It depends on
                                            // initBeforeInfo having answered, since price starts
                                            // as null.
                                            String priceStr = "支付" + Constants.PAY_TYPE[type] + ":"
                                                    + AmountUtils.changeF2Y(price);
                                            SetPayPwdPop setPayPwdPop = new SetPayPwdPop(LuckyBuyCreateOrderActivity.this, priceStr);
                                            setPayPwdPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                @Override
                                                public void onDismiss() {
                                                    // Restores the window alpha to 1.0f when the popup
                                                    // closes.
                                                    CommonUtil.setBackAlpha(LuckyBuyCreateOrderActivity.this, 1.0f);
                                                }
                                            });
                                            setPayPwdPop.show(LuckyBuyCreateOrderActivity.this);
                                        } else if (integerResult.getData() == 1) {
                                            // The order request carries the user id, the commodity
                                            // id and the pay method type current at the moment of
                                            // the tap.
                                            CreateOrderReq req = new CreateOrderReq(
                                                    userId,
                                                    commodity.getCommodityId(),
                                                    type
                                            );
                                            ServiceManager
                                                    .getOrderService()
                                                    .submitLuckBuyOrder(req)
                                                    .compose(new ThreadCompose<Result<CreateOrderResp>>())
                                                    .subscribe(new Subscriber<Result<CreateOrderResp>>() {
                                                        @Override
                                                        public void onCompleted() {
                                                            // The dialog opened for the status step stays up
                                                            // across this request and is closed here or in the
                                                            // error paths.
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
                                                                    // A correct reply without data is reported as a
                                                                    // failed order, and no password popup is shown.
                                                                    if (createOrderRespResult.getData() == null) {
                                                                        CommonUtil.showToast("创建订单失败,请重试!");
                                                                    } else {
                                                                        String priceStr = "支付" + Constants.PAY_TYPE[type] + ":"
                                                                                + AmountUtils.changeF2Y(price);
                                                                        // Assigned to the field so the payment success
                                                                        // handler and onBackPressed can dismiss it.
                                                                        inputPayPwdPop = new InputPayPwdPop(LuckyBuyCreateOrderActivity.this, priceStr);
                                                                        inputPayPwdPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                                            @Override
                                                                            public void onDismiss() {
                                                                                CommonUtil.setBackAlpha(LuckyBuyCreateOrderActivity.this, 1.0f);
                                                                                // Reverses disableOtherView once the password popup
                                                                                // closes, however it was closed.
                                                                                enableOtherView();
                                                                            }
                                                                        });
                                                                        inputPayPwdPop.show(LuckyBuyCreateOrderActivity.this);
                                                                        // While the password popup is open, the pay-method
                                                                        // row, the address row and the back icon are
                                                                        // disabled, so the order cannot be changed while the
                                                                        // password is entered.
                                                                        disableOtherView();
                                                                        // The order is stored here, after the popup is
                                                                        // shown, for the payment request built when
                                                                        // InputPayPwdDoneEvent arrives.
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
                break;
            case R.id.payMethodLayout:
                // Opens the pay method picker. The other rows and the back icon are disabled while
                // it is open and re-enabled by its dismiss listener.
                PayMethodPop payMethodPop = new PayMethodPop(this);
                payMethodPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CommonUtil.setBackAlpha(LuckyBuyCreateOrderActivity.this, 1.0f);
                        enableOtherView();
                    }
                });
                payMethodPop.show(this);
                disableOtherView();
                break;
            case R.id.addressLayout:
                // Opens the address screen. Nothing from it is read back here.
                startActivity(new Intent(this, SetAddressActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sets enabled and clickable together on both rows and the back icon. disableOtherView is its
     * exact reverse, and the two are always paired around a popup.
     */
    private void enableOtherView() {
        payMethodLayout.setEnabled(true);
        addressLayout.setEnabled(true);
        payMethodLayout.setClickable(true);
        addressLayout.setClickable(true);
        actionBack.setEnabled(true);
        actionBack.setClickable(true);
    }

    private void disableOtherView() {
        payMethodLayout.setEnabled(false);
        addressLayout.setEnabled(false);
        payMethodLayout.setClickable(false);
        addressLayout.setClickable(false);
        actionBack.setEnabled(false);
        actionBack.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open password popup first, which runs its dismiss listener and re-enables
        // the rows. Only when no popup is showing does back leave the screen.
        if (inputPayPwdPop != null && inputPayPwdPop.isShowing()) {
            inputPayPwdPop.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus subscription is dropped on destroy so later events no longer reach this
        // activity's views.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
