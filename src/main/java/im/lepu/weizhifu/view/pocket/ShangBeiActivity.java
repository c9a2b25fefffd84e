/*
 * Shows the user's balance for pay type 2 and opens four related screens. onCreate inflates the
 * layout and binds the views. onResume fetches the balance every time the screen comes forward,
 * and onClick picks the next activity from the tapped view's id. Pay type 2 is handed on as the
 * "PayType" extra to the bill and shopping screens.
 */
package im.lepu.weizhifu.view.pocket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.menu.QRCodeActivity;

import rx.Subscriber;

public class ShangBeiActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;

    @BindView(R.id.balance)
    TextView balance;

    @BindView(R.id.journalAccountLayout)
    RelativeLayout journalAccountLayout;

    @BindView(R.id.qrCodeLayout)
    RelativeLayout qrCodeLayout;

    @BindView(R.id.shoppingLayout)
    RelativeLayout shoppingLayout;

    @BindView(R.id.exchangeToBalanceLayout)
    RelativeLayout exchangeToBalanceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_bei);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout; before this call every bound field is null.
        ButterKnife.bind(this);
        actionTitle.setText("商贝");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched in onResume rather than onCreate, so returning from the shopping
        // or exchange screen shows the updated figure.
        ServiceManager.getUserService()
                .getBalance(pref.getUserInfo().getUserId(), 2)
                .compose(new ThreadCompose<Result<Long>>())
                .subscribe(new Subscriber<Result<Long>>() {
                    // Errors and completion are ignored, so a failed request leaves whatever the
                    // balance view showed before.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final Result<Long> longResult) {
                        // handleResult decides whether onCorrect runs, and only then is the
                        // returned long converted by AmountUtils.changeF2Y and displayed.
                        longResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                balance.setText(AmountUtils.changeF2Y(longResult.getData()));
                            }
                        });
                    }
                });
    }

    @OnClick({R.id.journalAccountLayout, R.id.qrCodeLayout, R.id.shoppingLayout,
            R.id.exchangeToBalanceLayout})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.journalAccountLayout:
                // 流水账
                Intent billIntent = new Intent(this, BillActivity.class);
                // ShoppingActivity reads this extra with a default of 0 and uses it as an index
                // into Constants.PAY_TYPE, so the value must be a valid index there.
                billIntent.putExtra("PayType", 2);
                startActivity(billIntent);
                break;
            case R.id.qrCodeLayout:
                // 二维码
                startActivity(new Intent(this, QRCodeActivity.class));
                break;
            case R.id.shoppingLayout:
                // 消费购物
                intent = new Intent(this, ShoppingActivity.class);
                intent.putExtra("PayType", 2);
                startActivity(intent);
                break;
            case R.id.exchangeToBalanceLayout:
                // 兑换到余额
                Intent intentEx = new Intent(this, ExchangeBalanceActivity.class);
                // The exchange screen is started without extras, so it has to find any pay type on
                // its own.
                startActivity(intentEx);
                break;
        }
    }

}
