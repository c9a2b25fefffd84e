/*
 * Lets the signed-in user exchange an entered amount. On creation it asks the user service for a
 * balance, passing the user id and the constant 2, and shows it in a label. The commit view sends
 * an exchange request and closes the screen once the server reports success. Entered amounts go to
 * the server after AmountUtils.changeY2F, and amounts from the server are shown after
 * AmountUtils.changeF2Y. Both requests run through ThreadCompose, and handleResult on each Result
 * picks the correct or error path.
 */
package im.lepu.weizhifu.view.pocket;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.ExchangeBean;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;

import rx.Subscriber;

public class ExchangeBalanceActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.availableBalance)
    TextView availableBalance;
    @BindView(R.id.commit)
    TextView commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_balance);
        // Must follow setContentView, because the binder looks up required views in the content
        // just set and would fail if run earlier.
        ButterKnife.bind(this);
        actionTitle.setText("兑换余额");
        // The reply carries a Long shown through changeF2Y inside the label. A request error is
        // only printed, and an error result leaves the label as laid out.
        ServiceManager.getUserService()
                .getBalance(pref.getUserInfo().getUserId(), 2)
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
                                availableBalance.setText(String.format("本次可用商贝:%s", AmountUtils.changeF2Y(longResult.getData())));
                            }
                        }, new Result.OnErrorListener() {
                            @Override
                            public void onError() {

                            }
                        });
                    }
                });
    }

    /**
     * Reads the amount text, converts it and sends an exchange for the current user; empty or zero
     * amounts stop here without a request or message.
     */
    @OnClick(R.id.commit)
    public void onClick() {
        String amountStr = amount.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) return;
        // value starts at 0, so a failure in changeY2F or Long.valueOf falls through to the zero
        // check. For example, input "abc" throws, value stays 0 and nothing is sent.
        Long value =0L;
        try {
            value = Long.valueOf(AmountUtils.changeY2F(amountStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Comparing the Long with the int 0 unboxes value; a zero amount is never sent.
        if (value==0) return;
        ServiceManager.getUserService()
                .exchangeBalance(new ExchangeBean(pref.getUserInfo().getUserId(), value))
                .compose(new ThreadCompose<Result>())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Result result) {
                        // Only a success listener is given here: on success a toast is shown and
                        // the activity finishes, otherwise the screen stays open.
                        result.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                CommonUtil.showToast("兑换成功!");
                                finish();
                            }
                        });
                    }
                });
    }
}
