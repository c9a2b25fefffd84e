/*
 * Finds users by phone number to add as friends, and invites others by SMS. onCreate subscribes to
 * RxBus for InviteFriendEvents. Type 2 sends an add-friend request for the event's user id,
 * refusing the current user's own id, and clears the shown list on a correct reply. Type 1 opens a
 * messaging app with an invitation to the event's phone number. The search button looks up the
 * typed number and shows the single match in a FriendAdapter; the scan button opens ScanActivity
 * for a result. onDestroy ends the bus subscription kept from onCreate.
 */
package im.lepu.weizhifu.view.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.orhanobut.logger.Logger;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.InviteFriendEvent;
import im.lepu.weizhifu.adapter.FriendAdapter;
import im.lepu.weizhifu.bean.AddFriendReq;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class InviteFriendActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    /**
     * Holds the RxBus subscription from onCreate. onDestroy unsubscribes it so a destroyed screen
     * stops reacting to bus events.
     */
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        ButterKnife.bind(this);
        actionTitle.setText("邀好友");
        // The bus carries events of any class, so each one is filtered with instanceof. Other
        // events and any type other than 1 or 2 are ignored.
        subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof InviteFriendEvent) {
                    if (((InviteFriendEvent) o).getType() == 2) {
                        // Comparing with the logged-in user's id stops a request to befriend
                        // oneself before any network call is made.
                        if (((InviteFriendEvent) o).getUserId().equals(pref.getUserInfo().getUserId())){
                            CommonUtil.showToast("不能添加自己为好友");
                            return;
                        }
                        ServiceManager.getUserService()
                                .addFriend(new AddFriendReq(pref.getUserInfo().getUserId(), ((InviteFriendEvent) o).getUserId()))
                                .compose(new ThreadCompose<Result>())
                                .subscribe(new Subscriber<Result>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        CommonUtil.showToast(e.getMessage());
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(Result result) {
                                        // On a correct reply the listed search result is cleared,
                                        // so the user just added leaves the list. This step reads
                                        // the adapter that a search creates.
                                        result.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
                                                adapter.getData().clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                    } else if (((InviteFriendEvent) o).getType() == 1) {
                        // A number that PhoneNumberUtils does not accept as a global phone number
                        // is dropped without a message, and no SMS screen opens.
                        if (!PhoneNumberUtils.isGlobalPhoneNumber(((InviteFriendEvent) o).getPhoneNumber())) return;
                        // ACTION_SENDTO with an "smsto:" URI opens a messaging app addressed to
                        // that number. The "sms_body" extra prefills the invitation text.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + ((InviteFriendEvent) o).getPhoneNumber()));
                        intent.putExtra("sms_body", "「微支付」App不错，推荐给你，安装后记得加我为好友，点击下载：http://app.example/d");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @BindView(R.id.searchButton)
    RoundTextView searchButton;
    @BindView(R.id.scanButton)
    ImageView scanButton;
    @BindView(R.id.mobilePhone)
    EditText mobilePhone;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Created by the first successful search and reused after that. It stays null until then.
     */
    FriendAdapter adapter;

    @OnClick({R.id.searchButton, R.id.scanButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchButton:
                String phoneNumber = mobilePhone.getText().toString();
                // A blank or whitespace-only entry sends no request. Otherwise the untrimmed text
                // is what gets sent.
                if (TextUtils.isEmpty(phoneNumber.trim())) return;
                ServiceManager.getUserService()
                        .searchMobilephone(phoneNumber, pref.getUserInfo().getUserId())
                        .compose(new ThreadCompose<Result<UserInfo>>())
                        .subscribe(new Subscriber<Result<UserInfo>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                CommonUtil.showToast(e.getMessage());
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(final Result<UserInfo> userInfoResult) {
                                userInfoResult.handleResult(new Result.OnCorrectListener() {
                                    @Override
                                    public void onCorrect() {
                                        // The search yields one user, so it is wrapped in a
                                        // one-element list for the adapter. This replaces any
                                        // earlier result instead of adding to it.
                                        ArrayList<BaseUserInfo> data = new ArrayList<>();
                                        data.add(userInfoResult.getData());
                                        if (adapter == null) {
                                            adapter = new FriendAdapter(InviteFriendActivity.this, data);
                                            listView.setAdapter(adapter);
                                        } else {
                                            adapter.setData(data);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        });
                break;
            case R.id.scanButton:
                Intent intent = new Intent(this, ScanActivity.class);
                startActivityForResult(intent, Constants.RequestCode.REQUEST_SCAN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan's "Result" extra is only written to the log; nothing here searches or
        // adds a friend with it.
        if (resultCode == RESULT_OK && requestCode == Constants.RequestCode.REQUEST_SCAN) {
            String result = data.getStringExtra("Result");
            Logger.e(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips unsubscribing when the subscription was never made or has already ended.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
