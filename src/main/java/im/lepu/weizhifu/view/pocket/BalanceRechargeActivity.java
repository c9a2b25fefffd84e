/*
 * Lets the user enter an amount, pick one of three payment rows and submit a balance recharge,
 * then hands the server's charge string to the Ping++ SDK and reacts to its outcome. onClick keeps
 * payType and the three check boxes in step. On commit it converts the entered text with
 * AmountUtils.changeY2F, rejects anything under 100, builds a BalanceRechargeReq and subscribes to
 * the recharge call. A progress dialog shown on subscribe is dismissed on completion or error, and
 * the subscription is kept so onDestroy can cancel it. The payment result comes back through
 * onActivityResult, which closes the screen on success.
 */
package im.lepu.weizhifu.view.pocket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.pingplusplus.android.Pingpp;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.BalanceRechargeReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class BalanceRechargeActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.zfbCheckBox)
    CheckBox zfbCheckBox;
    @BindView(R.id.wxCheckBox)
    CheckBox wxCheckBox;
    @BindView(R.id.ylzfCheckBox)
    CheckBox ylzfCheckBox;

    /**
     * The values 0, 1 and 2 match the zfb, wx and ylzf rows set in onClick; it starts at 0 because
     * onCreate pre-checks zfbCheckBox.
     */
    private Integer payType = 0;
    @BindView(R.id.money)
    EditText money;
    ProgressDialog pd;
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_recharge);
        ButterKnife.bind(this);

        actionTitle.setText("余额充值");
        // Makes the initial check state agree with the default payType of 0.
        zfbCheckBox.setChecked(true);
    }

    @OnClick({R.id.zfbLayout, R.id.wxLayout, R.id.ylzfLayout,R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each row case checks exactly one box and sets the matching payType, so the boxes
            // behave as a single choice and the value sent is whichever row was tapped last.
            case R.id.zfbLayout:
                zfbCheckBox.setChecked(true);
                wxCheckBox.setChecked(false);
                ylzfCheckBox.setChecked(false);
                payType = 0;
                break;
            case R.id.wxLayout:
                zfbCheckBox.setChecked(false);
                wxCheckBox.setChecked(true);
                ylzfCheckBox.setChecked(false);
                payType = 1;
                break;
            case R.id.ylzfLayout:
                zfbCheckBox.setChecked(false);
                wxCheckBox.setChecked(false);
                ylzfCheckBox.setChecked(true);
                payType = 2;
                break;
            case R.id.commit:
                // Empty or blank input falls through to the else branch and returns without any
                // message.
                String moneyStr = money.getText().toString().trim();
                if (moneyStr.length() > 0){
                    // This local shadows the money EditText field for the rest of the case. It
                    // stays 0 if conversion or parsing throws, so text such as abc ends at the
                    // minimum-amount toast rather than crashing.
                    Long money = 0L;
                    try{
                        money= Long.valueOf(AmountUtils.changeY2F(moneyStr));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // 金额以分为单位
                    if (money==null || money<100){
                        // Because the amount is in fen, the 100 threshold is the 1 yuan named in
                        // this message; anything below it, including a failed conversion left at
                        // 0, stops here.
                        CommonUtil.showToast("充值最低金额不能小于1元");
                        return;
                    }
                    BalanceRechargeReq rechargeReq = null;
                    try{
                        // Any exception while reading the user id from pref leaves rechargeReq
                        // null, and the request below is then skipped without a message.
                        rechargeReq=new BalanceRechargeReq(pref.getUserInfo().getUserId(),money,payType);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if(rechargeReq!=null){
                        // Stored so onDestroy can cancel it if the screen closes while the request
                        // is still pending.
                        subscribe = ServiceManager.getUserService().balanceRecharge(rechargeReq)
                                .compose(new ThreadCompose<Result<String>>())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        // Shown when the subscription starts; the callbacks below
                                        // dismiss it only if it was created and is still showing.
                                        pd = ProgressDialog.show(BalanceRechargeActivity.this,null,"正在提交");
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
                                        e.printStackTrace();
                                        if (pd != null && pd.isShowing()) {
                                            pd.dismiss();
                                        }
                                        // The throwable's own message is what the user sees as the
                                        // error.
                                        CommonUtil.showToast(e.getMessage());
                                    }
                                    @Override
                                    public void onNext(final Result<String> stringResult) {
                                        stringResult.handleResult(new Result.OnCorrectListener() {
                                            @Override
                                            public void onCorrect() {
                                                // Only on a correct result is the data, the charge
                                                // string, logged and passed to Pingpp.createPayment,
                                                // which opens the payment flow whose answer returns
                                                // to onActivityResult.
                                                String charge=stringResult.getData();
                                                Logger.e(charge);
                                                Pingpp.createPayment(BalanceRechargeActivity.this,charge);
                                            }
                                        });
                                    }
                                });
                    }
                }else {
                    return;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // Ping++ reports the outcome as the pay_result extra of the returned intent.
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 */
                if (result!=null){
                    switch (result) {
                        case "success" -> {
                            // Only success closes the screen; fail shows a retry toast, and cancel
                            // or invalid leave the screen as it is so the user can submit again.
                            finish();
                        }
                        case "fail" -> CommonUtil.showToast("支付失败,请重试!");
                        case "cancel" -> {
                        }
                        case "invalid" -> {
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the request's callbacks from running against the destroyed
        // activity and its dialog.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

}
