/*
 * Shows one lucky-buy commodity. It reads the commodity id from the launching intent, fetches the
 * details from the commodity service and fills the bound views. When the commodity has not ended,
 * the user can open the order screen. commodity stays null until the request's onNext runs, and
 * onClick checks for that before using it. Status 1 is treated as ended both in the button styling
 * and in the click guard.
 */
package im.lepu.weizhifu.view.addValue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Commodity;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;

import rx.Subscriber;

public class LuckyBuyDetailActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.poster)
    SimpleDraweeView poster;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.limitNumber)
    TextView limitNumber;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.joinButton)
    TextView joinButton;
    @BindView(R.id.participateCount)
    TextView participateCount;

    /**
     * This holds the id taken from the intent, or -1 when the intent did not supply one.
     */
    long commodityId;
    /**
     * This is null until the detail request delivers a result, and it is read by onClick.
     */
    Commodity commodity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_buy_detail);
        ButterKnife.bind(this);
        actionTitle.setText("拼好运详情");

        // If the extra is missing, -1 is used and sent unchanged to the service.
        commodityId = getIntent().getLongExtra("CommodityId", -1);

        // The request is passed through ThreadCompose before subscribing, and onNext writes the
        // returned commodity straight into the views.
        ServiceManager.getCommodityService()
                .getLuckBuyInfo(commodityId)
                .compose(new ThreadCompose<Result<Commodity>>())
                .subscribe(new Subscriber<Result<Commodity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, so the views keep their layout defaults and
                        // commodity stays null, which makes the join button do nothing.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Result<Commodity> commodityResult) {
                        commodity = commodityResult.getData();
                        Uri uri = null;
                        // If building the URI throws, uri stays null and the poster is given a
                        // null URI instead of the error spreading.
                        try {
                            uri = Uri.parse(commodity.getImage() + OssManager.IMAGE_STYLE_400);
                        } catch (Exception e) {
                        }
                        poster.setImageURI(uri);
                        name.setText(commodity.getName());
                        price.setText("¥" + AmountUtils.changeF2Y(commodity.getPrice()));
                        limitNumber.setText(commodity.getLimitNumber() + "人");
                        participateCount.setText(commodity.getParticipateCount() + "人");
                        // The start and end times are both formatted by CommonUtil and joined as
                        // "start - end".
                        time.setText(CommonUtil.get_MD_DateTimeString(commodity.getStartTime())
                                + " - " + CommonUtil.get_MD_DateTimeString(commodity.getEndTime()));
                        content.setText(commodity.getContent());
                        // Only status 1 gets the grey background and the ended label. Every other
                        // status value, including ones not known here, gets the primary color and
                        // the join label.
                        if (commodity.getStatus() == 1) {
                            joinButton.setText("已结束");
                            joinButton.setBackgroundColor(getResources().getColor(R.color.grayLabel));
                        } else {
                            joinButton.setText("参加");
                            joinButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                });
    }

    @OnClick(R.id.joinButton)
    public void onClick() {
        // The commodity is only known once the detail request has returned
        if (commodity != null && commodity.getStatus() != 1) {
            // The whole Commodity is passed as an extra, which putExtra accepts only if Commodity
            // is Serializable or Parcelable.
            Intent intent = new Intent(this, LuckyBuyCreateOrderActivity.class);
            intent.putExtra("Commodity", commodity);
            startActivity(intent);
        }
    }
}
