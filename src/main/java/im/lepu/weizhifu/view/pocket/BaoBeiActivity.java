/*
 * Shows the user's balance and routes to bill history, shopping and GoldEggActivity. The balance
 * is fetched in onResume rather than onCreate, so it is requested again each time the screen comes
 * back to the foreground, for example after leaving one of the screens it opens. The bill and
 * shopping screens both receive a PayType extra of 1, which BillActivity uses to pick its title
 * and to query its list.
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
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.menu.GoldEggActivity;

import rx.Subscriber;

public class BaoBeiActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.journalAccountLayout)
    RelativeLayout journalAccountLayout;
    @BindView(R.id.poundEggLayout)
    RelativeLayout poundEggLayout;
    @BindView(R.id.shoppingLayout)
    RelativeLayout shoppingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_bei);
        ButterKnife.bind(this);

        actionTitle.setText("宝贝");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user id comes from pref, and 1 is passed as the second argument, the same number
        // this screen sends as PayType to the screens it opens.
        ServiceManager.getUserService().getBalance(pref.getUserInfo().getUserId(), 1)
                .compose(new ThreadCompose<Result<Long>>())
                .subscribe(new Subscriber<Result<Long>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // The balance keeps whatever text it last had.
                    @Override
                    public void onError(Throwable e) {
                        CommonUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(final Result<Long> longResult) {
                        longResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // The Long data is turned into display text by
                                // AmountUtils.changeF2Y, and the text changes only when
                                // handleResult takes the correct path.
                                balance.setText(AmountUtils.changeF2Y(longResult.getData()));
                            }
                        });
                    }
                });

    }


    @OnClick({R.id.journalAccountLayout, R.id.shoppingLayout, R.id.poundEggLayout})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.journalAccountLayout:
                // PayType 1 makes BillActivity show Constants.PAY_TYPE[1] in its title and request
                // bills of that type.
                Intent billIntent = new Intent(this, BillActivity.class);
                billIntent.putExtra("PayType", 1);
                startActivity(billIntent);
                break;
            case R.id.shoppingLayout:
                intent = new Intent(this, ShoppingActivity.class);
                intent.putExtra("PayType", 1);
                startActivity(intent);
                break;
            case R.id.poundEggLayout:
                // GoldEggActivity is started without extras, unlike the other two rows.
                startActivity(new Intent(this, GoldEggActivity.class));
                break;
        }
    }
}
