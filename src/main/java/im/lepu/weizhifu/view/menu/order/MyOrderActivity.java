/*
 * Shows the signed-in user's orders in a paged list and reacts to pay and refund events posted on
 * the app's RxBus. onCreate binds the views and loads page 1 through refreshListData. It then
 * wires pull-to-refresh, load-more paging and item taps that open a detail screen. The orderResp
 * field links these paths: a tap or an event stores the order in play, and later bus events or
 * request callbacks change its status and redraw the adapter. The bus subscription lasts from
 * onCreate until onDestroy unsubscribes it.
 */
package im.lepu.weizhifu.view.menu.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.InputPayPwdDoneEvent;
import im.lepu.weizhifu.RxBusEvent.OrderPayEvent;
import im.lepu.weizhifu.RxBusEvent.OrderRefundEvent;
import im.lepu.weizhifu.RxBusEvent.OrderRefundInDetailEvent;
import im.lepu.weizhifu.adapter.OrderAdapter;
import im.lepu.weizhifu.bean.OrderResp;
import im.lepu.weizhifu.bean.PayReq;
import im.lepu.weizhifu.bean.RefundReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.InputPayPwdPop;
import im.lepu.weizhifu.view.component.LoadMoreListView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.listView)
    LoadMoreListView listView;
    @BindView(R.id.refreshLayout)
    PullRefreshLayout refreshLayout;

    /**
     * Created by whichever list request succeeds first; later pages append to its data and
     * refreshes replace it.
     */
    OrderAdapter adapter;
    /**
     * Last page requested: refreshListData resets it to 1 and load-more pre-increments it, so the
     * second page is requested with 2.
     */
    int pageIndex = 1;
    /**
     * Kept so onDestroy can end the bus subscription.
     */
    Subscription subscribe;

    /**
     * Password popup built for the most recent OrderPayEvent, dismissed after a successful payment
     * from the list.
     */
    private InputPayPwdPop inputPayPwdPop;
    /**
     * Progress dialog shown while a payment request is running.
     */
    ProgressDialog pd;
    /**
     * Order currently being acted on, set by an item tap or a pay or refund event; its status is
     * changed in place before the adapter is notified.
     */
    OrderResp orderResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Must run before any bound view field is used below.
        ButterKnife.bind(this);
        actionTitle.setText("我的订单");
        // The first load starts before the listeners are attached; the first successful response
        // creates the adapter.
        refreshListData();
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListData();
            }
        });
        listView.setLoadMoreListener(new LoadMoreListView.LoadDataListener() {
            @Override
            public void loadData() {
                // ++pageIndex advances the page before the request, so after a refresh at 1 this
                // asks for page 2 with ORDER_COUNT rows.
                ServiceManager.getOrderService().getOrderList(pref.getUserInfo().getUserId(), Constants.Count.ORDER_COUNT, ++pageIndex)
                        .compose(new ThreadCompose<Result<List<OrderResp>>>())
                        .subscribe(new Subscriber<Result<List<OrderResp>>>() {
                            @Override
                            public void onCompleted() {
                                listView.loadComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Rolls the page back so the next scroll retries the same page;
                                // for example, a failed request for page 3 leaves pageIndex at 2.
                                pageIndex--;
                                listView.loadComplete();
                            }

                            @Override
                            public void onNext(final Result<List<OrderResp>> listResult) {
                                listResult.handleResult(new Result.OnCorrectListener() {
                                    @Override
                                    public void onCorrect() {
                                        List<OrderResp> data = listResult.getData();
                                        // If no earlier load has succeeded, this page becomes the
                                        // adapter's initial data instead of being appended.
                                        if (adapter == null) {
                                            adapter = new OrderAdapter(MyOrderActivity.this, data);
                                            listView.setAdapter(adapter);
                                        } else {
                                            adapter.getData().addAll(data);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new Result.OnErrorListener() {
                                    @Override
                                    public void onError() {
                                        // A result reported as an error also rolls the page number
                                        // back and ends the loading state.
                                        pageIndex--;
                                        listView.loadComplete();
                                    }
                                });
                            }
                        });

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so this is the same object the list row
                // displays.
                OrderResp orderResp = (OrderResp) parent.getItemAtPosition(position);
                Intent intent = new Intent(MyOrderActivity.this,MyOrderDetailActivity.class);
                intent.putExtra("OrderId",orderResp.getOrderId());
                startActivity(intent);
                // Remembered so that an OrderRefundInDetailEvent from the detail screen can update
                // this row's status.
                MyOrderActivity.this.orderResp = orderResp;
            }
        });

        // Every object posted on the bus reaches this callback; only the four event types below
        // are handled, and any other object is ignored.
        subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof OrderPayEvent) {
                    orderResp = ((OrderPayEvent) o).getOrderResp();
                    // An order without an id gets a toast and no payment popup.
                    if (orderResp.getOrderId() == null) {
                        CommonUtil.showToast("账单信息异常,请联系客服.");
                        return;
                    }
                    // The label takes its pay-type name from PAY_TYPE, indexed by the order's pay
                    // type, and its amount from the equivalent value converted by changeF2Y.
                    String priceStr = "支付" + Constants.PAY_TYPE[orderResp.getPayType()] + ":" + AmountUtils.changeF2Y(orderResp.getEquivalent());
                    inputPayPwdPop = new InputPayPwdPop(MyOrderActivity.this, priceStr);
                    inputPayPwdPop.setFocusable(true);
                    // Sets the window's background alpha back to 1 when the popup closes.
                    inputPayPwdPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            CommonUtil.setBackAlpha(MyOrderActivity.this, 1f);
                        }
                    });
                    inputPayPwdPop.show(MyOrderActivity.this);
                } else if (o instanceof OrderRefundEvent) {
                    // The order comes from the event, not from a tap, and replaces orderResp for
                    // the callbacks that follow.
                    orderResp = ((OrderRefundEvent) o).getOrderResp();

                    if (orderResp.getOrderId() == null) {
                        CommonUtil.showToast("账单信息异常,请联系客服.");
                        return;
                    }
                    // The refund request is sent only after the user confirms in this dialog.
                    new AlertDialog
                            .Builder(MyOrderActivity.this)
                            .setMessage("确定要取消订单并退款吗?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // orderResp is read when the user confirms, so the refund
                                    // targets whatever order the field holds at that moment.
                                    RefundReq refundReq = new RefundReq(pref.getUserInfo().getUserId(),
                                            orderResp.getOrderId());
                                    ServiceManager.getOrderService()
                                            .refund(refundReq)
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
                                                            // On success the order gets status 99 locally and
                                                            // the list is redrawn, with no reload from the
                                                            // server.
                                                            orderResp.setStatus(99);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    });
                                                }
                                            });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } else if (o instanceof OrderRefundInDetailEvent) {

                    // Only the status is copied from the event's order onto the order last tapped
                    // in the list, and the list is then redrawn.
                    OrderResp orderResp = ((OrderRefundInDetailEvent) o).getOrderResp();
                    MyOrderActivity.this.orderResp.setStatus(orderResp.getStatus());
                    adapter.notifyDataSetChanged();

                } else if (o instanceof InputPayPwdDoneEvent) {
                    //1.查看详情付款.2.列表中付款
                    if (((InputPayPwdDoneEvent) o).isInDetail()) {
                        //详情中已支付,按订单类型更新状态
                        if (orderResp.getOrderType() == 2) {
                            orderResp.setStatus(3);
                        } else {
                            orderResp.setStatus(2);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Payment from the list: the request is built from the stored order, and
                        // the password is sent as an upper-case MD5 hash.
                        PayReq req = new PayReq();
                        req.setUserId(pref.getUserInfo().getUserId());
                        req.setOrderId(orderResp.getOrderId());
                        req.setType(orderResp.getPayType());
                        req.setPayPassword(CommonUtil.md5UpperCase(((InputPayPwdDoneEvent) o).getInputPayPwd()));
                        ServiceManager.getOrderService()
                                .payOrder(req)
                                .compose(new ThreadCompose<Result>())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        // doOnSubscribe shows the dialog when the request starts;
                                        // both terminal callbacks dismiss it if it is still
                                        // showing.
                                        pd = ProgressDialog.show(MyOrderActivity.this, null, "正在支付");
                                    }
                                })
                                .subscribe(new Subscriber<Result>() {
                                    @Override
                                    public void onCompleted() {
                                        // The isShowing check skips a dialog that has already been
                                        // closed.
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
                                                // The password popup is dismissed only after the
                                                // server accepts the payment.
                                                if (inputPayPwdPop != null && inputPayPwdPop.isShowing()) {
                                                    inputPayPwdPop.dismiss();
                                                }
                                                CommonUtil.showToast("付款成功!");
                                                // Order type 2 moves to status 3 and any other type
                                                // to status 2, the same rule the in-detail branch
                                                // applies.
                                                if (orderResp.getOrderType() == 2) {
                                                    orderResp.setStatus(3);
                                                } else {
                                                    orderResp.setStatus(2);
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                    }

                }
            }
        });
    }

    private void refreshListData() {
        // Resetting the page here lets load-more continue from page 2 after a refresh.
        pageIndex = 1;
        ServiceManager.getOrderService().getOrderList(pref.getUserInfo().getUserId(), Constants.Count.ORDER_COUNT, 1)
                .compose(new ThreadCompose<Result<List<OrderResp>>>())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The spinner also shows for the first load from onCreate, not only for
                        // pull gestures.
                        refreshLayout.setRefreshing(true);
                    }
                })
                .subscribe(new Subscriber<Result<List<OrderResp>>>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(final Result<List<OrderResp>> listResult) {
                        listResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                List<OrderResp> data = listResult.getData();
                                if (adapter == null) {
                                    adapter = new OrderAdapter(MyOrderActivity.this, data);
                                    listView.setAdapter(adapter);
                                } else {
                                    // A refresh replaces the adapter's rows with page 1 instead of
                                    // appending them.
                                    adapter.setData(data);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus delivery, so events posted after destruction no longer reach this activity's
        // views and adapter.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
