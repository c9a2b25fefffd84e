/*
 * Shows the user's pocket: three amounts are fetched from the user service each time the fragment
 * resumes, and eight tappable views open other screens, toggle the menu or start a scan.
 * onCreateView inflates the layout and binds the views before onResume fills them, so the text
 * fields exist when the reply arrives. A single onClick dispatches on the view id. The scan entry
 * starts ScanActivity for a result, which onActivityResult matches by request code.
 */
package im.lepu.weizhifu.view.pocket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.PocketInfo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseFragment;
import im.lepu.weizhifu.view.menu.ScanActivity;

import rx.Subscriber;

public class PocketFragment extends BaseFragment {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.bBay)
    TextView bBay;
    @BindView(R.id.sBay)
    TextView sBay;
    @BindView(R.id.balance)
    TextView balance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pocket, container, false);
        // The fragment's views live in its own inflated hierarchy, so the bind call is given that
        // view as the source rather than the activity.
        ButterKnife.bind(this, view);
        actionTitle.setText("口袋");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running in onResume refetches on every return to this fragment, for example after a
        // screen opened from here finishes, so the shown amounts follow server changes.
        ServiceManager.getUserService()
                .getUserPocketInfo(pref.getUserInfo().getUserId())
                .compose(new ThreadCompose<Result<PocketInfo>>())
                .subscribe(new Subscriber<Result<PocketInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request has no handling, so the previous amounts stay on screen.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final Result<PocketInfo> pocketInfoResult) {
                        pocketInfoResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                // Each amount passes through AmountUtils.changeF2Y before display:
                                // baby goes to bBay, merchant to sBay and balance to balance.
                                PocketInfo pocketInfo = pocketInfoResult.getData();
                                bBay.setText(AmountUtils.changeF2Y(pocketInfo.getBaby()));
                                sBay.setText(AmountUtils.changeF2Y(pocketInfo.getMerchant()));
                                balance.setText(AmountUtils.changeF2Y(pocketInfo.getBalance()));
                            }
                        });
                    }
                });
    }

    @OnClick({R.id.menu, R.id.bBayLayout, R.id.sBayLayout, R.id.balanceLayout, R.id.scanLayout,
            R.id.transferLayout, R.id.publicBenefitLayout, R.id.financingLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu:
                // The menu is not toggled here; the string "ToggleMenu" is posted on RxBus for
                // whichever subscriber listens for it.
                RxBus.get().send("ToggleMenu");
                break;
            case R.id.balanceLayout:
                startActivity(new Intent(getActivity(), BalanceActivity.class));
                break;
            case R.id.bBayLayout:
                startActivity(new Intent(getActivity(), BaoBeiActivity.class));
                break;
            case R.id.sBayLayout:
                startActivity(new Intent(getActivity(), ShangBeiActivity.class));
                break;
            case R.id.scanLayout:
                // Started for a result so the reply comes back to this fragment's onActivityResult
                // under REQUEST_SCAN.
                startActivityForResult(new Intent(getActivity(), ScanActivity.class), Constants.RequestCode.REQUEST_SCAN);
                break;
            case R.id.transferLayout:
                startActivity(new Intent(getActivity(), TransferActivity.class));
                break;
            case R.id.publicBenefitLayout:

                break;
            case R.id.financingLayout:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REQUEST_SCAN is handled. The scanned text under the "Result"
        // extra is only logged.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.RequestCode.REQUEST_SCAN) {
            String result = data.getStringExtra("Result");
            Logger.e(result);
        }
    }
}
