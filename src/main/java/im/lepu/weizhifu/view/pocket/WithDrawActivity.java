/*
 * Withdrawal screen. Each time it resumes, it fetches the user's linked Alipay account and the
 * withdrawable balance from the server. On commit, it converts the typed amount with
 * AmountUtils.changeY2F and posts a withdrawal request. The account string is the state shared
 * between these paths: commit does nothing until the account reply has set it to a non-empty
 * value. An empty account instead opens a dialog that leads to the binding screen or closes this
 * one. A successful withdrawal shows a toast and finishes the activity.
 */
package im.lepu.weizhifu.view.pocket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.WithDrawReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.menu.BindAliPayActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class WithDrawActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.action)
    ImageView action;
    @BindView(R.id.aliPayAccount)
    TextView aliPayAccount;
    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.availableBalance)
    TextView availableBalance;
    @BindView(R.id.commit)
    TextView commit;
    /**
     * Written only by the account reply; null before it arrives and empty when no account is
     * bound, and in both cases commit is ignored.
     */
    String account;
    /**
     * The account request, dropped at onPause so no reply reaches a screen the user has left;
     * onResume sends it again.
     */
    Subscription subscribe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ButterKnife.bind(this);
        actionTitle.setText("提现");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched in onResume rather than onCreate, so coming back from the binding screen asks
        // for the account again and the dialog disappears once an account exists.
        initAliPayAccount();
        initBalance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    private void initAliPayAccount() {
        // Stored so onPause can drop it; the balance request below is not stored and runs to
        // completion.
        subscribe = ServiceManager.getCommonService().isAlipayAccount(pref.getUserInfo().getUserId())
                .compose(new ThreadCompose<Result<String>>())
                .subscribe(new Subscriber<Result<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Result<String> stringResult) {
                        stringResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // The account is saved before the branch, so an empty answer also
                                // clears any earlier value and keeps commit inert.
                                account = stringResult.getData();
                                if (!TextUtils.isEmpty(account)) {
                                    aliPayAccount.setText(account);
                                } else {
                                    aliPayAccount.setText("未设置支付宝账号");
                                    // The dialog offers two outcomes: binding an account or
                                    // leaving the withdrawal screen.
                                    AlertDialog alertDialog = new AlertDialog.Builder(WithDrawActivity.this)
                                            .setMessage("必须绑定支付宝才能提现")
                                            .setPositiveButton("绑定支付宝", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // This screen is not finished, so after binding the
                                                    // user returns here and onResume fetches the account
                                                    // again.
                                                    startActivity(new Intent(WithDrawActivity.this, BindAliPayActivity.class));
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            })
                                            .create();
                                    // Only touches outside the dialog are blocked; the back key
                                    // can still cancel it, leaving this screen open with commit
                                    // inert.
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            }
                        });

                    }
                });
    }


    private void initBalance() {
        ServiceManager.getUserService().getBalance(pref.getUserInfo().getUserId(), 0)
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
                                // Whatever the server returns as the Long balance is formatted by
                                // AmountUtils.changeF2Y before display.
                                availableBalance.setText(String.format("本次可提现余额:%s", AmountUtils.changeF2Y(longResult.getData())));
                            }
                        });


                    }
                });
    }


    @OnClick({R.id.action, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // Without a bound account, a tap on commit does nothing at all, not even a
                // message.
                if (!TextUtils.isEmpty(account)) {
                    final String amountStr = this.amount.getText().toString().trim();
                    // The amount stays 0 unless the conversion and Long.valueOf both succeed, so
                    // any exception from either leaves it at 0 and the request below is skipped.
                    Long amount = 0L;
                    try {
                        amount = Long.valueOf(AmountUtils.changeY2F(amountStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only a positive amount is sent; for example, a result of 0 or -100 sends
                    // nothing and gives no feedback.
                    if (amount > 0) {
                        ServiceManager.getCommonService().withdraw(new WithDrawReq(pref.getUserInfo().getUserId(), amount))
                                .compose(new ThreadCompose<Result>())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        // Blocks repeated taps while the withdrawal is sent.
                                        // onCompleted and onError re-enable it.
                                        commit.setClickable(false);
                                    }
                                })
                                .subscribe(new Subscriber<Result>() {
                                    @Override
                                    public void onCompleted() {
                                        // This also re-enables the button after a reply that
                                        // handleResult did not treat as correct, so the user can
                                        // try again.
                                        commit.setClickable(true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        // A network or parsing failure only logs and re-enables
                                        // the button; the user sees no message from here.
                                        commit.setClickable(true);
                                    }

                                    @Override
                                    public void onNext(final Result result) {
                                        result.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
                                                CommonUtil.showToast("提现申请已提交,等待审核");
                                                // Closing here means the balance on this screen is
                                                // never refreshed after a successful request.
                                                finish();
                                            }
                                        });

                                    }
                                });
                    }
                }
                break;
        }
    }
}
