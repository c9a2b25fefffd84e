/*
 * Lists the user's bills for one pay type in pages of 20; pulling to refresh reloads page 1 and
 * reaching the end of the list appends the next page. The PayType intent extra sets both the
 * title, taken from Constants.PAY_TYPE, and the query. refreshListData and the load-more listener
 * share pageIndex, the adapter and the load-more subscription. Refresh cancels a pending load-more
 * and resets pageIndex to 1, while load-more increments it before requesting and steps it back on
 * failure. The first successful response of either kind creates the adapter, and later ones
 * replace or append its data.
 */
package im.lepu.weizhifu.view.pocket;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.adapter.BillAdapter;
import im.lepu.weizhifu.bean.Bill;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.LoadMoreListView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class BillActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.listView)
    LoadMoreListView listView;
    @BindView(R.id.refreshLayout)
    PullRefreshLayout refreshLayout;
    BillAdapter adapter;
    /**
     * pageIndex is the last page requested; payType indexes Constants.PAY_TYPE and is -1 when the
     * extra is absent.
     */
    private int pageIndex, payType;
    /**
     * The load-more request, dropped by a refresh so its page is not appended after page 1.
     */
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ButterKnife.bind(this);
        payType = getIntent().getIntExtra("PayType", -1);
        // Without a PayType the screen stays blank: no title is set, nothing is loaded, and
        // neither the refresh nor the load-more listener is attached.
        if (payType == -1) {
            return;
        }


        actionTitle.setText(String.format("%s流水", Constants.PAY_TYPE[payType]));
        // Loads page 1 right away, before the listeners are attached.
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
                // ++pageIndex advances before the request. After a refresh at page 1 this asks for
                // page 2, and a failure restores 1, so the next load-more asks for page 2 again.
                subscribe = ServiceManager.getCommonService().getBillList(pref.getUserInfo().getUserId(), payType, 20, ++pageIndex)
                        .compose(new ThreadCompose<Result<List<Bill>>>())
                        .subscribe(new Subscriber<Result<List<Bill>>>() {
                            @Override
                            public void onCompleted() {
                                // loadComplete runs on both completion and error, so the list
                                // leaves its loading state either way.
                                listView.loadComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                listView.loadComplete();
                                pageIndex--;
                            }

                            @Override
                            public void onNext(final Result<List<Bill>> listResult) {
                                listResult.handleResult(new Result.OnCorrectListener() {
                                    @Override
                                    public void onCorrect() {
                                        // If load-more answers before any refresh has succeeded,
                                        // its page becomes the adapter's whole data.
                                        if (adapter == null) {
                                            adapter = new BillAdapter(BillActivity.this, listResult.getData());
                                            listView.setAdapter(adapter);
                                        } else {
                                            // Appends in place through the adapter's own list,
                                            // then notifies it so the new rows appear.
                                            adapter.getData().addAll(listResult.getData());
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, new Result.OnErrorListener() {
                                    @Override
                                    public void onError() {
                                        CommonUtil.showToast(listResult.getErrMsg());
                                        // A page the server rejects is undone as well, so the same
                                        // page number is requested next time.
                                        pageIndex--;
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void refreshListData() {
        // loadComplete is called here because the cancelled load-more will never reach its own
        // callbacks to call it.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
            listView.loadComplete();
        }
        // pageIndex = 1 resets paging as part of the call, so the next load-more asks for page 2.
        ServiceManager.getCommonService().getBillList(pref.getUserInfo().getUserId(), payType, 20, pageIndex = 1)
                .compose(new ThreadCompose<Result<List<Bill>>>())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The spinner turns on when the request starts, which also covers the
                        // first load from onCreate, and turns off on completion or error.
                        refreshLayout.setRefreshing(true);
                    }
                })
                .subscribe(new Subscriber<Result<List<Bill>>>() {
                    @Override
                    public void onCompleted() {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(final Result<List<Bill>> listResult) {
                        listResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                if (adapter == null) {
                                    adapter = new BillAdapter(BillActivity.this, listResult.getData());
                                    listView.setAdapter(adapter);
                                } else {
                                    // setData replaces the list, so rows from earlier pages are
                                    // dropped on refresh.
                                    adapter.setData(listResult.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }


}
