/*
 * Runs the phone top-up flow: it lists recharge amounts for a chosen payment type, checks that a
 * payment password exists, creates an order and pays it. onCreate binds the views, loads the grid
 * and subscribes to RxBus. Popups report back as bus events: a pay-type choice reloads the grid,
 * and a finished or cancelled password entry pays or abandons the order. The commit click chains
 * three steps: password status, then order creation (which stores orderId), then the password
 * popup. The fields type, orderId, adapter and pd are shared across these asynchronous callbacks.
 */
package im.lepu.weizhifu.view.addValue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import im.lepu.weizhifu.adapter.RechargeAdapter;
import im.lepu.weizhifu.bean.PayReq;
import im.lepu.weizhifu.bean.Recharge;
import im.lepu.weizhifu.bean.RechargeBeanResp;
import im.lepu.weizhifu.bean.RechargeReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.InputPayPwdPop;
import im.lepu.weizhifu.view.component.NoScrollGridView;
import im.lepu.weizhifu.view.component.PayMethodPop;
import im.lepu.weizhifu.view.component.SetPayPwdPop;
import im.lepu.weizhifu.view.menu.SetPayPassActivity;
import im.lepu.weizhifu.view.menu.order.MyOrderActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class MobilePhoneRechargeActivity extends BaseActivity {


    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.mobilePhone)
    EditText mobilePhone;
    @BindView(R.id.payMethod)
    TextView payMethod;
    @BindView(R.id.payMethodLayout)
    RelativeLayout payMethodLayout;
    @BindView(R.id.grid)
    NoScrollGridView gridView;
    @BindView(R.id.balanceTV)
    TextView balanceTV;
    @BindView(R.id.commit)
    View commit;

    /**
     * Stays null until the first non-empty recharge list arrives, then is reused. commit treats a
     * null adapter as "no amount selected".
     */
    RechargeAdapter adapter;
    /**
     * Index into Constants.PAY_TYPE. It starts at 0 and changes only on PayMethodTypeEvent. It is
     * sent with the list query, the order and the payment.
     */
    int type = 0;
    /**
     * One dialog slot shared by every request. Each request replaces it, and the callbacks dismiss
     * whatever it holds when they run.
     */
    ProgressDialog pd;
    /**
     * The bus subscription, released in onDestroy.
     */
    Subscription subscribe;
    @BindView(R.id.actionBack)
    ImageView actionBack;
    /**
     * Assigned only once an order has been created. onBackPressed and the payment success path
     * dismiss it.
     */
    InputPayPwdPop inputPayPwdPop;
    /**
     * Set by the recharge response and read when InputPayPwdDoneEvent arrives, so payment always
     * targets the most recently created order.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_phone_recharge);
        // Must run before the annotated fields below are touched; until then they are null.
        ButterKnife.bind(this);
        actionTitle.setText("手机充值");
        // The first load uses the default type 0.
        initRechargeGrid();
        // A tap only records the selection in the adapter and redraws. commit reads that selection
        // later.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Recharge recharge = (Recharge) parent.getItemAtPosition(position);
                adapter.setSelectedRecharge(recharge);
                adapter.notifyDataSetChanged();
            }
        });
        // Receives every object posted on the app-wide bus. Only the four event types below
        // trigger an action, and anything else is ignored.
        subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof PayMethodTypeEvent) {//支付方式选择之后，刷新列表
                    // The same item type labels the row and becomes type, so the reloaded list and
                    // later orders use it.
                    payMethod.setText(Constants.PAY_TYPE[((PayMethodTypeEvent) o).getItemType()]);
                    type = ((PayMethodTypeEvent) o).getItemType();
                    initRechargeGrid();//初始化充值列表
                } else if (o instanceof SetPayPwdEvent) {//设置支付密码
                    startActivity(new Intent(MobilePhoneRechargeActivity.this, SetPayPassActivity.class));//设置支付密码
                } else if (o instanceof InputPayPwdDoneEvent) {//支付密码输入完毕
                    // Builds the payment for the order that the commit flow created, with the
                    // current type.
                    PayReq req = new PayReq();
                    req.setUserId(pref.getUserInfo().getUserId());
                    req.setOrderId(orderId);
                    req.setType(type);
                    // The typed password is sent as CommonUtil.md5UpperCase of the text, not as
                    // typed.
                    req.setPayPassword(CommonUtil.md5UpperCase(((InputPayPwdDoneEvent) o).getInputPayPwd()));
                    ServiceManager.getOrderService().payOrder(req)
                            .compose(new ThreadCompose<Result>())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    // The dialog opens when the payment request subscribes.
                                    // onCompleted and onError close it.
                                    pd = ProgressDialog.show(MobilePhoneRechargeActivity.this, null, "正在支付");
                                }
                            })
                            .subscribe(new Subscriber<Result>() {
                                @Override
                                public void onCompleted() {
                                    if (pd != null && pd.isShowing()) pd.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (pd != null && pd.isShowing()) pd.dismiss();
                                    e.printStackTrace();
                                    CommonUtil.showToast(e.getMessage());
                                }

                                @Override
                                public void onNext(Result result) {
                                    // On success the password popup is closed, the order list
                                    // opens and App.me removes this screen. Only a success
                                    // listener is passed here.
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            if (inputPayPwdPop != null && inputPayPwdPop.isShowing())
                                                inputPayPwdPop.dismiss();
                                            CommonUtil.showToast("付款成功!");
                                            startActivity(new Intent(MobilePhoneRechargeActivity.this, MyOrderActivity.class));//跳到我的订单界面
                                            App.me.removeActivity(MobilePhoneRechargeActivity.class.getName());//关闭充值页面
                                        }
                                    });
                                }
                            });
                } else if (o instanceof InputPayPwdCancelEvent) {
                    // Cancelling the password entry makes no payOrder call and moves the user to
                    // the order list, closing this screen.
                    CommonUtil.showToast("取消付款");
                    startActivity(new Intent(MobilePhoneRechargeActivity.this, MyOrderActivity.class));//跳到我的订单界面
                    App.me.removeActivity(MobilePhoneRechargeActivity.class.getName());//关闭充值页面
                }
            }
        });
    }

    /**
     * Fetches recharge options for the current user and type and fills the grid. If the response
     * has no recharges, the grid and balance text are left unchanged. The first non-empty list
     * creates the adapter, and later lists replace its data. In both cases the selection is
     * cleared, so a choice made under another payment type cannot be submitted.
     */
    private void initRechargeGrid() {
        ServiceManager.getCommodityService().getRechargeList(pref.getUserInfo().getUserId(), type)
                .compose(new ThreadCompose<Result<RechargeBeanResp>>())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Every reload, including one triggered by a pay-type change, shows its
                        // own dialog in pd.
                        pd = ProgressDialog.show(MobilePhoneRechargeActivity.this, null, "正在获取充值列表");
                    }
                })
                .subscribe(new Subscriber<Result<RechargeBeanResp>>() {
                    @Override
                    public void onCompleted() {
                        if (pd != null && pd.isShowing()) pd.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (pd != null && pd.isShowing()) pd.dismiss();
                    }

                    @Override
                    public void onNext(final Result<RechargeBeanResp> rechargeBeanRespResult) {
                        rechargeBeanRespResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                if (rechargeBeanRespResult != null
                                        && rechargeBeanRespResult.getData() != null
                                        && rechargeBeanRespResult.getData().getRecharges() != null
                                        && !rechargeBeanRespResult.getData().getRecharges().isEmpty()) {
                                    Long balance = rechargeBeanRespResult.getData().getBalance();
                                    // The label joins the pay-type name from PAY_TYPE[type] with
                                    // the balance formatted by AmountUtils.changeF2Y.
                                    balanceTV.setText("本次充值可用" + Constants.PAY_TYPE[type] + AmountUtils.changeF2Y(balance));//可用余额,单位元
                                    if (adapter == null) {
                                        adapter = new RechargeAdapter(MobilePhoneRechargeActivity.this, rechargeBeanRespResult.getData().getRecharges(), type);
                                        gridView.setAdapter(adapter);
                                    } else {
                                        adapter.setData(rechargeBeanRespResult.getData().getRecharges(), type);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Reset after any data swap because the old selection may
                                    // belong to the previous list.
                                    adapter.setSelectedRecharge(null);
                                }
                            }
                        });
                    }
                });
    }


    @OnClick({R.id.payMethodLayout, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payMethodLayout://选择支付方式
                // The keyboard is closed before the popup opens so it does not stay over the
                // screen.
                CommonUtil.closeSoftKeyboard(this, mobilePhone);
                PayMethodPop payMethodPop = new PayMethodPop(MobilePhoneRechargeActivity.this);
                payMethodPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores full window alpha when the pay-method popup closes.
                        CommonUtil.setBackAlpha(MobilePhoneRechargeActivity.this, 1f);
                    }
                });
                payMethodPop.show(MobilePhoneRechargeActivity.this);
                break;
            case R.id.commit://立即充值

                // Checks run in order: first an amount must be selected, then the trimmed phone
                // number must be non-empty. The number's format is not checked here.
                if (adapter == null || adapter.getSelectedRecharge() == null) {
                    CommonUtil.showToast("请选择充值金额");
                    return;
                }
                final String mobilePhoneNum = mobilePhone.getText().toString().trim();//获取输入的手机号码
                if (TextUtils.isEmpty(mobilePhoneNum)) {
                    CommonUtil.showToast("请输入手机号码!");
                    return;
                }
                final String userId = pref.getUserInfo().getUserId();
                // First step of the chain. Its result decides between prompting to set a password
                // and creating the order.
                ServiceManager.getUserService().getPayPasswordStatus(userId)
                        .compose(new ThreadCompose<Result<Integer>>())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // commit stays unclickable while the status request runs, so a
                                // second tap cannot start a parallel order.
                                commit.setClickable(false);
                                pd = ProgressDialog.show(MobilePhoneRechargeActivity.this, null, "正在创建订单");
                                pd.setCanceledOnTouchOutside(false);
                                // Back can cancel the dialog, but that closes only the dialog; the
                                // requests keep running.
                                pd.setCancelable(true);
                            }
                        })
                        .subscribe(new Subscriber<Result<Integer>>() {
                            @Override
                            public void onCompleted() {
                                // Re-enables commit but leaves pd open. On the order path, the
                                // nested recharge call dismisses it.
                                commit.setClickable(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (pd != null && pd.isShowing()) pd.dismiss();
                                commit.setClickable(true);
                                CommonUtil.showToast(e.getMessage());
                            }

                            @Override
                            public void onNext(final Result<Integer> integerResult) {
                                integerResult.handleResult(new Result.OnCorrectListener() {
                                    @Override
                                    public void onCorrect() {

                                        // The status is compared as an Integer: 0 means no
                                        // password is set and 1 means one is.
                                        if (integerResult.getData() == 0) {//0表示未设置支付密码
                                            if (pd != null && pd.isShowing()) pd.dismiss();
                                            // The amount shown is the selected option's
                                            // equivalent, formatted with changeF2Y and prefixed
                                            // with the pay-type name.
                                            String priceStr = "支付" + Constants.PAY_TYPE[type] + ":" + AmountUtils.changeF2Y(adapter.getSelectedRecharge().getEquivalent());
                                            //弹出设置支付密码对话框
                                            SetPayPwdPop setPayPwdPop = new SetPayPwdPop(MobilePhoneRechargeActivity.this, priceStr);
                                            setPayPwdPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                @Override
                                                public void onDismiss() {
                                                    CommonUtil.setBackAlpha(MobilePhoneRechargeActivity.this, 1f);
                                                }
                                            });
                                            // No order is created on this path. The bus branch for
                                            // SetPayPwdEvent in onCreate opens SetPayPassActivity.
                                            setPayPwdPop.show(MobilePhoneRechargeActivity.this);
                                        } else if (integerResult.getData() == 1) {//1表示已经设置了支付密码
                                            //创建充值订单
                                            RechargeReq rechargeReq = new RechargeReq(pref.getUserInfo().getUserId(),
                                                    mobilePhoneNum,//手机号
                                                    adapter.getSelectedRecharge().getCommodityId(),
                                                    type);
                                            // The order uses the number captured when commit was
                                            // tapped, not the field's current text.
                                            ServiceManager.getCommodityService().recharge(rechargeReq)
                                                    .compose(new ThreadCompose<Result<String>>())
                                                    .subscribe(new Subscriber<Result<String>>() {
                                                        @Override
                                                        public void onCompleted() {
                                                            if (pd != null && pd.isShowing()) pd.dismiss();
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            if (pd != null && pd.isShowing()) pd.dismiss();
                                                            CommonUtil.showToast(e.getMessage());
                                                        }

                                                        @Override
                                                        public void onNext(final Result<String> result) {
                                                            result.handleResult(new Result.OnCorrectListener() {
                                                                @Override
                                                                public void onCorrect() {
                                                                    // Overwritten by each response, even with null, in
                                                                    // which case the popup is skipped and a retry toast
                                                                    // shows.
                                                                    orderId = result.getData();
                                                                    if (orderId == null)
                                                                        CommonUtil.showToast("创建订单失败,请重试!");
                                                                    else {
                                                                        //弹出输入支付密码对话框
                                                                        String priceStr = "支付" + Constants.PAY_TYPE[type] + ":" + AmountUtils.changeF2Y(adapter.getSelectedRecharge().getEquivalent());
                                                                        // Built once the order exists. Typing the password
                                                                        // finishes through InputPayPwdDoneEvent on the bus,
                                                                        // which sends orderId to payOrder.
                                                                        inputPayPwdPop = new InputPayPwdPop(MobilePhoneRechargeActivity.this, priceStr);
                                                                        inputPayPwdPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                                            @Override
                                                                            public void onDismiss() {
                                                                                CommonUtil.setBackAlpha(MobilePhoneRechargeActivity.this, 1f);
                                                                                payMethodLayout.setEnabled(true);
                                                                                payMethodLayout.setClickable(true);
                                                                                actionBack.setEnabled(true);
                                                                                actionBack.setClickable(true);
                                                                            }
                                                                        });
                                                                        inputPayPwdPop.show(MobilePhoneRechargeActivity.this);
                                                                        // While the password popup is open, the pay-type row
                                                                        // and back arrow are disabled so that type and
                                                                        // screen cannot change under the pending order. The
                                                                        // dismiss listener above re-enables both.
                                                                        payMethodLayout.setEnabled(false);
                                                                        payMethodLayout.setClickable(false);
                                                                        actionBack.setEnabled(false);
                                                                        actionBack.setClickable(false);
                                                                    }
                                                                }
                                                            }, new Result.OnErrorListener() {
                                                                @Override
                                                                public void onError() {
                                                                    // An unsuccessful order response shows the server's
                                                                    // message and closes the dialog. orderId keeps the
                                                                    // value from this response's getData.
                                                                    CommonUtil.showToast(result.getErrMsg());
                                                                    if (pd != null && pd.isShowing()) pd.dismiss();
                                                                }
                                                            });
                                                        }
                                                    });
                                        }
                                    }
                                }, new Result.OnErrorListener() {
                                    @Override
                                    public void onError() {
                                        // An unsuccessful status response shows its message and
                                        // closes the dialog. commit was already re-enabled by
                                        // onCompleted.
                                        CommonUtil.showToast(integerResult.getErrMsg());
                                        if (pd != null && pd.isShowing()) pd.dismiss();
                                    }
                                });
                            }
                        });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open password popup first, and only leaves the screen when no popup is
        // showing.
        if (inputPayPwdPop != null && inputPayPwdPop.isShowing()) inputPayPwdPop.dismiss();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so events posted later no longer reach this destroyed
        // activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) subscribe.unsubscribe();
    }
}
