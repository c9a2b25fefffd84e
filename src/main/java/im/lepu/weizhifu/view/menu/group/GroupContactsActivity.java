/*
 * Lets the user pick people from the list that getFriendList returns and hand their ids on.
 * onCreate adds a header holding a search box and a row that opens GroupListActivity. It loads the
 * full list and drops every user whose id is in the "GroupUsers" extra; each later edit in the
 * search box reloads the list with that key. Item taps toggle a user in the adapter's selection.
 * The title-bar action gathers the selected ids and either returns them to the caller, when
 * "FromGroup" is set, or opens SetGroupNameActivity with them.
 */
package im.lepu.weizhifu.view.menu.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.adapter.GroupContactsAdapter;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.view.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class GroupContactsActivity extends BaseActivity {

    @BindView(R.id.actionRight)
    TextView actionRight;
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Null until the first successful list response; later responses replace its data in place.
     * onClick and the NO_CONTENT branch check it for null.
     */
    GroupContactsAdapter adapter;

    /**
     * Read once from the "FromGroup" extra. When true, the group-list row is hidden and onClick
     * returns the ids through setResult instead of starting the naming screen.
     */
    boolean fromGroup;

    /**
     * Holds only the latest search request, so the next edit can unsubscribe it; the unfiltered
     * load started in onCreate is not kept here.
     */
    Subscription searchSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_contacts);
        ButterKnife.bind(this);

        actionTitle.setText("选择联系人");

        fromGroup = getIntent().getBooleanExtra("FromGroup", false);

        // Ids to leave out of every list shown; when it is null or empty, nothing is filtered.
        final ArrayList<String> groupUsers = getIntent().getStringArrayListExtra("GroupUsers");

        View headerView = LayoutInflater.from(this).inflate(R.layout.group_contacts_header_view, null);
        View choiceLayout = headerView.findViewById(R.id.choiceGroupLayout);
        if (!fromGroup) {
            choiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GroupContactsActivity.this, GroupListActivity.class));
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes no space in the header.
            choiceLayout.setVisibility(View.GONE);
        }

        EditText searchEdit = (EditText) headerView.findViewById(R.id.searchEdit);
        // The header is added as not selectable, so taps on the search box or the row never reach
        // the item-click listener. It is added before any adapter, so it is in place before the
        // first response attaches the real one.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(null);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new request, and an empty box sends an empty key. Each
                // response replaces the whole list; the previous search is dropped, so an older
                // answer cannot replace a newer one.
                String searchKey = s.toString();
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
                                List<BaseUserInfo> data = listResult.getData();
                                // Entries are removed in place from the response's list. With
                                // groupUsers [a, b] and data [a, c, b], the pass for a removes a
                                // and the pass for b removes b, leaving [c]. An Iterator is used
                                // because removing inside a for-each loop over the list would
                                // throw ConcurrentModificationException.
                                if (groupUsers != null && !groupUsers.isEmpty()) {
                                    for (String userId: groupUsers) {
                                        Iterator<BaseUserInfo> iterator = data.iterator();
                                        while (iterator.hasNext()) {
                                            BaseUserInfo userInfo = iterator.next();
                                            if (userInfo.getUserId().equals(userId)) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }
                                // The first response creates and attaches the adapter; later ones
                                // only swap its data, so the ListView keeps one adapter instance.
                                if (adapter == null) {
                                    adapter = new GroupContactsAdapter(GroupContactsActivity.this, data);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.setData(data);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }, new Result.OnErrorListener() {
                            @Override
                            public void onError() {
                                // A NO_CONTENT result empties the rows already shown instead of
                                // leaving the previous results on screen; before any adapter
                                // exists there is nothing to clear. Any other failure code only
                                // shows the returned message.
                                if (listResult.getReturnValue() == Constants.ReturnValue.NO_CONTENT) {
                                    if (adapter != null) {
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    CommonUtil.showToast(listResult.getErrMsg());
                                }
                            }
                        });

                    }
                });
            }
        });

        // Initial load with a null key, run once in onCreate. Only the success path goes through
        // handleResult here, and a thrown error shows the exception's message.
        ServiceManager.getUserService().getFriendList(pref.getUserInfo().getUserId(), null)
                .compose(new ThreadCompose<Result<List<BaseUserInfo>>>())
                .subscribe(new Subscriber<Result<List<BaseUserInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(final Result<List<BaseUserInfo>> listResult) {
                        listResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                List<BaseUserInfo> data = listResult.getData();
                                if (groupUsers != null && !groupUsers.isEmpty()) {
                                    for (String userId: groupUsers) {
                                        Iterator<BaseUserInfo> iterator = data.iterator();
                                        while (iterator.hasNext()) {
                                            BaseUserInfo userInfo = iterator.next();
                                            if (userInfo.getUserId().equals(userId)) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }
                                if (adapter == null) {
                                    adapter = new GroupContactsAdapter(GroupContactsActivity.this, data);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.setData(data);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition on the parent counts the header row, so position maps to the
                // right user even though the header occupies position 0.
                adapter.toggleSelectedUsers((BaseUserInfo) parent.getItemAtPosition(position));
            }
        });
    }

    @OnClick(R.id.actionRight)
    public void onClick() {
        // Collects only ids, in the order the adapter reports the selection. Before the list has
        // loaded nobody is selected.
        List<BaseUserInfo> selectedUsers = adapter == null ? new ArrayList<BaseUserInfo>() : adapter.getSelectedUsers();

        ArrayList<String> userIds = new ArrayList<>();
        for (BaseUserInfo userInfo: selectedUsers) {
            userIds.add(userInfo.getUserId());
        }

        if (fromGroup) {
            // 从群中回来
            Intent intent = new Intent();
            intent.putStringArrayListExtra("UserIds", userIds);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The picker is not finished here, so it stays underneath; SetGroupNameActivity
            // removes it through App.me once the group has been created.
            Intent intent = new Intent(GroupContactsActivity.this, SetGroupNameActivity.class);
            intent.putStringArrayListExtra("UserIds", userIds);
            startActivity(intent);
        }

    }
}
