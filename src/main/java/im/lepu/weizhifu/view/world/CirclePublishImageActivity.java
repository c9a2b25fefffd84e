package im.lepu.weizhifu.view.world;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.adapter.CirclePublishImageAdapter;
import im.lepu.weizhifu.bean.CircleMessageReq;
import im.lepu.weizhifu.bean.CirclePublishReq;
import im.lepu.weizhifu.bean.Position;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.network.UploadImageThread;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.NoScrollGridView;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import me.nereo.multi_image_selector.MultiImageSelector;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Function: 圈子-发布图片
 */
public class CirclePublishImageActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.content)
    EmojiconEditText content;
    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    @BindView(R.id.location)
    TextView location;

    String addIcon;
    CirclePublishImageAdapter adapter;
    ArrayList<String> adapterData;//显示数据
    /**
     * Paths as the selector returned them, passed back through origin as the preselected images;
     * the delete handler removes the same index here as in adapterData.
     */
    ArrayList<String> sourceList;//原始数据源（MultiImageSelector用）

    /**
     * Filled in across steps: the position comes from the location picker, then the circle info
     * and user id are set at publish time.
     */
    CirclePublishReq circlePublishReq = new CirclePublishReq();
    /**
     * Reused across attempts; its image key list is cleared before each upload round.
     */
    CircleMessageReq circleMessageReq = new CircleMessageReq();
    /**
     * Shown while uploading and publishing, and dismissed on completion or failure.
     */
    ProgressDialog pd;

    /**
     * subscribe listens on RxBus for image deletions for the activity's lifetime; subscribePublish
     * is the publish request. onDestroy ends both.
     */
    private Subscription subscribe, subscribePublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_publish);
        ButterKnife.bind(this);

        addIcon = "res://" + getPackageName() + "/" + R.drawable.add_photo_icon;
        sourceList = getIntent().getStringArrayListExtra("source_select_result");
        adapterData = new ArrayList<>(9);
        ArrayList<String> list = getIntent().getStringArrayListExtra("select_result");
        //把返回的字符串加上"file://"，不然无法显示
        for (String imagePath : list) {
            adapterData.add("file://" + imagePath);
        }
        //小于九张图片的话，最后加上一张“加号”图片
        if (adapterData.size() < 9)
            adapterData.add(addIcon);
        adapter = new CirclePublishImageAdapter(this, adapterData);
        gridView.setAdapter(adapter);
        //监听GridView的单击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid items are the strings in adapterData, so position maps directly to an image
                // or to the add icon.
                String image = (String) parent.getItemAtPosition(position);
                //点击“加号”
                if (image.startsWith("res://")) {
                    // 打开选择,本次允许选择的数量
                    MultiImageSelector.create(CirclePublishImageActivity.this)
                            .showCamera(true) // 是否显示相机. 默认为显示
                            .multi() // 多选模式, 默认模式;
                            .origin(sourceList)
                            .start(CirclePublishImageActivity.this, Constants.RequestCode.REQUEST_ALBUM);
                } else {
                    //点击图片，进入图片预览模式
                    Intent intent = new Intent(CirclePublishImageActivity.this, PhotoPreviewActivity.class);
                    intent.putStringArrayListExtra("select_result", adapterData);
                    // The preview receives the full list and the tapped index; deletions made
                    // there are handled by the RxBus subscription below.
                    intent.putExtra("ImageIndex", position);
                    intent.putExtra("HasDel", true);
                    startActivityForResult(intent, Constants.RequestCode.REQUEST_PREVIEW);
                }
            }
        });
        //监听事件
        subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Events of any other type on the shared bus are ignored.
                if (o instanceof PhotoPreviewActivity.DeleteImageEvent) {
                    //删除指定图片
                    adapterData.remove(((PhotoPreviewActivity.DeleteImageEvent) o).getImageIndex());
                    sourceList.remove(((PhotoPreviewActivity.DeleteImageEvent) o).getImageIndex());
                    //图片小于9张时加上“加号”图标
                    if (adapterData.size() < 9 && !adapterData.contains(addIcon))
                        adapterData.add(addIcon);
                    //刷新adapter
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //获取从MultiImageSelectorActivity返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.RequestCode.REQUEST_ALBUM:
                    //处理图片选择
                    ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
                    //记录原始数据源
                    sourceList = data.getStringArrayListExtra("source_select_result");
                    //从新封装图片列表
                    if (adapterData == null)
                        adapterData = new ArrayList<>(9);
                    else
                        adapterData.clear();
                    //把返回的字符串加上"file://"，不然无法显示
                    for (String imagePath : imageList) {
                        adapterData.add("file://" + imagePath);
                    }
                    //小于9张添加一个“加号”图标
                    if (adapterData.size() < 9)
                        adapterData.add(addIcon);
                    //适配器
                    if (adapter == null) {
                        adapter = new CirclePublishImageAdapter(this, adapterData);
                        gridView.setAdapter(adapter);
                    } else {
                        adapter.setData(adapterData);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case Constants.RequestCode.REQUEST_POSITION:
                    Position position = (Position) data.getSerializableExtra("Position");
                    // A zero longitude or latitude is treated as no location: the request position
                    // is cleared and the label is emptied.
                    if (position.getLongitude() == 0 || position.getLatitude() == 0) {
                        circlePublishReq.setPosition(null);
                        location.setText("");
                    } else {
                        circlePublishReq.setPosition(position);
                        location.setText(position.getAddress());
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.actionRight, R.id.locationLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionRight://完成
                // The icon is removed first so that it is neither counted nor uploaded; each
                // failure path below appends it again at the end.
                adapterData.remove(addIcon);//去除“加号”图标避免上传
                // With the icon gone, size counts images only; a grid holding only the icon gives
                // size 0 and the toast below.
                if (adapterData != null && adapterData.size() != 0) {
                    pd = ProgressDialog.show(this, null, "正在提交");
                    // The uploads and the latch wait run off the main thread, so await does not
                    // block the UI.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //倒数锁，上传完毕变量减一
                            final CountDownLatch latch = new CountDownLatch(adapterData.size());
                            // Keys of an earlier, failed attempt are dropped, so each image is sent once.
                            circleMessageReq.getImages().clear();
                            for (String imagePath : adapterData) {
                                //Uri转化成绝对路径文件
                                imagePath = Uri.parse(imagePath).getPath();
                                UploadImageThread thread = new UploadImageThread(CirclePublishImageActivity.this,
                                        OssManager.pictureBucket,
                                        imagePath, latch,
                                        new UploadImageThread.OnUploadFinishListener() {
                                            @Override
                                            public void onUploadFinish(PutObjectResult result, String objectKey) {
                                                //上传成功,将key加入列表
                                                circleMessageReq.getImages().add(objectKey);
                                            }
                                        }, new UploadImageThread.OnUploadFailListener() {
                                    @Override
                                    public void onUploadFail(Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                thread.start();//启动线程
                            }
                            try {
                                //等待全部完成后
                                latch.await();
                            } catch (InterruptedException e) {
                                // After an interruption, the key count check below still decides
                                // whether to publish.
                                e.printStackTrace();
                            }
                            // A failed upload leaves its key out: nothing is published and the user
                            // is told, so a later tap tries again.
                            if (circleMessageReq.getImages().size() != adapterData.size()) {
                                // Example: with three images and one failed upload there are 2
                                // keys, not 3, so nothing is published.
                                CommonUtil.showToast("上传文件失败,请重试!");
                                // The dialog and the grid list are updated on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pd != null && pd.isShowing())
                                            pd.dismiss();
                                        //添加回“加号”图标
                                        adapterData.add(addIcon);
                                    }
                                });
                                return;
                            }
                            //设置文字内容
                            circleMessageReq.setContent(content.getText().toString().trim());
                            //设置类型（1图片）
                            circleMessageReq.setType(1);
                            //设置到发布请求中
                            circlePublishReq.setCircleInfo(circleMessageReq);
                            //设置用户ID
                            circlePublishReq.setUserId(pref.getUserInfo().getUserId());
                            //执行发布
                            subscribePublish = ServiceManager.getCircleService().publishCircle(circlePublishReq)
                                    .compose(new ThreadCompose<Result>())//线程切换变换
                                    .subscribe(new Subscriber<Result>() {
                                        @Override
                                        public void onCompleted() {
                                            // Completion only dismisses the dialog; the screen is
                                            // closed in onCorrect.
                                            if (pd != null && pd.isShowing())
                                                pd.dismiss();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                            if (pd != null && pd.isShowing())
                                                pd.dismiss();
                                            //添加回“加号”图标
                                            adapterData.add(addIcon);
                                        }

                                        @Override
                                        public void onNext(Result result) {
                                            // Two listeners are given: onCorrect reports success
                                            // and closes the screen, and the error listener
                                            // restores the add icon.
                                            result.handleResult(new Result.OnCorrectListener() {
                                                @Override
                                                public void onCorrect() {
                                                    CommonUtil.showToast("发布完成!");
                                                    finish();
                                                }
                                            }, new Result.OnErrorListener() {
                                                @Override
                                                public void onError() {
                                                    //添加回“加号”图标
                                                    adapterData.add(addIcon);
                                                }
                                            });
                                        }
                                    });
                        }
                    }).start();
                } else {
                    // With no images, nothing is uploaded and the icon is restored at once.
                    CommonUtil.showToast("至少需要一张图片");
                    //添加回“加号”图标
                    adapterData.add(addIcon);
                }
                break;
            case R.id.locationLayout:
                // The picked location comes back through onActivityResult under REQUEST_POSITION.
                startActivityForResult(new Intent(this, CirclePositionActivity.class), Constants.RequestCode.REQUEST_POSITION);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the bus subscription stops delete events from reaching a destroyed activity;
        // ending subscribePublish drops a pending publish response.
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
        if (subscribePublish != null && !subscribePublish.isUnsubscribed())
            subscribePublish.unsubscribe();
    }
}
