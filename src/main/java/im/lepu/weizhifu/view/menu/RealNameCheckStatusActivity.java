/*
 * Shows the user's avatar and nickname, and the status of personal and business real-name
 * verification, then opens the verification form when a row may be edited. Every onResume requests
 * the status for the stored user id, and onPause unsubscribes a pending request. A successful
 * response is kept in resp, which onClick relies on. Clicks are ignored until resp arrives. They
 * are blocked with a toast while either verification has status 2, and a row whose status is 1
 * does nothing. Otherwise RealAuthActivity starts with a boolean IsPersonal extra: true from the
 * personal row, false from the business row.
 */
package im.lepu.weizhifu.view.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.RealAuthStatusResp;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;

import rx.Subscriber;
import rx.Subscription;

public class RealNameCheckStatusActivity extends BaseActivity {


    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.nickName)
    TextView userName;
    @BindView(R.id.personal)
    RoundTextView personal;
    @BindView(R.id.business)
    RoundTextView business;
    @BindView(R.id.businessLayout)
    View businessLayout;
    @BindView(R.id.personalLayout)
    View personalLayout;
    @BindView(R.id.moreIconB)
    ImageView moreIconB;
    @BindView(R.id.moreIconP)
    ImageView moreIconP;

    /**
     * Last status accepted from the server. It stays null until the first correct response and is
     * read by onClick.
     */
    RealAuthStatusResp resp;
    /**
     * Handle of the latest status request. It is replaced on every resume and used by onPause to
     * cancel.
     */
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_check_status);
        ButterKnife.bind(this);
        actionTitle.setText("实名认证");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes the rows show the current server status after the user
        // returns from another screen.
        initStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribing stops a late response from updating views while the activity is paused.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    private void initStatus() {
        // Only a result that handleResult accepts as correct changes the screen. A network error
        // only prints the stack trace and toasts its message.
        subscribe = ServiceManager.getUserService().getRealAuthStatus(pref.getUserInfo().getUserId()).
                compose(new ThreadCompose<Result<RealAuthStatusResp>>()).
                subscribe(new Subscriber<Result<RealAuthStatusResp>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        CommonUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(final Result<RealAuthStatusResp> realAuthStatusRespResult) {
                        realAuthStatusRespResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // Stored before the views are filled, so clicks act on this data
                                // from now on.
                                resp = realAuthStatusRespResult.getData();
                                // The wzf_photo drawable is shown while the picture loads and
                                // again if loading fails.
                                Picasso.with(RealNameCheckStatusActivity.this).
                                        load(resp.getHeadPicture()).
                                        placeholder(R.drawable.wzf_photo).
                                        error(R.drawable.wzf_photo).
                                        into(avatar);

                                userName.setText(resp.getNickName());


                                //0：未认证、1：已认证、2：待审核、3：认证失败
                                switch (resp.getBusinessStatus()) {
                                    case 0:
                                        business.setText("未认证");
                                        break;
                                    case 1:
                                        business.setText("已认证");
                                        moreIconB.setVisibility(View.INVISIBLE);
                                        break;
                                    case 2:
                                        business.setText("待审核");
                                        moreIconB.setVisibility(View.INVISIBLE);
                                        break;
                                    case 3:
                                        business.setText("认证失败");
                                        break;
                                    default:
                                        break;
                                }

                                // Same mapping as the business row, applied to the personal text
                                // and its own arrow icon.
                                switch (resp.getPersonalStatus()) {
                                    case 0:
                                        personal.setText("未认证");
                                        break;
                                    case 1:
                                        personal.setText("已认证");
                                        moreIconP.setVisibility(View.INVISIBLE);
                                        break;
                                    case 2:
                                        personal.setText("待审核");
                                        moreIconP.setVisibility(View.INVISIBLE);
                                        break;
                                    case 3:
                                        personal.setText("认证失败");
                                        break;
                                    default:
                                        break;
                                }

                            }
                        });
                    }
                });
    }

    //个人认证与商家认证互斥 正在待审核的状态下
    private boolean checkStatus(RealAuthStatusResp resp) {
        // Personal is checked first. If both statuses are 2, only the personal toast appears. A
        // true result blocks both rows, so neither form opens while one review is pending.
        boolean isUnderReviewing = false;
        if (resp.getPersonalStatus() == 2) {
            isUnderReviewing = true;
            CommonUtil.showToast("个人认证正在审核中");
        } else if (resp.getBusinessStatus() == 2) {
            isUnderReviewing = true;
            CommonUtil.showToast("商家认证正在审核中");
        }
        return isUnderReviewing;
    }


    @OnClick({R.id.businessLayout, R.id.personalLayout})
    public void onClick(View view) {
        // status not loaded yet
        if (resp == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.businessLayout:
                // Example: business 3 and personal 0 pass the check, and the business status is
                // not 1, so the form opens with IsPersonal false. With personal 2, the same click
                // only toasts.
                if (!checkStatus(resp)) {
                    // A verified business row opens nothing.
                    if (resp.getBusinessStatus() != 1) {
                        Intent intentB = new Intent(this, RealAuthActivity.class);
                        intentB.putExtra("IsPersonal", false);
                        startActivity(intentB);
                    }
                }
                break;
            case R.id.personalLayout:
                if (!checkStatus(resp)) {
                    // A verified personal row opens nothing. Any status other than 1 (0, 3 or an
                    // unknown value) opens the form.
                    if (resp.getPersonalStatus() != 1) {
                        Intent intentP = new Intent(this, RealAuthActivity.class);
                        intentP.putExtra("IsPersonal", true);
                        startActivity(intentP);
                    }
                }
                break;
            default:
                break;
        }
    }
}
