/*
 * Shows a paged list of lucky-buy commodities, requesting 20 per page. refreshListData resets
 * pageIndex to 1 and replaces the adapter's data. The load-more listener increments pageIndex
 * before its request, appends the results, and undoes the increment when the request fails or
 * returns nothing. Both paths share adapter and pageIndex, and the adapter is created on the first
 * non-empty page either of them receives. Pulling to refresh or tapping the empty image reloads
 * from page 1, and tapping a row opens the detail screen.
 */
package im.lepu.weizhifu.view.addValue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.adapter.CommodityAdapter;
import im.lepu.weizhifu.bean.Commodity;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.LoadMoreListView;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action0;

public class LuckyBuyListActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.empty)
    ImageView empty;
    @BindView(R.id.listView)
    LoadMoreListView listView;
    @BindView(R.id.refreshLayout)
    PullRefreshLayout refreshLayout;

    CommodityAdapter adapter;
    /**
     * This is the last page requested. Refresh sets it to 1, and load-more moves it forward or
     * back by one.
     */
    int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy);
        ButterKnife.bind(this);
        actionTitle.setText("拼好运");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LuckyBuyListActivity.this, LuckyBuyDetailActivity.class);
                // The row id supplied by the list's adapter is sent as the "CommodityId" extra
                // that the detail screen reads.
                intent.putExtra("CommodityId", id);
                startActivity(intent);
            }
        });
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshListData();
            }
        });

        // The first load runs before the refresh listener is attached, because that listener is
        // only needed for later pulls.
        refreshListData();
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListData();
            }
        });

        listView.setLoadMoreListener(new LoadMoreListView.LoadDataListener() {
            @Override
            public void loadData() {
                ServiceManager.getCommodityService()
                        .getLuckBuyList(20, ++pageIndex)
                        .compose(new ThreadCompose<Result<List<Commodity>>>())
                        .subscribe(new Subscriber<Result<List<Commodity>>>() {
                            @Override
                            public void onCompleted() {
                                listView.loadComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // Rolling back the page number makes the next scroll request the
                                // same page again rather than skipping it.
                                pageIndex--;
                                listView.loadComplete();
                                // A ListView shows its empty view only while the adapter is null
                                // or has no items, so a failure here does not hide rows that are
                                // already loaded.
                                listView.setEmptyView(empty);
                            }

                            @Override
                            public void onNext(Result<List<Commodity>> listResult) {
                                if (listResult == null || listResult.getData() == null || listResult.getData().isEmpty()) {
                                    listView.setEmptyView(empty);
                                    // For an empty page, the counter drops back. For example, if
                                    // page 3 returns nothing, pageIndex returns to 2 and the next
                                    // load asks for 3 again.
                                    pageIndex--;
                                } else {
                                    // The adapter is still null when no earlier request has
                                    // returned data, so the first non-empty page creates it here.
                                    if (adapter == null) {
                                        adapter = new CommodityAdapter(LuckyBuyListActivity.this, listResult.getData());
                                        listView.setAdapter(adapter);
                                    } else {
                                        // The items are appended to the list returned by
                                        // adapter.getData, and then the list view is told to
                                        // redraw.
                                        adapter.getData().addAll(listResult.getData());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
            }
        });
    }

    private void refreshListData() {
        // The assignment inside the argument resets pagination to page 1, so the next load-more
        // requests page 2.
        ServiceManager.getCommodityService().getLuckBuyList(20, pageIndex = 1).compose(
                new ThreadCompose<Result<List<Commodity>>>()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                refreshLayout.setRefreshing(true);
            }
        }).subscribe(new Subscriber<Result<List<Commodity>>>() {
            @Override
            public void onCompleted() {
                // The spinner is turned off on completion here and on error below, so it does not
                // stay spinning.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                refreshLayout.setRefreshing(false);
                listView.setEmptyView(empty);
            }

            @Override
            public void onNext(Result<List<Commodity>> listResult) {
                // An empty response leaves any existing adapter contents unchanged and only
                // registers the empty view.
                if (listResult == null || listResult.getData() == null || listResult.getData().isEmpty()) {
                    listView.setEmptyView(empty);
                } else {
                    if (adapter == null) {
                        adapter = new CommodityAdapter(LuckyBuyListActivity.this, listResult.getData());
                        listView.setAdapter(adapter);
                    } else {
                        // Unlike load-more, a refresh replaces the adapter's data instead of
                        // appending to it.
                        adapter.setData(listResult.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
