/*
 * Lists the cities of a province passed in the "Area" extra and reports the user's pick. onCreate
 * binds the views and requests the province's city list from the common service. On a correct
 * result it fills or refreshes an AreaAdapter, and it registers an item click handler. A click
 * posts an EditAreaEvent with the province and city names on RxBus, closes the province screen
 * through its static reference when that is set, then closes this screen. Without the extra,
 * nothing is loaded and no click handler is registered.
 */
package im.lepu.weizhifu.view.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.EditAreaEvent;
import im.lepu.weizhifu.adapter.AreaAdapter;
import im.lepu.weizhifu.bean.Area;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;

import java.util.List;

import rx.functions.Action1;

public class CityActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.listView)
    ListView listView;
    AreaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        ButterKnife.bind(this);
        actionTitle.setText("选择城市");
        // This is the province chosen on the previous screen. It is final so the click listener
        // below can read its name.
        final Area province = (Area) getIntent().getSerializableExtra("Area");
        if (province != null) {
            ServiceManager.getCommonService().getCityListByProvince(province.getId())
                    .compose(new ThreadCompose<Result<List<Area>>>())
                    .subscribe(new Action1<Result<List<Area>>>() {
                        @Override
                        public void call(final Result<List<Area>> listResult) {
                            // The list is applied inside the correct-result callback. The first
                            // reply creates the adapter and sets it on the list; any later reply
                            // reuses that adapter with the new data and tells it to redraw.
                            listResult.handleResult(new Result.OnCorrectListener() {
                                @Override
                                public void onCorrect() {
                                    if (adapter == null) {
                                        adapter = new AreaAdapter(CityActivity.this, listResult.getData(), true);
                                        listView.setAdapter(adapter);
                                    } else {
                                        adapter.setData(listResult.getData());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            // The listener is registered at once, before the network reply arrives. Until the
            // adapter is set the list has no rows, so there is nothing to click.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Area city = (Area) parent.getItemAtPosition(position);
                    EditAreaEvent editAreaEvent = new EditAreaEvent(province.getName(), city.getName());
                    RxBus.get().send(editAreaEvent);
                    // Finishing the province screen as well takes the user back past both pickers.
                    // The null check skips this when that screen's static reference is not set.
                    if (ProvinceActivity.me != null) {
                        ProvinceActivity.me.finish();
                    }
                    finish();
                }
            });
        }
    }
}
