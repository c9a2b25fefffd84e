/*
 * Shows the current user's new-friend list and accepts a friend when an accept event arrives on
 * the app-wide RxBus. onCreate binds the views and requests the list from the user service, then
 * fills or refreshes the adapter on a correct result. It then subscribes to the bus, and each
 * AcceptAddFriendEvent sends an accept request whose success removes that user from the adapter's
 * data. onDestroy cancels the bus subscription.
 */
package im.lepu.weizhifu.view.weizhi;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.AcceptAddFriendEvent;
import im.lepu.weizhifu.adapter.NewFriendAdapter;
import im.lepu.weizhifu.bean.AddFriendReq;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class NewFriendsListActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Created by the first correct list result; later results replace its data instead of making a
     * new adapter.
     */
    NewFriendAdapter adapter;
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends_list);
        ButterKnife.bind(this);
        actionTitle.setText("新的朋友");
        // The list request passes through the app's ThreadCompose transformer, and its outcome
        // arrives in the callbacks below; an error changes nothing on screen.
        ServiceManager.getUserService()
                .getNewFriendData(pref.getUserInfo().getUserId())
                .compose(new ThreadCompose<>())
                .subscribe(new Subscriber<Result<List<BaseUserInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(final Result<List<BaseUserInfo>> listResult) {
                        // onCorrect runs only when handleResult accepts the result, so other
                        // results leave the list as it is.
                        listResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // The first result builds the adapter and attaches it to the list;
                                // any later one swaps in the new data and redraws.
                                if (adapter == null) {
                                    adapter = new NewFriendAdapter(NewFriendsListActivity.this, listResult.getData());
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.setData(listResult.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
        // The handle is kept so onDestroy can unsubscribe. Every bus object reaches call, and
        // anything other than an AcceptAddFriendEvent is ignored.
        subscribe = RxBus.get().toObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        if (o instanceof AcceptAddFriendEvent) {
                            // The request pairs the current user's id with the id of the user
                            // carried by the event.
                            ServiceManager.getUserService()
                                    .acceptAddFriend(new AddFriendReq(pref.getUserInfo().getUserId(), ((AcceptAddFriendEvent) o).getUserInfo().getUserId()))
                                    .compose(new ThreadCompose<>())
                                    .subscribe(new Subscriber<Result>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed request only shows the exception message as
                                            // a toast, and the row stays in the list.
                                            CommonUtil.showToast(e.getMessage());
                                        }

                                        @Override
                                        public void onNext(final Result result) {
                                            result.handleResult(new Result.OnCorrectListener() {
                                                @Override
                                                public void onCorrect() {
                                                    // The event's user is removed from the adapter's
                                                    // list by equals, then the list redraws; the adapter
                                                    // must already exist from the list result.
                                                    adapter.getData().remove(((AcceptAddFriendEvent) o).getUserInfo());
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching this screen after it is gone.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
