/*
 * Shows the paged circle feed and starts new photo or video posts from it. onCreate loads page 1,
 * pull-to-refresh reloads page 1, and the list's load-more callback fetches the next page; all
 * three share pageIndex and one CircleAdapter. The action button opens a CircleTypePop, and a
 * CircleTypeEvent on RxBus carrying one of its item types starts the album picker or the recorder.
 * Delete, like and comment events on the same bus edit the items shown. Picker and recorder
 * results come back through onActivityResult and are passed to the publish screens, and onDestroy
 * cancels the three held subscriptions.
 */
package im.lepu.weizhifu.view.world;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.orhanobut.logger.Logger;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.CircleCommentEvent;
import im.lepu.weizhifu.RxBusEvent.CircleCommentLayoutClickEvent;
import im.lepu.weizhifu.RxBusEvent.CircleLikeEvent;
import im.lepu.weizhifu.RxBusEvent.CircleTypeEvent;
import im.lepu.weizhifu.RxBusEvent.DeleteCircleEvent;
import im.lepu.weizhifu.adapter.CircleAdapter;
import im.lepu.weizhifu.bean.CircleMessageResp;
import im.lepu.weizhifu.bean.ResourceVideo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.CircleTypePop;
import im.lepu.weizhifu.view.component.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class CircleActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.action)
    ImageView action;
    @BindView(R.id.listView)
    LoadMoreListView listView;
    @BindView(R.id.refreshLayout)
    PullRefreshLayout refreshLayout;

    /**
     * Created by whichever succeeds first, the first page or a load-more; refresh replaces its
     * data and load-more appends to it.
     */
    CircleAdapter adapter;

    /**
     * subscribe is the bus listener, loadMoreSubscription the latest load-more request and
     * refreshSubscription the latest refresh. Each new request overwrites the previous handle,
     * and onDestroy cancels whatever each one holds.
     */
    Subscription subscribe, loadMoreSubscription, refreshSubscription;

    /**
     * Recorder session settings built by the most recent startVideoRecord call.
     */
    VideoSessionCreateInfo createInfo;

    /**
     * Number of the last page loaded; refresh sets it back to 1 and load-more moves it forward.
     */
    int pageIndex=1;
    /**
     * The item that like and comment events adjust; it is set by an item click or by a
     * CircleCommentLayoutClickEvent.
     */
    CircleMessageResp circleMessageResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        ButterKnife.bind(this);
        actionTitle.setText("圈子");
        action.setImageResource(R.drawable.camera_icon02);
        // The first load uses the same path as a pull refresh.
        refreshDataList();
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDataList();
            }
        });
        listView.setLoadMoreListener(new LoadMoreListView.LoadDataListener() {
            @Override
            public void loadData() {
                // The pre-increment moves pageIndex before the request, so the call asks for the
                // page after the last one loaded.
                loadMoreSubscription = ServiceManager.getCircleService().getCircleList(pref.getUserInfo().getUserId(), Constants.Count.CIRCLE_COUNT, ++pageIndex)
                        .compose(new ThreadCompose<>())
                        .subscribe(new Subscriber<Result<List<CircleMessageResp>>>() {
                            @Override
                            public void onCompleted() {
                                // Both completion and error call loadComplete on the list, so a
                                // load-more never stays open after its request ends.
                                listView.loadComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Rolls the page back so the next load-more asks for the same page
                                // again, e.g. after page 3, a failed request for 4 leaves
                                // pageIndex at 3.
                                pageIndex--;
                                listView.loadComplete();
                            }

                            @Override
                            public void onNext(final Result<List<CircleMessageResp>> listResult) {
                                if (listResult == null)
                                    return;
                                listResult.handleResult(new Result.OnCorrectListener() {
                                                             @Override
                                                             public void onCorrect() {
                                                                 // If no adapter exists yet, this page becomes its
                                                                 // first data; otherwise its rows are appended after
                                                                 // the ones already shown.
                                                                 if (adapter == null) {
                                                                     adapter = new CircleAdapter(CircleActivity.this, listResult.getData());
                                                                     listView.setAdapter(adapter);
                                                                 } else {
                                                                     adapter.getData().addAll(listResult.getData());
                                                                     adapter.notifyDataSetChanged();
                                                                 }
                                                             }
                                                         }
                                        , new Result.OnErrorListener() {
                                            @Override
                                            public void onError() {
                                                // A result that handleResult rejects also undoes the
                                                // increment.
                                                pageIndex--;
                                            }
                                        }

                                );
                            }
                        });
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so that later like and comment events apply to this item.
                circleMessageResp=(CircleMessageResp) parent.getItemAtPosition(position);
                Intent intent = new Intent(CircleActivity.this, CircleDetailActivity.class);
                intent.putExtra("CircleId", circleMessageResp.getCircleId());
                // The detail screen receives the type computed by getCircleType for this item.
                intent.putExtra("Type", getCircleType(circleMessageResp));
                startActivity(intent);
            }
        });
        subscribe = RxBus.get()
                .toObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Every bus object arrives here; only the five event types checked below
                        // are acted on.
                        if (o instanceof CircleTypeEvent) {
                            switch (((CircleTypeEvent) o).getItemType()) {
                                case CircleTypePop.VIDEO:
                                    Logger.i("<VIDEO>");
                                    startVideoRecord();
                                    break;
                                case CircleTypePop.ALBUM:
                                    Logger.i("<ALBUM>");
                                    // Opens the image picker with the camera shown, multi-select
                                    // up to 9 and nothing preselected; the chosen images come back
                                    // as REQUEST_ALBUM.
                                    MultiImageSelector.create(CircleActivity.this).showCamera(true).origin(new ArrayList<String>()).multi().count(9).start(CircleActivity.this, Constants.RequestCode.REQUEST_ALBUM);
                                    break;
                                case CircleTypePop.CANCEL:
                                    Logger.i("<CANCEL>");
                                    break;
                            }
                        } else if (o instanceof DeleteCircleEvent) {
                            // Removal happens only when the item is present by equals, so a delete
                            // for an item not in the list changes nothing.
                            if (adapter.getData().contains(((DeleteCircleEvent) o).getResp())) {
                                adapter.getData().remove(((DeleteCircleEvent) o).getResp());
                                adapter.notifyDataSetChanged();
                            }
                        } else if (o instanceof CircleLikeEvent) {
                            // Applies to the remembered item: a plus sets isLike to 1 and adds one
                            // like, otherwise isLike becomes 0 and one is taken off, e.g. 5 likes
                            // become 6 or 4.
                            if (((CircleLikeEvent) o).isPlus()) {
                                circleMessageResp.setIsLike(1);
                                circleMessageResp.setLikeCount(circleMessageResp.getLikeCount()+1);
                            } else {
                                circleMessageResp.setIsLike(0);
                                circleMessageResp.setLikeCount(circleMessageResp.getLikeCount()-1);
                            }
                            adapter.notifyDataSetChanged();
                        }else if(o instanceof CircleCommentLayoutClickEvent){
                            // Only records which item the following comment events refer to.
                            circleMessageResp=((CircleCommentLayoutClickEvent) o).getCircleMessage();
                        }else if(o instanceof CircleCommentEvent){
                            // With no item chosen yet there is no count to change.
                            if(circleMessageResp==null)
                                return;
                            if(((CircleCommentEvent) o).isPlus()){
                                circleMessageResp.setCommentCount(circleMessageResp.getCommentCount()+1);
                            }else {
                                circleMessageResp.setCommentCount(circleMessageResp.getCommentCount()-1);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Loads page 1; on a correct result it resets pageIndex and replaces or creates the adapter
     * data. Both completion and error stop the refresh spinner.
     */
    private void refreshDataList() {
        refreshSubscription = ServiceManager.getCircleService().getCircleList(pref.getUserInfo().getUserId(), Constants.Count.CIRCLE_COUNT, 1)
                .compose(new ThreadCompose<>())
                .subscribe(new Subscriber<Result<List<CircleMessageResp>>>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(final Result<List<CircleMessageResp>> listResult) {
                        // A null result is skipped; an error result shows its message and keeps
                        // the rows already shown.
                        if (listResult == null)
                            return;
                        listResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // the list now holds only the first page again
                                pageIndex = 1;
                                if (adapter == null) {
                                    adapter = new CircleAdapter(CircleActivity.this, listResult.getData());
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.setData(listResult.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 开启视频录制
     */
    private void startVideoRecord() {
        // Export settings for the recorder: the high profile at a bitrate of 172800, the faster
        // preset, the zerolatency tune and faststart muxing.
        MovieExportOptions movie_options = new MovieExportOptions.Builder()
                .setVideoProfile("high")
                .setVideoBitrate(172800)
                .setVideoPreset("faster")
                .setOutputVideoTune("zerolatency")
                .configureMuxer("movflags", "+faststart")
                .build();

        // Recording uses an output duration limit of 10, 360x480 video and the back camera, with
        // beauty off and the editor and importer pages on.
        createInfo = new VideoSessionCreateInfo.Builder()
                .setOutputDurationLimit(10)
                .setBeautySkinOn(false)
                .setHasEditorPage(true)
                .setHasImporter(true)
                .setVideoSize(360, 480)
                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setMovieExportOptions(movie_options)
                .setCaptureHeight(getResources().getDimension(R.dimen.capture_height)).build();

        EditorCreateInfo editorCreateInfo = new EditorCreateInfo();
        editorCreateInfo.setSessionCreateInfo(createInfo);
        // One timestamp names both outputs, so the thumbnail and video share a base name, e.g. WZF
        // plus yyyyMMddHHmmss, ending in .png and .mp4.
        String dateStr = DateTime.now().toString("yyyyMMddHHmmss");
        editorCreateInfo.setOutputThumbnailSize(360, 480);
        editorCreateInfo.setOutputThumbnailPath(Constants.Url.TempDirPath + "/WZF" + dateStr + ".png");
        editorCreateInfo.setOutputVideoPath(Constants.Url.TempDirPath + "/WZF" + dateStr + ".mp4");
        Logger.e(">>>>>>>>>>>>" + Constants.Url.TempDirPath + "/WZF" + dateStr + ".png");
        Logger.e(">>>>>>>>>>>>" + Constants.Url.TempDirPath + "/WZF" + dateStr + ".mp4");
        // The recorder's result returns through onActivityResult under REQUEST_VIDEO.
        new QupaiServiceImpl.Builder().setEditorCreateInfo(editorCreateInfo).build().showRecordPage(CircleActivity.this, Constants.RequestCode.REQUEST_VIDEO);
    }

    @OnClick(R.id.action)
    public void onClick() {
        // A new popup is built on every click; dismissing it sets the window's background alpha
        // back to 1f.
        CircleTypePop circleTypePop = new CircleTypePop(this);
        circleTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtil.setBackAlpha(CircleActivity.this, 1f);
            }
        });
        circleTypePop.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled picker or recording does nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Constants.RequestCode.REQUEST_ALBUM:
                // The picker's own result intent is retargeted to the image publish screen, so its
                // extras are passed along unchanged.
                data.setClass(this, CirclePublishImageActivity.class);
                startActivity(data);
                break;
            case Constants.RequestCode.REQUEST_VIDEO:
                EditorResult result = new EditorResult(data);
                String resultPath = result.getPath();
                String[] thumbnail = result.getThumbnail();
                result.getDuration();
                // The edited video's path and the second thumbnail entry are what the video
                // publish screen receives.
                ResourceVideo video = new ResourceVideo(resultPath, thumbnail[1]);

                Intent intent = new Intent(this, CirclePublishVideoActivity.class);
                intent.putExtra("Video", video);
                startActivity(intent);
                break;
            case Constants.RequestCode.REQUEST_CIRCLE_COMMENT:
                Logger.e("COMMENT>>>>>");
                break;
        }
    }

    /**
     * Type 1 with more than one image gives 1, and type 1 with one or no image, or a null image
     * list, gives 0. Any other type gives 2, so type 1 with 3 images gives 1.
     */
    int getCircleType(CircleMessageResp resp) {
        int type = resp.getType();
        if (type == 1) {
            return resp.getImages() != null && resp.getImages().size() > 1 ? 1 : 0;
        } else {
            return 2;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events and pending page callbacks from touching views after the
        // screen is destroyed.
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed())
            loadMoreSubscription.unsubscribe();
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed())
            refreshSubscription.unsubscribe();
    }
}
