/*
 * Screen where the user writes text for a video post, previews the chosen video, optionally picks
 * a location and publishes. onCreate reads the video from the launch intent and shows its local
 * cover. Publishing runs on a background thread: it uploads the video and the cover in parallel
 * and waits on a latch for both. It then copies the returned object keys into circleMessageReq,
 * wraps it in circlePublishReq with the user id and any chosen position, and sends it to the
 * circle service. The position comes from onActivityResult, so it only goes out if it was picked
 * before publishing.
 */
package im.lepu.weizhifu.view.world;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.CircleMessageReq;
import im.lepu.weizhifu.bean.CirclePublishReq;
import im.lepu.weizhifu.bean.Position;
import im.lepu.weizhifu.bean.ResourceVideo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.network.UploadImageThread;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.view.BaseActivity;

import java.util.concurrent.CountDownLatch;

import rx.Subscriber;
import rx.Subscription;

/**
 * 发布动态的 Activity, 视频
 */

public class CirclePublishVideoActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.content)
    EmojiconEditText content;
    @BindView(R.id.cover)
    SimpleDraweeView cover;
    /**
     * Stays null when the intent has no "Video" extra; publish and play then do nothing.
     */
    ResourceVideo video;
    /**
     * Keeps the position set in onActivityResult until publish sends it.
     */
    CirclePublishReq circlePublishReq = new CirclePublishReq();
    /**
     * The upload callbacks write the stored object keys into this request's video object; the null
     * check after the latch reads them.
     */
    CircleMessageReq circleMessageReq = new CircleMessageReq();
    ProgressDialog pd;
    /**
     * Kept so onDestroy can cancel the publish call.
     */
    Subscription subscribe;
    @BindView(R.id.location)
    TextView location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_publish_video);
        ButterKnife.bind(this);

        video = (ResourceVideo) getIntent().getSerializableExtra("Video");
        if(video != null) {
            cover.setImageURI(Uri.parse("file://" + video.getCover()));
            Logger.e(video.getCover() + ">>>");
        }
    }

    @OnClick({R.id.actionRight, R.id.playButton, R.id.locationLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionRight: // 发布
                // Without a video there is nothing to upload or publish.
                if (video == null) break;
                // Shown on the UI thread before the worker starts; it is dismissed either in the
                // upload-failure branch or by the subscriber.
                pd = ProgressDialog.show(this, null, "正在提交");

                // The uploads and the latch wait block, so they run on a plain thread off the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Count 2, one for each of the two upload threads the latch is handed to;
                        // await below waits for both count-downs.
                        CountDownLatch latch = new CountDownLatch(2);
                        new UploadImageThread(CirclePublishVideoActivity.this, OssManager.videoBucket, video.getUrl(), latch,
                                new UploadImageThread.OnUploadFinishListener() {
                            @Override
                            public void onUploadFinish(PutObjectResult result, String objectKey) {
                                // The server gets the stored object key, not the local path that
                                // was uploaded.
                                circleMessageReq.getVideo().setUrl(objectKey);
                            }
                        }, new UploadImageThread.OnUploadFailListener() {
                            @Override
                            public void onUploadFail(Exception e) {

                            }
                        }).start();
                        // The cover goes to the picture bucket and the video to the video bucket.
                        new UploadImageThread(CirclePublishVideoActivity.this, OssManager.pictureBucket , video.getCover(), latch,
                                new UploadImageThread.OnUploadFinishListener() {
                            @Override
                            public void onUploadFinish(PutObjectResult result, String objectKey) {
                                circleMessageReq.getVideo().setCover(objectKey);
                            }
                        }, new UploadImageThread.OnUploadFailListener() {
                            @Override
                            public void onUploadFail(Exception e) {

                            }
                        }).start();

                        try {
                            // If interrupted, the trace is printed and the flow still reaches the
                            // null check below.
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A failed upload leaves its URL unset: nothing is published and the user
                        // is told, so a later tap tries again.
                        if (circleMessageReq.getVideo().getUrl() == null || circleMessageReq.getVideo().getCover() == null) {
                            pd.dismiss();
                            CommonUtil.showToast("上传文件失败,请重试!");
                            return;
                        }

                        // The text is trimmed; empty text is not rejected.
                        circleMessageReq.setContent(content.getText().toString().trim());
                        circleMessageReq.setType(2);
                        circlePublishReq.setCircleInfo(circleMessageReq);
                        // The user id comes from the preferences object that the activity
                        // inherits.
                        circlePublishReq.setUserId(pref.getUserInfo().getUserId());

                        // The dialog is dismissed on both completion and error; onNext shows the
                        // toast and closes the screen once the server accepts the post.
                        subscribe = ServiceManager.getCircleService().publishCircle(circlePublishReq).compose(new ThreadCompose<>())
                                .subscribe(new Subscriber<Result>() {
                                    @Override
                                    public void onCompleted() {
                                        if(pd != null && pd.isShowing()) pd.dismiss();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        if(pd != null && pd.isShowing()) pd.dismiss();
                                    }

                                    @Override
                                    public void onNext(Result voidResult) {
                                        // The success toast and finish run only through the
                                        // onCorrect listener passed to handleResult.
                                        voidResult.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
                                                CommonUtil.showToast("发布完成!");
                                                finish();
                                            }
                                        });
                                    }
                                });
                    }
                }).start();
                break;

            case R.id.locationLayout:
                // The picked position comes back through onActivityResult with this request code.
                startActivityForResult(new Intent(this, CirclePositionActivity.class), Constants.RequestCode.REQUEST_POSITION);
                break;

            case R.id.playButton:
                // Playback gets the same video path that publish uploads.
                if (this.video == null) break;
                Intent intent = new Intent(this, VideoActivity.class);
                intent.putExtra("VideoUrl", this.video.getUrl());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the position request is handled; a cancelled picker leaves any
        // earlier position in place.
        if(resultCode == RESULT_OK && requestCode == Constants.RequestCode.REQUEST_POSITION) {
            // 获取选择的位置信息
            Position position = (Position) data.getSerializableExtra("Position");
            // A zero longitude or latitude counts as no location: for example, latitude 0 clears
            // the request's position and empties the label.
            if(position.getLongitude() != 0 && position.getLatitude() != 0)  {
                circlePublishReq.setPosition(position);
                location.setText(position.getAddress());
            } else {
                circlePublishReq.setPosition(null);
                location .setText("");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a late response from dismissing the dialog or calling finish after the
        // screen is gone.
        if(subscribe != null && !subscribe.isUnsubscribed()) subscribe.unsubscribe();
    }
}
