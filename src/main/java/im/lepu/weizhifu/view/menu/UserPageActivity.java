/*
 * Profile page for the user whose id arrives as the "UserId" extra. onCreate loads that user's
 * info as seen by the logged-in user, fills the views, pushes name and portrait into RongIM's user
 * cache, and sets isFriend, which decides what focusButton does. onClick opens the QR code screen
 * for the same id, or adds or deletes the friend. Deleting asks for confirmation first, then
 * removes the private conversation in RongIM, passes ConversationActivity's name to App.me and
 * finishes this screen. Both friend requests share the pd field for a progress dialog shown on
 * subscribe and dismissed on completion or error.
 */
package im.lepu.weizhifu.view.menu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import im.lepu.weizhifu.App;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.AddFriendReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.weizhi.ConversationActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import rx.Subscriber;
import rx.functions.Action0;

public class UserPageActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.signature)
    TextView signature;
    @BindView(R.id.signatureLayout)
    RelativeLayout signatureLayout;
    @BindView(R.id.qrCodeLayout)
    RelativeLayout qrCodeLayout;
    @BindView(R.id.realNameCheck)
    TextView realNameCheck;
    @BindView(R.id.realNameCheckLayout)
    RelativeLayout realNameCheckLayout;
    @BindView(R.id.focusButton)
    TextView focusButton;

    /**
     * Set once from the intent in onCreate and used by the load, the QR screen, add and delete;
     * null if the extra is absent.
     */
    String friendId;
    /**
     * Stays false until the load reports getIsFriend() == 1 or an add succeeds; on your own
     * profile it is never set.
     */
    private boolean isFriend;
    /**
     * Only reference to the current progress dialog; each friend request replaces it when it
     * subscribes.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_page);
        ButterKnife.bind(this);
        actionTitle.setText("详细资料");

        friendId = getIntent().getStringExtra("UserId");
        // The request pairs the logged-in user's id from pref with friendId, so the reply can
        // carry the friend state between the two.
        ServiceManager.getUserService().getOtherUserInfo(pref.getUserInfo().getUserId(), friendId)
                .compose(new ThreadCompose<Result<UserInfo>>())
                .subscribe(new Subscriber<Result<UserInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    // A failed load is shown. isFriend stays false, so a tap on the button takes
                    // the add path.
                    @Override
                    public void onError(Throwable e) {
                        CommonUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Result<UserInfo> userInfoResult) {
                        userInfoResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                UserInfo data = userInfoResult.getData();

                                // Any exception while building the portrait Uri is swallowed and
                                // uri stays null, so the RongIM cache update below still runs.
                                Uri uri = null;
                                try {
                                    // The OssManager size suffix is appended only to the cached
                                    // portrait; Picasso below loads the plain getHeadPicture URL.
                                    uri = Uri.parse(data.getHeadPicture() + OssManager.IMAGE_STYLE_200);
                                } catch (Exception e) {
                                }
                                // Refreshes RongIM's cached entry for this id so its views use the
                                // nickname and portrait just loaded.
                                RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(data.getUserId(), data.getNickName(), uri));

                                // wzf_photo is shown while the image loads and stays if loading
                                // fails.
                                Picasso.with(UserPageActivity.this)
                                        .load(data.getHeadPicture())
                                        .placeholder(R.drawable.wzf_photo)
                                        .error(R.drawable.wzf_photo)
                                        .into(avatar);

                                nickName.setText(data.getNickName());
                                // The age view shows province and city joined by a space, e.g.
                                // "Zhejiang" and "Hangzhou" give "Zhejiang Hangzhou".
                                age.setText(data.getProvince() + " " + data.getCity());
                                signature.setText(data.getSignature());

                                // Starts at the same text as status 0, so any value other than 0,
                                // 1 or 2 (say 3) also shows it.
                                String realStatusStr = "未认证";
                                switch (data.getRealStatus()) {
                                    case 0:
                                        realStatusStr = "未认证";
                                        break;
                                    case 1:
                                        realStatusStr = "个人已认证";
                                        break;
                                    case 2:
                                        realStatusStr = "商家已认证";
                                        break;
                                }
                                realNameCheck.setText(realStatusStr);

                                // On your own profile the button is hidden and isFriend keeps its
                                // default false.
                                if (data.getUserId().equals(pref.getUserInfo().getUserId())) {
                                    focusButton.setVisibility(View.GONE);
                                } else {
                                    // Only exactly 1 counts as friend; any other value gets the
                                    // add text and colour.
                                    isFriend = data.getIsFriend() == 1;
                                    if (isFriend) {
                                        focusButton.setTextColor(getResources().getColor(R.color.grayLabel));
                                        focusButton.setText("删除好友");
                                    } else {
                                        focusButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        focusButton.setText("添加好友");
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @OnClick({R.id.qrCodeLayout, R.id.focusButton})
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             *  二维码
             */
            case R.id.qrCodeLayout:
                Intent intent = new Intent(UserPageActivity.this, QRCodeActivity.class);
                // The QR screen receives the same "UserId" extra this screen was opened with.
                intent.putExtra("UserId", friendId);
                startActivity(intent);
                break;
            /**
             *  添加/删除好友
             */
            case R.id.focusButton:
                // The path is chosen from isFriend at tap time, so it follows the state set by the
                // load or by a successful add.
                if (isFriend) {
                    // The delete request starts only from the positive button; the negative button
                    // just closes the dialog.
                    AlertDialog dialog = new AlertDialog.Builder(UserPageActivity.this)
                            .setMessage("确定要删除该好友吗?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // AddFriendReq carries the same (own id, friendId) pair for
                                    // delete as for add.
                                    ServiceManager.getUserService()
                                            .deleteFriend(new AddFriendReq(pref.getUserInfo().getUserId(), friendId))
                                            .compose(new ThreadCompose<Result>())
                                            .doOnSubscribe(new Action0() {
                                                @Override
                                                public void call() {
                                                    pd = ProgressDialog.show(UserPageActivity.this, null, "正在提交");
                                                }
                                            })
                                            .subscribe(new Subscriber<Result>() {
                                                @Override
                                                public void onCompleted() {
                                                    // The null and isShowing checks skip dismissing a
                                                    // dialog that never opened or is already gone.
                                                    if (pd != null && pd.isShowing()) {
                                                        pd.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    if (pd != null && pd.isShowing()) {
                                                        pd.dismiss();
                                                    }
                                                    // A failure is only logged after the dialog closes;
                                                    // the page stays open and isFriend stays true.
                                                    e.printStackTrace();
                                                }

                                                @Override
                                                public void onNext(Result result) {
                                                    result.handleResult(new Result.OnCorrectListener() {
                                                        @Override
                                                        public void onCorrect() {
                                                            // Removes the local private conversation with
                                                            // friendId; the callback only logs the outcome and
                                                            // nothing waits for it.
                                                            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, friendId, new RongIMClient.ResultCallback<Boolean>() {
                                                                @Override
                                                                public void onSuccess(Boolean aBoolean) {
                                                                    Logger.e("RemoveConversation OK");
                                                                }

                                                                @Override
                                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                                    Logger.e(errorCode.getMessage());
                                                                }
                                                            });

                                                            // Runs right after removeConversation is started,
                                                            // not after its callback, and then this page
                                                            // finishes, so the deleted friend's profile doesn't
                                                            // stay open.
                                                            App.me.removeActivity(ConversationActivity.class.getName());
                                                            finish();
                                                        }
                                                    });
                                                }
                                            });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.show();
                } else {
                    ServiceManager.getUserService()
                            .addFriend(new AddFriendReq(pref.getUserInfo().getUserId(), friendId))
                            .compose(new ThreadCompose<Result>())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    // Same pattern as delete: pd is set when the add request is
                                    // subscribed to and is closed in onCompleted or onError.
                                    pd = ProgressDialog.show(UserPageActivity.this, null, "正在提交");
                                }
                            })
                            .subscribe(new Subscriber<Result>() {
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
                                    // A failed add is only logged; isFriend stays false and the
                                    // button keeps the add text, so the next tap tries again.
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Result result) {
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            // This branch runs only with isFriend false, so it
                                            // becomes true and the next tap takes the delete path;
                                            // the button is restyled to the friend look used in
                                            // onCreate.
                                            isFriend = !isFriend;
                                            focusButton.setTextColor(getResources().getColor(R.color.grayLabel));
                                            focusButton.setText("删除好友");
                                        }
                                    });
                                }
                            });
                }
                break;
        }
    }
}
