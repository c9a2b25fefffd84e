/*
 * Shows a paged list of group-buy commodities with pull-to-refresh and load-more. refreshListData
 * requests page 1 and replaces the adapter's data, while the load-more listener requests the next
 * page and appends to it. Both paths share pageIndex and the lazily created adapter. Both set the
 * empty image as the list's empty view when a request fails or returns no items. Pulling down or
 * tapping the empty image reloads page 1, and tapping a row opens GroupBuyDetailActivity with the
 * row's id as "CommodityId".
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
import im.lepu.weizhifu.network.CommodityService;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.LoadMoreListView;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action0;

public class GroupBuyListActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.listView)
    LoadMoreListView listView;
    @BindView(R.id.refreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.empty)
    ImageView empty;
    /**
     * Created by the first non-empty response from either path, so it stays null until something
     * has loaded; later responses change its data instead of replacing it.
     */
    CommodityAdapter adapter;
    /**
     * Last page requested. refreshListData resets it to 1, and load-more increments it before each
     * request and decrements it again when that request fails or returns nothing, so the next
     * load-more retries the same page.
     */
    int pageIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_buy);
        ButterKnife.bind(this);

        actionTitle.setText("拼团好购");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupBuyListActivity.this, GroupBuyDetailActivity.class);
                // id is the value CommodityAdapter reports for the row, and the detail screen
                // reads it as the commodity id.
                intent.putExtra("CommodityId", id);
                startActivity(intent);
            }
        });
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty image doubles as a retry button, reloading from page 1.
                refreshListData();
            }
        });
         /* list init*/

        refreshListData();
        // Attached after the initial load has started; pulling down repeats that same page-1 load.
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListData();

            }
        });
        listView.setLoadMoreListener(new LoadMoreListView.LoadDataListener() {
            @Override
            public void loadData() {
                // The prefix increment raises the field before the request, so right after a
                // refresh the first load-more asks for page 2 with GROUP_BUY_LIST_COUNT items.
                ServiceManager.getCommodityService().getGroupBuyList(Constants.Count.GROUP_BUY_LIST_COUNT, ++pageIndex)
                        .compose(new ThreadCompose<Result<List<Commodity>>>())
                        .subscribe(new Subscriber<Result<List<Commodity>>>() {
                            @Override
                            public void onCompleted() {
                                // loadComplete is called here and again in onError, so the list is
                                // told on either outcome.
                                listView.loadComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                listView.loadComplete();
                                // Undo the increment so the failed page is requested again next
                                // time.
                                pageIndex--;
                                listView.setEmptyView(empty);
                            }


                            @Override
                            public void onNext(Result<List<Commodity>> listResult) {
                                if (listResult != null && listResult.getData() != null && !listResult.getData().isEmpty()) {
                                    if (adapter == null) {
                                        adapter = new CommodityAdapter(GroupBuyListActivity.this, listResult.getData());
                                        listView.setAdapter(adapter);
                                    } else {
                                        // New items are added to the list the adapter already
                                        // holds, keeping earlier pages above them.
                                        adapter.getData().addAll(listResult.getData());
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    // An empty or missing page rolls pageIndex back and sets the
                                    // empty image as the list's empty view.
                                    listView.setEmptyView(empty);
                                    pageIndex--;
                                }
                            }
                        });
            }
        });

    }

    private void refreshListData() {
        CommodityService commodityService = ServiceManager.getCommodityService();
        // Reset before the request so a load-more triggered afterwards asks for page 2.
        pageIndex = 1;
        commodityService.getGroupBuyList(Constants.Count.GROUP_BUY_LIST_COUNT, 1)
                .compose(new ThreadCompose<Result<List<Commodity>>>())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        refreshLayout.setRefreshing(true);
                    }
                })
                .subscribe(new Subscriber<Result<List<Commodity>>>() {
                    @Override
                    public void onCompleted() {
                        // The spinner is turned off on completion and again in onError, covering
                        // both outcomes.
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
                        if (listResult != null && listResult.getData() != null && !listResult.getData().isEmpty()) {
                            if (adapter == null) {
                                adapter = new CommodityAdapter(GroupBuyListActivity.this, listResult.getData());
                                listView.setAdapter(adapter);
                            } else {
                                // A refresh replaces the data rather than appending, so any pages
                                // loaded by load-more are dropped.
                                adapter.setData(listResult.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // When page 1 is empty or missing, the adapter's data is set to null
                            // and the empty image becomes the list's empty view.
                            if (adapter != null) adapter.setData(null);
                            listView.setEmptyView(empty);
                        }
                    }
                });
    }
}
