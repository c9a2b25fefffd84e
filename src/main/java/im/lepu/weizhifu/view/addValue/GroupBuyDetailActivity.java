/*
 * Shows one group-buy commodity. onCreate reads the id passed under the "CommodityId" extra and
 * requests that commodity from the commodity service. When a result arrives, it fills the bound
 * text and image views and sets the join button's label and color from the commodity's status. The
 * loaded commodity is kept in a field that onClick reads. Taps do nothing before a response
 * arrives or when the status is 1; otherwise the commodity is handed to
 * GroupBuyCreateOrderActivity under the "Commodity" extra.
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

public class GroupBuyDetailActivity extends BaseActivity {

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
    @BindView(R.id.limitBuyCount)
    TextView limitBuyCount;
    @BindView(R.id.participateCount)
    TextView participateCount;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.joinButton)
    TextView joinButton;
    /**
     * Taken from the launching intent; it is -1 when the extra is missing, and it is sent to the
     * service unchanged.
     */
    long commodityId;
    /**
     * Null until onNext runs; it is assigned from the result's data before handleResult is
     * consulted.
     */
    Commodity commodity;
    @BindView(R.id.unit)
    TextView unit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_detail);
        // Must come after setContentView so the bound ids are found in the inflated layout.
        ButterKnife.bind(this);

        actionTitle.setText("拼团好购详情");

        commodityId =  getIntent().getLongExtra("CommodityId",-1);
        ServiceManager.getCommodityService()
                .getGroupBuyInfo(commodityId)
                .compose(new ThreadCompose<Result<Commodity>>())
                .subscribe(new Subscriber<Result<Commodity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged and toasted; if no result arrived, the views
                        // keep their layout defaults and commodity stays null, so onClick ignores
                        // taps.
                        e.printStackTrace();
                        CommonUtil.showToast(e.getMessage());
                    }


                    @Override
                    public void onNext(Result<Commodity> commodityResult) {
                        // Stored before handleResult, so onClick sees this value whether or not
                        // the onCorrect callback runs.
                        commodity = commodityResult.getData();
                        // The views are filled only inside the onCorrect callback passed to
                        // handleResult.
                        commodityResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // uri stays null if building it throws, and the poster is then
                                // given that null.
                                Uri uri=null;
                                try{
                                    uri = Uri.parse(commodity.getImage()+OssManager.IMAGE_STYLE_400);
                                }catch(Exception e){

                                }
                                poster.setImageURI(uri);
                                name.setText(commodity.getName());
                                price.setText("¥"+AmountUtils.changeF2Y(commodity.getPrice()));
                                unit.setText("/"+commodity.getUnit());
                                // The unit is appended straight after the number, for example a
                                // limit of 5 with unit 件 shows 最低成团商品 5件.
                                limitNumber.setText("最低成团商品 "+commodity.getLimitNumber()+commodity.getUnit());
                                limitBuyCount.setText("每人最多可购买 "+commodity.getLimitBuyCount()+commodity.getUnit());
                                participateCount.setText(commodity.getParticipateCount()+"人");
                                time.setText(CommonUtil.get_MD_DateTimeString(commodity.getStartTime())+" - "+CommonUtil.get_MD_DateTimeString(commodity.getEndTime()));
                                content.setText(commodity.getContent());

                                // Status 1 is treated as ended and gets a gray 已结束 button; onClick
                                // tests the same value, so the button then does nothing. Any other
                                // status gets the primary color and 参加.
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
                });

    }


    /**
     * A commodity with status 1 is ignored as well, matching the gray button set after loading.
     */
    @OnClick(R.id.joinButton)
    public void onClick() {
        // Ignore taps before the commodity has been loaded
        if (commodity != null && commodity.getStatus() != 1) {
            Intent intent = new Intent(this, GroupBuyCreateOrderActivity.class);
            // The whole Commodity goes into the intent, so its type must be one Intent.putExtra
            // accepts, Serializable or Parcelable.
            intent.putExtra("Commodity", commodity);
            startActivity(intent);
        }

    }



}
