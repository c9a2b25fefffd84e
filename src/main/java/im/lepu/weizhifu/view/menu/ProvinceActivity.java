/*
 * Shows a list of provinces fetched from the common service and opens CityActivity for the tapped
 * entry. onCreate binds the views, starts the request and installs the click listener. The
 * response either fills a new AreaAdapter or refreshes the existing one, and onDestroy cancels the
 * request and drops the static reference.
 */
package im.lepu.weizhifu.view.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.adapter.AreaAdapter;
import im.lepu.weizhifu.bean.Area;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.view.BaseActivity;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ProvinceActivity extends BaseActivity {

    /**
     * Set to the most recently created instance in onCreate; cleared when that instance is destroyed.
     */
    public static ProvinceActivity me;
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Created on the first correct response and reused for every later one.
     */
    AreaAdapter adapter;
    /**
     * Held so that onDestroy can cancel the province request.
     */
    Subscription subscribe;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        setContentView(R.layout.activity_area);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        actionTitle.setText("选择省份");
        subscribe = ServiceManager.getCommonService()
            .getProvinceList()
            .compose(new ThreadCompose<Result<List<Area>>>())
            .subscribe(new Action1<Result<List<Area>>>() {

                @Override public void call(final Result<List<Area>> listResult) {
                    listResult.handleResult(new Result.OnCorrectListener() {
                        @Override public void onCorrect() {
                            // The first correct response creates the adapter and attaches it to
                            // the list; any later one swaps its data into the same adapter and
                            // redraws the list.
                            if (adapter == null) {
                                adapter = new AreaAdapter(ProvinceActivity.this,listResult.getData(),false);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.setData(listResult.getData());
                                adapter.notifyDataSetChanged();
                            }

                        }
                    });
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is passed to CityActivity under the
                // key "Area".
                Area item = (Area) parent.getItemAtPosition(position);
                Intent intent = new Intent(ProvinceActivity.this,CityActivity.class);
                intent.putExtra("Area",item);
                startActivity(intent);
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Compared with this so that destroying an older instance does not clear a newer
        // instance's reference.
        if (me == this) me = null;
        // Cancelling keeps the response callback from touching the views of a destroyed activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) subscribe.unsubscribe();
    }
}
