/*
 * Contacts screen. A header above an indexed, fast-scrolling list holds a search box, a new-friend
 * counter and links to the new-friends and group screens, and tapping a friend opens a RongIM
 * private chat. Friend data reaches the list by two paths: the unfiltered list requested on every
 * resume, and a filtered list requested on each edit of the search box. Both paths create the
 * shared adapter on their first successful reply and afterwards only replace its data. Only the
 * search request is tracked, so when a resume reply and a search reply overlap, whichever arrives
 * last fills the list.
 */
package im.lepu.weizhifu.view.weizhi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.adapter.FriendContactsAdapter;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.indexListview.IndexableListView;
import im.lepu.weizhifu.view.menu.InviteFriendActivity;
import im.lepu.weizhifu.view.menu.group.GroupListActivity;

import io.rong.imkit.RongIM;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class ContactsActivity extends BaseActivity {

	@BindView(R.id.actionTitle)
	TextView actionTitle;
	@BindView(R.id.listView)
	IndexableListView listView; //通讯录的listView

	/**
	 * Null until the first successful friend-list reply from either path; both paths check this
	 * before deciding whether to create the adapter or refill it.
	 */
	FriendContactsAdapter adapter;//通讯录adapter

    View friendCountLayout;//新好友数目的布局
    TextView friendCountTV;
    /**
     * Holds only the latest search request, so a new edit can cancel the one before it; the resume
     * request is not stored here.
     */
    Subscription searchSubscription;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		ButterKnife.bind(this);

		actionTitle.setText("通讯录");
        //设置成fast样式，在右边显示查询的字母；
        listView.setFastScrollEnabled(true);


        //通讯录顶部的布局
        View headerView = LayoutInflater.from(this).inflate(R.layout.friend_contacts_header_view, null);
        // These header views are looked up before the header is attached to the list, which is why
        // they are fetched from headerView rather than from the activity.
        View newFriendsLayout = headerView.findViewById(R.id.newFriendsLayout);
        friendCountLayout = headerView.findViewById(R.id.friendCountLayout);
        friendCountTV = (TextView) headerView.findViewById(R.id.friendCountTV);
        EditText searchEdit = (EditText) headerView.findViewById(R.id.searchEdit);
        View groupLayout = headerView.findViewById(R.id.groupLayout);


        // Every edit sends its own search request with the current text, including empty text,
        // and drops the previous one, so an older answer cannot replace a newer one.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The text is copied now, so the request uses the text as it was at this edit even
                // if the Editable changes while the request is pending.
                final String searchKey = s.toString();
                if (searchSubscription != null) searchSubscription.unsubscribe();
                searchSubscription = ServiceManager.getUserService().getFriendList(pref.getUserInfo().getUserId(), searchKey)
                        .compose(new ThreadCompose<Result<List<BaseUserInfo>>>())
                        .subscribe(new Subscriber<Result<List<BaseUserInfo>>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(final Result<List<BaseUserInfo>> listResult) {
                                listResult.handleResult(new Result.OnCorrectListener() {
                                    @Override
                                    public void onCorrect() {
                                        // The first successful reply creates the adapter and
                                        // attaches it; later replies reuse it so the list keeps
                                        // its adapter and only refreshes.
                                        if(adapter  == null){
                                            adapter = new FriendContactsAdapter(ContactsActivity.this, listResult.getData());
                                            listView.setAdapter(adapter);
                                        }else {
                                            adapter.setData(listResult.getData());
                                            adapter.notifyDataSetChanged();
                                        }

                                    }
                                }, new Result.OnErrorListener() {
                                    @Override
                                    public void onError() {
                                        // An empty search result arrives as an error code; the
                                        // shown list is emptied in place, or nothing happens if no
                                        // list has been loaded yet.
                                        if (listResult.getReturnValue() == Constants.ReturnValue.NO_CONTENT) {//没有搜索结果
                                            if (adapter != null) {
                                                adapter.getData().clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                            return;
                                        }
                                        // Any other error shows the server's message and leaves
                                        // the previous results on screen.
                                        CommonUtil.showToast(listResult.getErrMsg());//其他错误，执行通用操作
                                    }
                                });

                            }
                        });

            }
        });

        newFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContactsActivity.this, NewFriendsListActivity.class));
            }
        });

        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContactsActivity.this, GroupListActivity.class));
            }
        });

        // Added before any adapter is set, which older ListView versions require for header views.
        // Passing false keeps the header out of item clicks.
        listView.addHeaderView(headerView, null, false);

        // The list starts without friend data; the first successful reply of either request
        // attaches the adapter.
        listView.setAdapter(null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because the header was added as not selectable, its clicks never reach here. The
                // parent's getItemAtPosition accounts for the header row, so position 1 maps to
                // the first friend.
                BaseUserInfo userInfo = (BaseUserInfo) parent.getItemAtPosition(position);
                RongIM.getInstance().startPrivateChat(ContactsActivity.this, userInfo.getUserId(), userInfo.getNickName());
            }
        });
	}

    @Override
    protected void onResume() {
        super.onResume();
        //获取新的好友的数目
        ServiceManager.getUserService().getNewFriendCount(pref.getUserInfo().getUserId())
                .compose(new ThreadCompose<Result<Long>>())
                .subscribe(new Subscriber<Result<Long>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final Result<Long> newFriendCountResult) {
                        newFriendCountResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // For example, a count of 3 shows the badge with "3", while 0
                                // hides the whole badge layout.
                                if (newFriendCountResult.getData() > 0) {
                                    friendCountLayout.setVisibility(View.VISIBLE);
                                    friendCountTV.setText(newFriendCountResult.getData().toString());
                                } else {
                                    friendCountLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });

        //获取好友列表
        ServiceManager.getUserService().getFriendList(pref.getUserInfo().getUserId(), null)
                .compose(new ThreadCompose<Result<List<BaseUserInfo>>>())
                .subscribe(new Subscriber<Result<List<BaseUserInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the search path, a failure here only logs; no toast is shown and
                        // no empty-result handling applies.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Result<List<BaseUserInfo>> listResult) {
                        listResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                if(adapter  == null){
                                    adapter = new FriendContactsAdapter(ContactsActivity.this, listResult.getData());
                                    listView.setAdapter(adapter);
                                }else {
                                    adapter.setData(listResult.getData());
                                    adapter.notifyDataSetChanged();
                                }


                            }
                        });
                    }
                });
    }


    @OnClick(R.id.actionRight)
    public void onClick() {
        // Reached only through the click listener that the view binder attaches to actionRight.
        startActivity(new Intent(this, InviteFriendActivity.class));
    }
}
