/*
 * Shows a modal card for one red pack message. It reads the pack id, type, message direction and
 * pay type from the fragment arguments and sets a status line. It then requests the pack's details
 * from the red pack service and fills the avatar, nickname, remark and amount when the reply
 * succeeds, or shows the reply's error text. Type 2 uses getGroupHb and also offers a link to
 * RedPackReceiverListActivity, while other types use getSingleHb. The request subscription is kept
 * so onDestroyView can cancel it before ButterKnife releases the views.
 */
package im.lepu.weizhifu.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.RedPackInfo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.PreferenceUtil;

import io.rong.imlib.model.Message;

import rx.Subscriber;
import rx.Subscription;

public class RedPackReceiveFragmentDialog extends DialogFragment{

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.checkDetailLayout)
    LinearLayout checkDetailLayout;
    @BindView(R.id.amountLayout)
    LinearLayout amountLayout;
    @BindView(R.id.resultTips)
    TextView resultTips;
    @BindView(R.id.tokenStatus)
    TextView tokenStatus;

    protected PreferenceUtil pref;
    Unbinder unbinder;
    Subscription subscribe;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title and making the window background transparent leaves only the inflated
        // layout visible as the card.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = inflater.inflate(R.layout.red_pack_receive_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        pref = PreferenceUtil.getInstance(getActivity());
        // Arguments must be present. Absent keys read as 0 from the Bundle, so a missing RedPackID
        // queries pack 0.
        Bundle bundle = getArguments();
        final Long hbId = bundle.getLong("RedPackID");
        final int redPackType = bundle.getInt("RedPackType");
        int direction = bundle.getInt("Direction");
        final int payType = bundle.getInt("PayType");

        // Received messages and type 2 packs show the deposit text built from the pay type name.
        // Only a sent pack that is not type 2 shows the fixed text.
        if(direction == Message.MessageDirection.RECEIVE.getValue() || redPackType == 2){
            tokenStatus.setText("已存入" + CommonUtil.getPayTypeStr(payType));
        }
        else{
            tokenStatus.setText("对方已领取");
        }

        Subscriber<Result<RedPackInfo>> subscriber = new Subscriber<Result<RedPackInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request only logs, and the card keeps the state it had before the call.
                e.printStackTrace();
            }

            @Override
            public void onNext(final Result<RedPackInfo> redPackInfoResult) {
                // The data is read before the outcome is known, but it is only dereferenced on the
                // success path.
                final RedPackInfo redPackInfo = redPackInfoResult.getData();
                redPackInfoResult.handleResult(new Result.OnCorrectListener() {
                    @Override
                    public void onCorrect() {
                        avatar.setVisibility(View.VISIBLE);
                        nickName.setVisibility(View.VISIBLE);
                        remark.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(redPackInfo.getHeadPicture()).placeholder(R.drawable.wzf_photo).error(R.drawable.wzf_photo).into(avatar);
                        nickName.setText(redPackInfo.getNickName());
                        remark.setText(redPackInfo.getRemarks());

                        amountLayout.setVisibility(View.VISIBLE);
                        amount.setText(AmountUtils.changeF2Y(redPackInfo.getMoney()));
                    }
                }, new Result.OnErrorListener() {
                    @Override
                    public void onError() {
                        // INVISIBLE keeps the space these views take in the layout while
                        // resultTips shows the reply's message.
                        avatar.setVisibility(View.INVISIBLE);
                        nickName.setVisibility(View.INVISIBLE);
                        remark.setVisibility(View.INVISIBLE);
                        resultTips.setVisibility(View.VISIBLE);
                        resultTips.setText(redPackInfoResult.getErrMsg());
                    }
                });
            }
        };
        if(redPackType == 2){
            checkDetailLayout.setVisibility(View.VISIBLE);
            // This listener replaces the debounced one the binder attached. A tap here therefore
            // opens the receiver list and closes the dialog without going through onClick.
            checkDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RedPackReceiverListActivity.class);
                    intent.putExtra("RedPackID", hbId);
                    startActivity(intent);
                    dismiss();
                }
            });
            // The user id comes from the stored user info in PreferenceUtil, and both requests
            // feed the same subscriber.
            subscribe = ServiceManager.getRedPackService().getGroupHb(hbId, pref.getUserInfo().getUserId()).compose(new ThreadCompose<Result<RedPackInfo>>()).subscribe(subscriber);
        }
        else{
            checkDetailLayout.setVisibility(View.GONE);
            subscribe = ServiceManager.getRedPackService().getSingleHb(hbId, pref.getUserInfo().getUserId()).compose(new ThreadCompose<Result<RedPackInfo>>()).subscribe(subscriber);
        }


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // The card is fixed at 260 by 350 dp converted to pixels, so at a density of 2.0 it is 520
        // by 700 px. The size is set in onStart because the dialog window exists by then, and the
        // null check covers the case with no dialog.
        int dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics());
        int dialogHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the dialog is closed must not touch its released views.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        // Unbinding after cancelling means no reply callback can reach fields that are now null.
        unbinder.unbind();
    }

    @OnClick({R.id.checkDetailLayout, R.id.closeBtn})
    public void onClick(View v){
        // Only closeBtn is handled here. Taps on checkDetailLayout reach the listener set in
        // onCreateView instead.
        switch (v.getId()){

            case R.id.closeBtn:
                dismiss();
                break;
        }
    }
}
