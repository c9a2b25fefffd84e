/*
 * Fragment for the world tab: it inflates its layout, binds views, sets the title and requests a
 * single world entry from the circle service. On a correct result it fills in the entry's content
 * and formatted date; on error it shows the exception message as a toast. The menu button posts a
 * "ToggleMenu" event on RxBus, and the circle row opens CircleActivity. The request's subscription
 * is kept so onDestroy can cancel it.
 */
package im.lepu.weizhifu.view.world;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rockerhieu.emojicon.EmojiconTextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.WorldBean;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseFragment;

import rx.Subscriber;
import rx.Subscription;

public class WorldFragment extends BaseFragment {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.circleDate)
    TextView circleDate;
    @BindView(R.id.circleContent)
    EmojiconTextView circleContent;
    Subscription subscribe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_world, container, false);
        // Binding must come before setText and the request callbacks, which use the bound fields.
        ButterKnife.bind(this, view);

        actionTitle.setText("世界");

        // A new request starts each time the view is created.
        subscribe = ServiceManager.getCircleService().getWordList().compose(new ThreadCompose<>()).subscribe(new Subscriber<Result<WorldBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                CommonUtil.showToast(e.getMessage());
            }

            @Override
            public void onNext(Result<WorldBean> worldBeanResult) {
                worldBeanResult.handleResult(new Result.OnCorrectListener() {
                    @Override
                    public void onCorrect() {
                        WorldBean data = worldBeanResult.getData();
                        circleContent.setText(data.getContent());
                        // The raw time is formatted by CommonUtil.get_MD_DateTimeString before
                        // display.
                        circleDate.setText(CommonUtil.get_MD_DateTimeString(data.getTime()));
                    }
                });
            }
        });
        return view;
    }

    @OnClick({R.id.menu, R.id.circleLayout, R.id.musicLayout, R.id.movieLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu:
                // The fragment does not open the menu itself; it posts this string on RxBus for
                // whatever subscribes to it.
                RxBus.get().send("ToggleMenu");
                break;

            case R.id.circleLayout:
                startActivity(new Intent(getActivity(), CircleActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so its callbacks do not write to the views once the fragment
        // is destroyed.
        if(subscribe != null && !subscribe.isUnsubscribed()) subscribe.unsubscribe();
    }
}
