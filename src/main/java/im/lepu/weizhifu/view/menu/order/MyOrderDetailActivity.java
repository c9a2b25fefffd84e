/*
 * Shows the details of one order and lets the user pay for it or refund it. onCreate reads the
 * order id from the intent, fetches the order and fills the views, then calls initStatusText. That
 * method sets the status label and turns refundLayout into a pay or refund button depending on the
 * status and order type. Payment starts when the password popup is shown, and the request itself
 * is sent by the RxBus handler when an InputPayPwdDoneEvent arrives. After a successful pay or
 * refund, data's status is changed locally and the views are redrawn. onDestroy releases only the
 * RxBus subscription.
 */
package im.lepu.weizhifu.view.menu.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.roundview.RoundTextView;
import com.rockerhieu.emojicon.EmojiconTextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.InputPayPwdDoneEvent;
import im.lepu.weizhifu.RxBusEvent.OrderRefundInDetailEvent;
import im.lepu.weizhifu.bean.OrderResp;
import im.lepu.weizhifu.bean.PayReq;
import im.lepu.weizhifu.bean.RefundReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.InputPayPwdPop;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class MyOrderDetailActivity extends BaseActivity {


    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.orderId)
    TextView orderIdTV;
    @BindView(R.id.orderStatus)
    TextView orderStatus;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.commodityName)
    EmojiconTextView commodityName;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.refund)
    RoundTextView refund;
    @BindView(R.id.refundLayout)
    RelativeLayout refundLayout;
    @BindView(R.id.receiver)
    TextView receiver;
    @BindView(R.id.addressTV)
    TextView addressTV;
    @BindView(R.id.addressLayout)
    View addressLayout;
    @BindView(R.id.mobilePhone)
    TextView mobilePhone;
    /**
     * Stays null until the order request succeeds. The RxBus handler checks for null, while the
     * click handlers run only after initStatusText has been called with loaded data.
     */
    OrderResp data;
    /**
     * Holds only the RxBus subscription. The network subscriptions are not stored here.
     */
    Subscription subscribe;
    /**
     * Rebuilt on each pay tap when no popup is showing, and dismissed by the payment success
     * handler.
     */
    private InputPayPwdPop inputPayPwdPop;
    /**
     * Created in doOnSubscribe when a payment request starts, and dismissed in both onCompleted
     * and onError.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        // Must run before any field is touched, because every @BindView field is null until bound.
        ButterKnife.bind(this);
        actionTitle.setText("订单详情");
        String orderId = getIntent().getStringExtra("OrderId");

        // The order is fetched by the stored user's id and the intent's order id. Nothing on
        // screen changes until the response arrives.
        ServiceManager.getOrderService().getOrderInfo(pref.getUserInfo().getUserId(), orderId)
                .compose(new ThreadCompose<Result<OrderResp>>())
                .subscribe(new Subscriber<Result<OrderResp>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows the error message as a toast, so the views
                        // keep their layout defaults.
                        e.printStackTrace();
                        CommonUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(final Result<OrderResp> orderRespResult) {
                        // Fields are filled only inside onCorrect, the callback that
                        // Result.handleResult invokes.
                        orderRespResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // data must be assigned before initStatusText, because that method
                                // reads data.getOrderType() when the status is 2.
                                data = orderRespResult.getData();
                                orderIdTV.setText("订单编号: " + data.getOrderId());
                                Integer status = data.getStatus();
                                initStatusText(status);
                                Uri uri = null;
                                try {
                                    // The IMAGE_STYLE_400 suffix is appended to the stored image
                                    // URL. If parsing throws, uri stays null and the image view is
                                    // given null.
                                    uri = Uri.parse(data.getImage() + OssManager.IMAGE_STYLE_400);
                                } catch (Exception e) {
                                }
                                image.setImageURI(uri);
                                time.setText(CommonUtil.get_YMD_DateTimeString(data.getTime()));
                                // Types 1, 0 and 2 each get their own prefix. Any other type
                                // leaves commodityName with the layout's text.
                                Integer orderType = data.getOrderType();
                                if (orderType == 1) {
                                    commodityName.setText("拼好运: " + data.getCommodityName());
                                } else if (orderType == 0) {
                                    commodityName.setText("拼团好购: " + data.getCommodityName());
                                }else if(orderType == 2){
                                    commodityName.setText("手机充值: " + data.getCommodityName());

                                }
                                // Amounts arrive as stored numbers and are converted by
                                // AmountUtils.changeF2Y before display.
                                price.setText("¥" + AmountUtils.changeF2Y(data.getPrice()));
                                count.setText("x" + data.getCount());
                                // The payment-type label is chosen by using payType as an index
                                // into Constants.PAY_TYPE, so a payType of 1 picks PAY_TYPE[1]. It
                                // is followed by the converted equivalent amount.
                                total.setText(String.format("合计: ¥%s 折合: %s%s", AmountUtils.changeF2Y(data.getTotal()), Constants.PAY_TYPE[data.getPayType()], AmountUtils.changeF2Y(data.getEquivalent())));
                                // Goods orders, meaning any type other than 2, show the receiver
                                // name, phone and address. Recharge orders reuse addressTV for the
                                // recharge phone number, and the else branch leaves receiver and
                                // mobilePhone at their layout visibility.
                                if(orderType!=2) {
                                    addressLayout.setVisibility(View.VISIBLE);
                                    receiver.setVisibility(View.VISIBLE);
                                    addressTV.setVisibility(View.VISIBLE);
                                    mobilePhone.setVisibility(View.VISIBLE);
                                    mobilePhone.setText("手机号码:" + data.getReceiveInfo().getReceiveMobilephone());
                                    receiver.setText("收货人: " + data.getReceiveInfo().getReceiveName());
                                    addressTV.setText("收货地址: " + data.getReceiveInfo().getReceiveInfo());
                                }else {
                                    addressLayout.setVisibility(View.VISIBLE);
                                    addressTV.setVisibility(View.VISIBLE);
                                    addressTV.setText("充值手机号码: " + data.getRechargeMobilephone());

                                }
                            }
                        });

                    }
                });

        // Receives every object sent on the bus while this activity is alive. Only
        // InputPayPwdDoneEvent is acted on, and everything else is ignored.
        subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof InputPayPwdDoneEvent) {
                    // Guards against an event that arrives before the order has loaded.
                    if (data != null && data.getOrderId() != null) {
                        PayReq req = new PayReq();
                        req.setUserId(pref.getUserInfo().getUserId());
                        req.setOrderId(data.getOrderId());
                        req.setType(data.getPayType());
                        // Only the upper-case MD5 of the entered password is put in the request.
                        req.setPayPassword(CommonUtil.md5UpperCase(((InputPayPwdDoneEvent) o).getInputPayPwd()));
                        ServiceManager.getOrderService().payOrder(req)
                                .compose(new ThreadCompose<Result>())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        pd = ProgressDialog.show(MyOrderDetailActivity.this, null, "正在支付");
                                    }
                                })
                                .subscribe(new Subscriber<Result>() {
                                    @Override
                                    public void onCompleted() {
                                        // Dismisses the dialog only if it exists and is still
                                        // showing, because the user may have closed it already.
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
                                        result.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
                                                // On success, the popup closes and the status is set
                                                // to 2 locally without refetching. initStatusText(2)
                                                // then switches the button to refund for goods
                                                // orders, or hides it for recharge orders.
                                                if (inputPayPwdPop != null && inputPayPwdPop.isShowing()) {
                                                    inputPayPwdPop.dismiss();
                                                }
                                                CommonUtil.showToast("付款成功!");
                                                data.setStatus(2);
                                                initStatusText(2);

                                            }
                                        });
                                    }
                                });
                    }

                }
            }
        });

    }

    /**
     * Sets the status label and wires refundLayout for the given status. The button is visible
     * only for status 1, or for status 2 on an order whose type is not 2. For example, a recharge
     * order (type 2) at status 2 has it hidden. Statuses other than 1, 2, 3, 4 and 99 leave the
     * label unchanged.
     */
    private void initStatusText(Integer status) {
        if (status == 1 || (status == 2 && data.getOrderType() != 2)) {
            refundLayout.setVisibility(View.VISIBLE);
        } else {
            refundLayout.setVisibility(View.GONE);
        }
        switch (status) {
            case 1://未付款
                orderStatus.setText("未付款");
                refund.setText("付款");
                // setOnClickListener replaces any earlier listener, so each redraw leaves only the
                // handler for the current status.
                refundLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skips the tap while a popup is already showing, so popups cannot stack.
                        if (inputPayPwdPop == null || !inputPayPwdPop.isShowing()) {
                            // The prompt shows the equivalent amount with the same PAY_TYPE label
                            // used in the total line.
                            String priceStr = "支付" + Constants.PAY_TYPE[data.getPayType()] + ":" + AmountUtils.changeF2Y(data.getEquivalent());
                            inputPayPwdPop = new InputPayPwdPop(MyOrderDetailActivity.this, priceStr);
                            inputPayPwdPop.setInDetail(true);
                            inputPayPwdPop.setFocusable(true);
                            // Restores the activity's background alpha to 1.0 whenever the popup
                            // closes, including after a successful payment.
                            inputPayPwdPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    CommonUtil.setBackAlpha(MyOrderDetailActivity.this, 1.0f);
                                }
                            });
                            // Only the password popup is shown here. The payment request is sent
                            // from the RxBus handler in onCreate.
                            inputPayPwdPop.show(MyOrderDetailActivity.this);
                        }
                    }
                });
                break;
            case 2://待发货
                orderStatus.setText("待发货");
                // Recharge orders get the label but no refund action, and the visibility rule
                // above has already hidden their button.
                if (data.getOrderType() != 2) {
                    refund.setText("退款");
                    refundLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An order with no id shows a toast instead of sending a refund
                            // request.
                            if (data.getOrderId() == null) {
                                CommonUtil.showToast("账单信息异常,请联系客服.");
                            } else {
                                // The refund is sent only after the user confirms in this dialog.
                                new AlertDialog.Builder(MyOrderDetailActivity.this)
                                        .setMessage("确定要取消订单并退款吗?")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                RefundReq refundReq = new RefundReq(pref.getUserInfo().getUserId(), data.getOrderId());
                                                ServiceManager.getOrderService().refund(refundReq)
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
                                                                        // On success, the order is marked 99. Redrawing with
                                                                        // 99 hides refundLayout and shows the closed label.
                                                                        // The updated data object is then posted on the bus
                                                                        // as an OrderRefundInDetailEvent for any listener.
                                                                        data.setStatus(99);
                                                                        initStatusText(data.getStatus());
                                                                        RxBus.get().send(new OrderRefundInDetailEvent(data));
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }

                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancelling only closes the dialog and sends no
                                                // request.
                                                dialog.dismiss();
                                            }
                                        })
                                        .create().show();

                            }
                        }
                    });
                }


                break;
            // Status 3 is labelled as paid for recharge orders and as awaiting receipt for other
            // orders.
            case 3://待收货
                if(data.getOrderType()==2){
                    orderStatus.setText("已付款");
                }else{
                    orderStatus.setText("待收货");
                }
                break;
            // Completed orders get only a label, and the button was already hidden by the
            // visibility rule.
            case 4://已完成
                orderStatus.setText("已完成");
                break;
            // This status is also set locally after a successful refund.
            case 99://已关闭
                orderStatus.setText("已关闭");
                break;

        }
    }

    /**
     * Unsubscribing stops the bus handler, so a later password event cannot start a payment for a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
