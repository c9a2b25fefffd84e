/*
 * Shows the signed-in user's profile and sends each edit to the user service. onCreate reads the
 * cached user, asks the server for a fresh copy and fills the views with whichever is available,
 * then subscribes to the RxBus for area and gender choices. onClick opens an editor, picker or
 * other screen for each row, and onActivityResult turns the returned text or cropped image into a
 * modify request. Each successful change updates the shared userInfo field, saves it through pref,
 * posts it on the RxBus and, except for the avatar, sets the matching view. The bus subscription
 * is ended in onDestroy.
 */
package im.lepu.weizhifu.view.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.EditAreaEvent;
import im.lepu.weizhifu.RxBusEvent.EditGenderEvent;
import im.lepu.weizhifu.bean.ModifyHeadPictureReq;
import im.lepu.weizhifu.bean.ModifyInfoReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.OssOnSubscribe;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.GenderPop;

import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 个人信息
 */
public class ProfileActivity extends BaseActivity {
    /**
     * Working copy of the user: loaded from pref in onCreate, replaced by the server copy when it
     * arrives, and edited in place by every successful modify callback before being saved back;
     * later requests read its user id, so it has to be non-null before any edit runs.
     */
    UserInfo userInfo;
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.mobilePhone)
    TextView mobilePhone;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.signature)
    TextView signature;
    @BindView(R.id.realNameCheck)
    TextView realNameCheck;
    /**
     * Bus subscription opened in onCreate; onDestroy ends it so bus events stop reaching this
     * activity's views after it is gone.
     */
    Subscription subscribe;

    /**
     * Upload progress dialog, shown when the avatar upload chain is subscribed and dismissed on
     * completion or error.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding has to follow setContentView because the views are looked up in the content just
        // set; every view field is null before this line.
        ButterKnife.bind(this);

        actionTitle.setText("个人信息");

        // When no user is cached the server is not asked and the views keep their layout defaults.
        userInfo = pref.getUserInfo();
        if (userInfo != null) {
            // The request goes through ThreadCompose and then onErrorReturn, so a failed call
            // reaches the success action as a null result rather than reaching the error action.
            ServiceManager.getUserService().getUserInfo(userInfo.getUserId())
                    .compose(new ThreadCompose<Result<UserInfo>>())
                    .onErrorReturn(new Func1<Throwable, Result<UserInfo>>() {
                        @Override
                        public Result<UserInfo> call(Throwable throwable) {
                            throwable.printStackTrace();
                            return null;
                        }
                    })
                    .subscribe(new Action1<Result<UserInfo>>() {
                        @Override
                        public void call(Result<UserInfo> userInfoResult) {
                            // If the request fails or the server returns no data, the cached user
                            // from pref stays in use and still fills the views below.
                            if (userInfoResult != null && userInfoResult.getData() != null) {
                                // Adopting the server copy also refreshes the cache and posts it
                                // on the bus, so other subscribers see the same data.
                                userInfo = userInfoResult.getData();
                                pref.setUserInfo(userInfo);
                                RxBus.get().send(userInfo);
                            }

                            // If building the URI throws, the error is only logged and the avatar
                            // is given a null URI.
                            Uri uri = null;
                            try {
                                uri = Uri.parse(userInfo.getHeadPicture() + OssManager.IMAGE_STYLE_200);
                            } catch (Exception e) {
                                Log.e("avatar", "avatar >" + e.getMessage());
                            }
                            avatar.setImageURI(uri);
                            nickName.setText(userInfo.getNickName());
                            mobilePhone.setText(userInfo.getMobilephone());
                            // Sex 0 is shown as female and any other value, including unexpected
                            // ones, as male.
                            gender.setText(userInfo.getSex() == 0 ? "女" : "男");
                            // Province and city are joined by one space, e.g. "Guangdong" and
                            // "Shenzhen" give "Guangdong Shenzhen"; a null part prints as "null".
                            area.setText(String.format("%s %s", userInfo.getProvince(), userInfo.getCity()));
                            address.setText(userInfo.getAddress());
                            signature.setText(userInfo.getSignature());

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

        // Every bus event reaches this callback, including the UserInfo objects this activity
        // posts itself; those match neither branch and are ignored.
        subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(final Object o) {
                if (o instanceof EditAreaEvent) {
                    ModifyInfoReq modifyInfoReq = new ModifyInfoReq();
                    modifyInfoReq.setUserId(pref.getUserInfo().getUserId());
                    modifyInfoReq.setProvince(((EditAreaEvent) o).getProvince());
                    modifyInfoReq.setCity(((EditAreaEvent) o).getCity());
                    ServiceManager.getUserService().modifyInfo(modifyInfoReq)
                            .compose(new ThreadCompose<Result>())
                            .subscribe(new Subscriber<Result>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Result result) {
                                    // The area is stored and shown only inside the onCorrect
                                    // callback handed to handleResult, so the screen changes only
                                    // when handleResult runs that callback.
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            // The event is read again from the captured final o,
                                            // because the response arrives after the bus callback
                                            // has returned.
                                            String province = ((EditAreaEvent) o).getProvince();
                                            String city = ((EditAreaEvent) o).getCity();
                                            userInfo.setProvince(province);
                                            userInfo.setCity(city);
                                            pref.setUserInfo(userInfo);
                                            RxBus.get().send(userInfo);
                                            area.setText(String.format("%s %s", province, city));
                                        }
                                    });
                                }
                            });
                } else if (o instanceof EditGenderEvent) {
                    // A gender value of 4 ends handling here: no request is sent and nothing
                    // changes.
                    if (((EditGenderEvent) o).getGender() == 4) {
                        return;
                    }
                    ModifyInfoReq modifyGenderReq = new ModifyInfoReq();
                    modifyGenderReq.setUserId(userInfo.getUserId());
                    modifyGenderReq.setSex(((EditGenderEvent) o).getGender());
                    ServiceManager.getUserService().modifyInfo(modifyGenderReq)
                            .compose(new ThreadCompose<Result>())
                            .subscribe(new Subscriber<Result>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Result result) {
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            // Unlike the area branch, the label shown is the
                                            // event's own text, while the stored sex is its
                                            // numeric value.
                                            gender.setText(((EditGenderEvent) o).getGenderStr());
                                            userInfo.setSex(((EditGenderEvent) o).getGender());
                                            pref.setUserInfo(userInfo);
                                            RxBus.get().send(userInfo);
                                        }
                                    });
                                }
                            });
                }
            }
        });
    }

    /**
     * Rows that only open a screen use startActivity; rows whose edit comes back as a result use
     * startActivityForResult with a request code that onActivityResult switches on.
     */
    @OnClick({R.id.avatarLayout, R.id.nickNameLayout, R.id.mobilePhoneLayout, R.id.qrCodeLayout,
            R.id.genderLayout, R.id.areaLayout, R.id.addressLayout, R.id.signatureLayout, R.id.realNameCheckLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            // 修改头像
            case R.id.avatarLayout:
                // The selector's result comes back under REQUEST_ALBUM, where the first selected
                // path is sent on to cropping.
                MultiImageSelector.create(this)
                        .single() // 单选模式
                        .count(9)
                        .showCamera(true)
                        .start(this, Constants.RequestCode.REQUEST_ALBUM);
                break;
            case R.id.nickNameLayout:
                // 修改昵称
                Intent intentNickName = new Intent(this, ModifyEditorActivity.class);
                // Each editor launch passes the hint, title, input type and current text; the
                // edited text is read back from the TextContent extra in onActivityResult, and the
                // nickname is capped at 14 through MaxLength.
                intentNickName.putExtra("Hint", "请输入昵称");
                intentNickName.putExtra("Title", "修改昵称");
                intentNickName.putExtra("InputType", 1);
                intentNickName.putExtra("AlreadyText", nickName.getText().toString());
                intentNickName.putExtra("MaxLength", 14);
                startActivityForResult(intentNickName, Constants.RequestCode.REQUEST_MODIFY_NICKNAME);
                break;
            case R.id.qrCodeLayout:
                // 查看二维码
                startActivity(new Intent(this, QRCodeActivity.class));
                break;
            case R.id.genderLayout:
                // 修改性别
                GenderPop genderPop = new GenderPop(this);
                // Dismissing the pop restores full window alpha; a gender choice is applied only
                // when an EditGenderEvent reaches the bus callback in onCreate.
                genderPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CommonUtil.setBackAlpha(ProfileActivity.this, 1.0f);
                    }
                });
                genderPop.show(this);
                break;
            case R.id.areaLayout:
                // 修改区域
                startActivity(new Intent(this, ProvinceActivity.class));
                break;
            case R.id.addressLayout:
                // 修改地址
                Intent intentAddress = new Intent(this, ModifyEditorActivity.class);
                intentAddress.putExtra("Hint", "请输入地址");
                intentAddress.putExtra("Title", "修改地址");
                intentAddress.putExtra("InputType", 1);
                intentAddress.putExtra("AlreadyText", address.getText().toString());
                startActivityForResult(intentAddress, Constants.RequestCode.REQUEST_MODIFY_ADDRESS);
                break;
            case R.id.signatureLayout:
                // 个性签名
                Intent intentSig = new Intent(this, ModifyEditorActivity.class);
                intentSig.putExtra("Hint", "请输入个性签名");
                intentSig.putExtra("Title", "修改个性签名");
                intentSig.putExtra("InputType", 1);
                // The signature editor allows up to 30 characters, while the address editor passes
                // no MaxLength.
                intentSig.putExtra("MaxLength", 30);
                intentSig.putExtra("AlreadyText", signature.getText().toString());
                startActivityForResult(intentSig, Constants.RequestCode.REQUEST_MODIFY_SIGNATURE);
                break;
            // No case in onActivityResult matches this request code, so nothing on this screen
            // changes when that activity returns.
            case R.id.mobilePhoneLayout:
                Intent intent = new Intent(this, ChangePhoneNumberActivity.class);
                startActivityForResult(intent, Constants.RequestCode.REQUEST_MODIFY_PHONE_NUMBER);
                break;
            case R.id.realNameCheckLayout:
                startActivity(new Intent(this, RealNameCheckStatusActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped before data is read, since Android may deliver a null
        // intent then.
        if (resultCode != RESULT_OK) {
            return;
        }
        // TextContent is read for every request code but only the text editors' cases use it; it
        // is final so the callbacks below can capture it.
        final String textContent = data.getStringExtra("TextContent");
        ModifyInfoReq modifyInfoReq;
        switch (requestCode) {
            case Constants.RequestCode.REQUEST_ALBUM:
                // 修改头像
                List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                // Only the first selected path is used; the crop screen's result comes back as
                // REQUEST_CROP.
                String imagePath = mSelectPath.get(0);
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("ImagePath", imagePath);
                startActivityForResult(intent, Constants.RequestCode.REQUEST_CROP);
                break;
            case Constants.RequestCode.REQUEST_MODIFY_SIGNATURE:
                // 个性签名
                modifyInfoReq = new ModifyInfoReq();
                modifyInfoReq.setUserId(userInfo.getUserId());
                modifyInfoReq.setSignature(textContent);
                ServiceManager.getUserService().modifyInfo(modifyInfoReq)
                        .compose(new ThreadCompose<Result>())
                        .subscribe(new Action1<Result>() {
                            @Override
                            public void call(Result result) {
                                // A null result is skipped, and a failed call goes to the error
                                // action, which only prints the stack trace, so the old text stays
                                // shown.
                                if (result != null) {
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            userInfo.setSignature(textContent);
                                            pref.setUserInfo(userInfo);
                                            RxBus.get().send(userInfo);
                                            signature.setText(textContent);
                                        }
                                    });
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                break;
            case Constants.RequestCode.REQUEST_MODIFY_ADDRESS:
                // 修改地址
                modifyInfoReq = new ModifyInfoReq();
                modifyInfoReq.setUserId(userInfo.getUserId());
                modifyInfoReq.setAddress(textContent);
                ServiceManager.getUserService().modifyInfo(modifyInfoReq)
                        .compose(new ThreadCompose<Result>())
                        .subscribe(new Action1<Result>() {
                            @Override
                            public void call(Result result) {
                                if (result != null) {
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            userInfo.setAddress(textContent);
                                            pref.setUserInfo(userInfo);
                                            RxBus.get().send(userInfo);
                                            address.setText(textContent);
                                        }
                                    });
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                break;
            case Constants.RequestCode.REQUEST_CROP:
                // 上传裁剪后的图片
                final String croppedPath = data.getStringExtra("ImagePath");
                // The cropped file is previewed before the emptiness check and before any upload,
                // so even an empty path sets an image.
                avatar.setImageURI(Uri.parse("file://" + croppedPath));

                if (croppedPath.isEmpty()) {
                    return;
                }

                // OssOnSubscribe is given the picture bucket, a new random UUID as key and the
                // cropped path; flatMap sends the string it emits as the picture in a modify
                // request, and that request's result reaches the subscriber.
                Observable.create(new OssOnSubscribe(this, OssManager.pictureBucket, UUID.randomUUID().toString(), croppedPath))
                        .flatMap(new Func1<String, Observable<Result<String>>>() {
                            @Override
                            public Observable<Result<String>> call(String s) {
                                return ServiceManager.getUserService().modifyHeadPicture(new ModifyHeadPictureReq(userInfo.getUserId(), s));
                            }
                        })
                        .compose(new ThreadCompose<Result<String>>())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                pd = ProgressDialog.show(ProfileActivity.this, null, "正在上传图片");
                            }
                        })
                        .subscribe(new Subscriber<Result<String>>() {
                            @Override
                            public void onCompleted() {
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                // The stored picture shows again, since the new one was not saved.
                                avatar.setImageURI(Uri.parse(userInfo.getHeadPicture() + OssManager.IMAGE_STYLE_200));
                                CommonUtil.showToast(e.getMessage());
                            }

                            @Override
                            public void onNext(final Result<String> result) {
                                if (result != null) {
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            // The picture saved is the string the service returns
                                            // in data, not the string emitted by the upload.
                                            userInfo.setHeadPicture(result.getData());
                                            pref.setUserInfo(userInfo);
                                            RxBus.get().send(userInfo);
                                        }
                                    });
                                }
                            }
                        });
                break;
            // Nickname follows the signature steps except that the view is set before the user is
            // saved and posted.
            case Constants.RequestCode.REQUEST_MODIFY_NICKNAME:

                ModifyInfoReq modifyNickNameReq = new ModifyInfoReq();
                modifyNickNameReq.setUserId(userInfo.getUserId());
                modifyNickNameReq.setNickName(textContent);
                ServiceManager.getUserService().modifyInfo(modifyNickNameReq)
                        .compose(new ThreadCompose<Result>())
                        .subscribe(new Action1<Result>() {
                            @Override
                            public void call(Result result) {
                                if (result != null) {
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            userInfo.setNickName(textContent);
                                            nickName.setText(textContent);
                                            pref.setUserInfo(userInfo);
                                            RxBus.get().send(userInfo);
                                        }
                                    });
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the bus subscription stops its callback from touching views and starting requests
        // for a destroyed activity; requests already started are not cancelled here.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
