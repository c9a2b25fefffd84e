/*
 * Shows the user's balance and opens the bill, shopping, recharge, withdraw and gold-egg gift
 * screens. The balance is requested on each onResume and the request is cancelled in onPause, so
 * returning from a child screen shows a fresh value. Withdraw and gift first ask the server for
 * the real-name status, then either open their screen or show a dialog that leads to verification.
 * Those status requests are not stored, so onPause does not cancel them.
 */
package im.lepu.weizhifu.view.pocket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.RealAuthStatusResp;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.menu.RealNameCheckStatusActivity;

import rx.Subscriber;
import rx.Subscription;

public class BalanceActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.journalAccountLayout)
    RelativeLayout journalAccountLayout;
    @BindView(R.id.rechargeLayout)
    RelativeLayout rechargeLayout;
    @BindView(R.id.withdrawLayout)
    RelativeLayout withdrawLayout;
    @BindView(R.id.presentEggLayout)
    RelativeLayout presentEggLayout;
    /**
     * Holds only the balance request from the latest onResume; the requests started by clicks are
     * not kept here.
     */
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);

        actionTitle.setText("余额");


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requested in onResume rather than onCreate, so the figure refreshes every time the
        // screen comes back to the front.
        subscribe = ServiceManager.getUserService().getBalance(pref.getUserInfo().getUserId(), 0).compose(new ThreadCompose<>()).subscribe(new Subscriber<Result<Long>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Shows the error's message as a toast; the balance label keeps its previous text.
                CommonUtil.showToast(e.getMessage());
            }

            @Override
            public void onNext(final Result<Long> longResult) {
                longResult.handleResult(new Result.OnCorrectListener() {
                    @Override
                    public void onCorrect() {
                        // The server value goes through AmountUtils.changeF2Y before it is
                        // displayed.
                        balance.setText(AmountUtils.changeF2Y(longResult.getData()));
                    }
                });

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume asks for the balance again.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @OnClick({R.id.journalAccountLayout, R.id.rechargeLayout, R.id.withdrawLayout, R.id.presentEggLayout, R.id.shoppingLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.journalAccountLayout:
                Intent billIntent = new Intent(BalanceActivity.this, BillActivity.class);
                // The bill and shopping screens both receive PayType as the int 0.
                billIntent.putExtra("PayType", 0);
                startActivity(billIntent);
                break;
            case R.id.shoppingLayout:
                Intent intent = new Intent(BalanceActivity.this, ShoppingActivity.class);
                intent.putExtra("PayType", 0);
                startActivity(intent);
                break;
            case R.id.rechargeLayout:
                startActivity(new Intent(BalanceActivity.this, BalanceRechargeActivity.class));
                break;
            case R.id.withdrawLayout:
                // The status is fetched on every tap and not cached. onError only logs, so a
                // failed check leaves the user here with no message.
                ServiceManager.getUserService().getRealAuthStatus(pref.getUserInfo().getUserId()).compose(new ThreadCompose<>()).subscribe(new Subscriber<Result<RealAuthStatusResp>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Result<RealAuthStatusResp> realAuthStatusRespResult) {
                        realAuthStatusRespResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                RealAuthStatusResp data = realAuthStatusRespResult.getData();
                                // Withdrawal is allowed when either status equals 1. For example,
                                // personal 0 and business 1 opens WithDrawActivity. data is used
                                // without a null check.
                                if (data.getPersonalStatus() == 1 || data.getBusinessStatus() == 1) {
                                    startActivity(new Intent(BalanceActivity.this, WithDrawActivity.class));
                                } else {
                                    // Otherwise a dialog offers to open the real-name status
                                    // screen or to dismiss.
                                    new AlertDialog.Builder(BalanceActivity.this)
                                            .setMessage("未实名认证的用户不能提现")
                                            .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(BalanceActivity.this, RealNameCheckStatusActivity.class));
                                                }
                                            })
                                            .setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            }
                        });
                    }
                });
                break;

            case R.id.presentEggLayout:
                ServiceManager.getUserService().getRealAuthStatus(pref.getUserInfo().getUserId()).compose(new ThreadCompose<>()).subscribe(new Subscriber<Result<RealAuthStatusResp>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Result<RealAuthStatusResp> realAuthStatusRespResult) {
                        realAuthStatusRespResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // The gift check is stricter: only a business status of 1
                                // qualifies, so personal 1 with business 0 still gets the dialog.
                                if (realAuthStatusRespResult.getData().getBusinessStatus() == 1) {
                                    startActivity(new Intent(BalanceActivity.this, SendGoldEggActivity.class));
                                } else {
                                    // Same dialog pattern as withdrawal with a different message;
                                    // the positive button opens the same verification status
                                    // screen.
                                    new AlertDialog.Builder(BalanceActivity.this)
                                            .setMessage("只有通过了商家认证才能赠送金蛋")
                                            .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(BalanceActivity.this, RealNameCheckStatusActivity.class));
                                                }
                                            })
                                            .setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            }
                        });

                    }
                });
                break;
        }
    }
}
