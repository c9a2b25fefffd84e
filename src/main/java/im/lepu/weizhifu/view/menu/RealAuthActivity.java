/*
 * Collects a person's real name, ID number and ID card photos for verification, plus a business
 * licence photo when the screen is opened for a merchant. onClick opens a single-image picker for
 * each photo slot with its own request code, and onActivityResult shows the chosen picture and
 * keeps its local path. On commit the inputs are checked and the pictures are uploaded in parallel
 * on a background thread. The request goes to the user service only after the latch wait ends and
 * no upload has reported a failure.
 */
package im.lepu.weizhifu.view.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.RealAuthReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.network.UploadImageThread;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import me.nereo.multi_image_selector.MultiImageSelector;

import rx.Subscriber;

/**
 * 实名认证
 */
public class RealAuthActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.errMessage)
    TextView errMessage;
    @BindView(R.id.RealName)
    EmojiconEditText RealName;
    @BindView(R.id.IDCardNo)
    EditText IDCardNo;
    @BindView(R.id.CardA)
    SimpleDraweeView CardA;
    @BindView(R.id.CardB)
    SimpleDraweeView CardB;
    @BindView(R.id.CardAndMan)
    SimpleDraweeView CardAndMan;
    @BindView(R.id.LicenseLayout)
    View LicenseLayout;
    @BindView(R.id.License)
    SimpleDraweeView License;

    /**
     * Request codes handed to the picker; onActivityResult uses them to decide which slot a
     * returned picture fills.
     */
    public static final int CardAReq = 2001;
    public static final int CardBReq = 2002;
    public static final int CardAndManReq = 2003;
    public static final int LicenseReq = 2004;

    /**
     * Read from the "IsPersonal" extra. It decides whether the licence slot is shown, whether a
     * licence is required and uploaded, and which type is sent.
     */
    boolean isPersonal;
    /**
     * Filled with the text fields on commit and with upload keys from the upload callbacks, then
     * sent as a whole.
     */
    RealAuthReq realAuthReq = new RealAuthReq();

    /**
     * Local file paths of the chosen pictures; each is null until a picture is picked for that
     * slot, and each is checked on commit.
     */
    String cardAPath;
    String cardBPath;
    String cardAndManPath;
    String licensePath;
    
    /**
     * Shown while submitting and dismissed on an upload failure or when the request completes or
     * fails.
     */
    ProgressDialog pd;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_check_personal);
        ButterKnife.bind(this);
        // A missing extra counts as personal, which hides the licence slot.
        isPersonal = getIntent().getBooleanExtra("IsPersonal", true);
        actionTitle.setText(isPersonal ? "个人实名认证" : "商家实名认证");
        // GONE removes the licence row from the layout for personal users rather than just hiding
        // it.
        LicenseLayout.setVisibility(isPersonal ? View.GONE : View.VISIBLE);
    }

    @OnClick({
        R.id.CardALayout, R.id.CardBLayout, R.id.CardAndManLayout, R.id.LicenseLayout,
        R.id.commit
    }) public void onClick(View view) {
        // The four picture slots differ only in request code; each allows the camera and a single
        // image.
        switch (view.getId()) {
            case R.id.CardALayout:
                MultiImageSelector.create(this)
                    .showCamera(true)
                    .single()
                    .start(this, CardAReq);
                break;
            case R.id.CardBLayout:
                MultiImageSelector.create(this)
                    .showCamera(true)
                    .single()
                    .start(this, CardBReq);
                break;
            case R.id.CardAndManLayout:
                MultiImageSelector.create(this)
                    .showCamera(true)
                    .single()
                    .start(this, CardAndManReq);
                break;
            case R.id.LicenseLayout:
                MultiImageSelector.create(this)
                    .showCamera(true)
                    .single()
                    .start(this, LicenseReq);
                break;
            case R.id.commit:
                // Checks run in order, and the first empty value shows its message and ends the
                // click, so at most one message appears per tap.
                String realName = RealName.getText().toString().trim();
                String idCardNo = IDCardNo.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    CommonUtil.showToast("真实姓名不能为空!");
                    break;
                }
                if (TextUtils.isEmpty(idCardNo)) {
                    CommonUtil.showToast("身份证号码不能为空!");
                    break;
                }
                if (TextUtils.isEmpty(cardAPath)) {
                    CommonUtil.showToast("身份证正面照片不能为空!");
                    break;
                }
                if (TextUtils.isEmpty(cardBPath)) {
                    CommonUtil.showToast("身份证反面照片不能为空!");
                    break;
                }
                if (TextUtils.isEmpty(cardAndManPath)) {
                    CommonUtil.showToast("手持身份证照片不能为空!");
                    break;
                }
                // A licence is required only for merchants; a personal submission with no licence
                // passes.
                if (!isPersonal && TextUtils.isEmpty(licensePath)) {
                    CommonUtil.showToast("营业执照不能为空!");
                    break;
                }
                // The user id comes from the user info held in pref.
                realAuthReq.setUserId(pref.getUserInfo().getUserId());
                realAuthReq.setRealName(realName);
                realAuthReq.setIdNumber(idCardNo);
                // Type 0 marks a personal request and 1 a merchant request.
                realAuthReq.setType(isPersonal ? 0 : 1);
                // The dialog is shown before the thread starts and kept in a field so that later
                // callbacks can close it.
                pd = ProgressDialog.show(this,null, "正在提交");
                // Waiting on the uploads blocks, so it runs on a new thread rather than on the
                // thread handling the click.
                new Thread(new Runnable() {
                    @Override public void run() {
                        // The count matches the number of upload threads started below: three
                        // pictures for a person, four with the licence for a merchant. await
                        // returns once the count has been brought to zero.
                        final CountDownLatch latch = new CountDownLatch(isPersonal ? 3 : 4);
                        // Set by any upload that fails; the request is then not submitted.
                        final AtomicBoolean uploadFailed = new AtomicBoolean();
                        // Each upload is given the shared latch and runs on its own thread, so the
                        // pictures go up at the same time.
                        new UploadImageThread(RealAuthActivity.this, OssManager.pictureBucket,
                            cardAPath, latch, new UploadImageThread.OnUploadFinishListener() {
                            @Override
                            public void onUploadFinish(PutObjectResult putObjectResult,String key) {
                                // Each success callback writes its upload key into a different
                                // field of realAuthReq. A failed upload stops the submit below.
                                realAuthReq.setIdPictureFace(key);
                                Logger.e("正面上传完成.");
                            }
                        }, new UploadImageThread.OnUploadFailListener() {
                            @Override
                            public void onUploadFail(Exception e) {
                                Logger.e("正面上传失败" + e.getMessage());
                                uploadFailed.set(true);
                            }
                        }).start();
                        new UploadImageThread(RealAuthActivity.this, OssManager.pictureBucket,
                            cardBPath, latch, new UploadImageThread.OnUploadFinishListener() {
                            @Override
                            public void onUploadFinish(PutObjectResult putObjectResult,String key) {
                                realAuthReq.setIdPictureBack(key);
                                Logger.e("反面上传完成.");
                            }
                        }, new UploadImageThread.OnUploadFailListener() {
                            @Override
                            public void onUploadFail(Exception e) {
                                Logger.e("反面上传失败" + e.getMessage());
                                uploadFailed.set(true);
                            }
                        }).start();
                        new UploadImageThread(RealAuthActivity.this, OssManager.pictureBucket,
                            cardAndManPath, latch,new UploadImageThread.OnUploadFinishListener() {
                            @Override
                            public void onUploadFinish(PutObjectResult putObjectResult,String key) {
                                realAuthReq.setTakeIdPicture(key);
                                Logger.e("手持上传完成.");
                            }
                        }, new UploadImageThread.OnUploadFailListener() {
                            @Override
                            public void onUploadFail(Exception e) {
                                Logger.e("手持上传失败" + e.getMessage());
                                uploadFailed.set(true);
                            }
                        }).start();
                        // Only merchants upload a licence, which matches the fourth count in the
                        // latch.
                        if (!isPersonal) {
                            new UploadImageThread(RealAuthActivity.this, OssManager.pictureBucket,
                                licensePath, latch, new UploadImageThread.OnUploadFinishListener() {
                                @Override
                                public void onUploadFinish(PutObjectResult putObjectResult,String key) {
                                    realAuthReq.setBusinessLicense(key);
                                    Logger.e("营业执照上传成功");
                                }
                            }, new UploadImageThread.OnUploadFailListener() {
                                @Override
                                public void onUploadFail(Exception e) {
                                    Logger.e("营业执照上传失败");
                                    uploadFailed.set(true);
                                }
                            }).start();
                        }
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            CommonUtil.showToast("上传文件失败,请重试!");
                        }
                        Logger.d("文件上传完成!");
                        // A failed upload stops here: the dialog is closed, a message is shown and
                        // nothing is sent.
                        if (uploadFailed.get()) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            CommonUtil.showToast("上传文件失败,请重试!");
                            return;
                        }
                        // Sent only after the wait and only when every upload succeeded, so the
                        // request carries a key for each picture.
                        ServiceManager.getUserService()
                            .realAuth(realAuthReq)
                            .compose(new ThreadCompose<Result>())
                            .subscribe(new Subscriber<Result>() {
                                // The dialog is closed on both completion and error, so it does
                                // not stay up whatever the outcome.
                                @Override
                                public void onCompleted() {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                                @Override
                                public void onNext(Result result) {
                                    // A correct result shows the confirmation and closes this
                                    // screen.
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            CommonUtil.showToast("实名认证资料已提交,等待验证!");
                                            // finish is called only from this success callback, so
                                            // the screen stays open after an error.
                                            RealAuthActivity.this.finish();
                                        }
                                    });
                                }
                            });
                    }
                }).start();
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty selection changes nothing, so the slot keeps any earlier
        // picture.
        if (resultCode == RESULT_OK) {
            List<String> resultList = data.getStringArrayListExtra("select_result");
            if (resultList != null && !resultList.isEmpty()) {
                // Only the first selected path is used, because the picker was opened for a single
                // image.
                String resultPath = resultList.get(0);
                // A request code not listed here is ignored.
                switch (requestCode) {
                    case CardAReq:
                        CardA.setImageURI(Uri.parse("file://" + resultPath));
                        cardAPath = resultPath;
                        break;
                    case CardBReq:
                        CardB.setImageURI(Uri.parse("file://" + resultPath));
                        cardBPath = resultPath;
                        break;
                    case CardAndManReq:
                        CardAndMan.setImageURI(Uri.parse("file://" + resultPath));
                        cardAndManPath = resultPath;
                        break;
                    case LicenseReq:
                        License.setImageURI(Uri.parse("file://" + resultPath));
                        licensePath = resultPath;
                        break;
                }
            }
        }
    }
}
