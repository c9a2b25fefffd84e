/*
 * Lets the user edit the province, city and street address of their profile. onCreate fetches the
 * current profile from the server into the form. It also listens on RxBus for an EditAreaEvent
 * carrying a picked area. Both paths write the area into the shared modifyInfoReq. Commit sends
 * that request with the trimmed address; on success it updates the cached and broadcast profile
 * and closes the screen. The bus subscription lives from onCreate until onDestroy.
 */
package im.lepu.weizhifu.view.menu.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.EditAreaEvent;
import im.lepu.weizhifu.bean.ModifyInfoReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.menu.ProvinceActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class SetAddressActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;

    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.address)
    EditText address;

    /**
     * Last area received through EditAreaEvent; the values that are actually sent live in
     * modifyInfoReq.
     */
    String province;
    String city;

    /**
     * One request object is reused for every commit. userId is set once in onCreate, province and
     * city change when the profile loads or an area is picked, and the address is set just before
     * sending.
     */
    ModifyInfoReq modifyInfoReq = new ModifyInfoReq();

    /**
     * Stays null until the profile fetch succeeds; the commit success handler then falls back to
     * the cached copy in pref.
     */
    UserInfo userInfo;

    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_address);
        ButterKnife.bind(this);

        // pref.getUserInfo() is dereferenced without a check, so a cached profile must exist
        // before this screen opens.
        modifyInfoReq.setUserId(pref.getUserInfo().getUserId());

        actionTitle.setText("设置地址");

        ServiceManager.getUserService().getUserInfo(pref.getUserInfo().getUserId()).compose(new ThreadCompose<>()).subscribe(new Subscriber<Result<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                CommonUtil.showToast(e.getMessage());
            }

            @Override
            public void onNext(final Result<UserInfo> userInfoResult) {
                userInfoResult.handleResult(new Result.OnCorrectListener() {
                    @Override
                    public void onCorrect() {
                        userInfo = userInfoResult.getData();
                        // The fresh profile replaces the cached one and is posted on RxBus for
                        // other listeners. This screen's own bus listener ignores it because it
                        // only reacts to EditAreaEvent.
                        pref.setUserInfo(userInfo);
                        RxBus.get().send(userInfo);
                        // With province "A" and city "B" the label reads "A B"; a null part is
                        // printed by String.format as "null".
                        area.setText(String.format("%s %s", userInfo.getProvince(), userInfo.getCity()));
                        modifyInfoReq.setProvince(userInfo.getProvince());
                        modifyInfoReq.setCity(userInfo.getCity());
                        address.setText(userInfo.getAddress());
                    }
                });

            }
        });

        // Receives every object posted on the bus; the subscription is kept so onDestroy can
        // cancel it.
        subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof EditAreaEvent) {
                    province = ((EditAreaEvent) o).getProvince();
                    city = ((EditAreaEvent) o).getCity();
                    area.setText(String.format("%s %s", province, city));
                    // Overrides whatever the profile load put in the request, but a profile
                    // response that arrives after a pick overwrites the pick again.
                    modifyInfoReq.setProvince(province);
                    modifyInfoReq.setCity(city);
                }
            }
        });
    }


    @OnClick({R.id.areaLayout, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.areaLayout:
                // No result is requested here; a chosen area reaches this screen only through the
                // EditAreaEvent listener set up in onCreate.
                startActivity(new Intent(SetAddressActivity.this, ProvinceActivity.class));
                break;
            case R.id.commit:
                final String addressStr = address.getText().toString().trim();
                // Returns silently, with no message, when the trimmed address is empty or no area
                // is set; for example "   " trims to "" and nothing is sent.
                if (TextUtils.isEmpty(addressStr) || TextUtils.isEmpty(modifyInfoReq.getProvince()) || TextUtils.isEmpty(modifyInfoReq.getCity())) {
                    return;
                }
                modifyInfoReq.setAddress(addressStr);
                // onError only prints the stack trace, so a failed save leaves the screen open
                // with no feedback.
                ServiceManager.getUserService().modifyInfo(modifyInfoReq).compose(new ThreadCompose<>()).subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Result result) {
                        result.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // Store the values actually sent, which may be the unchanged ones;
                                // the cached profile stands in when the fresh one did not load
                                if (userInfo == null) userInfo = pref.getUserInfo();
                                userInfo.setProvince(modifyInfoReq.getProvince());
                                userInfo.setCity(modifyInfoReq.getCity());
                                userInfo.setAddress(addressStr);
                                pref.setUserInfo(userInfo);
                                // The updated profile is broadcast before the screen closes, so
                                // other bus listeners see the new address.
                                RxBus.get().send(userInfo);
                                finish();
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the bus listener so later events don't write into this destroyed activity's
        // views.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
