/*
 * Displays a finished transfer from intent extras: a status chosen by message direction, the
 * amount with a pay-type suffix, an optional remark, and a button leading to the balance or
 * ShangBeiActivity screen by payType. Without a TransferID extra the views keep their layout text.
 */
package im.lepu.weizhifu.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.pocket.BalanceActivity;
import im.lepu.weizhifu.view.pocket.ShangBeiActivity;

import io.rong.imlib.model.Message;

/**
 * 转账收款状态展示界面
 */
public class TransferDetail_IMActivity extends BaseActivity {
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.commit)
    TextView commit;
    int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail_im);
        ButterKnife.bind(this);

        Long transferID = getIntent().getLongExtra("TransferID", -1);
        // Missing extras default to -1.
        int direction = getIntent().getIntExtra("Direction", -1);
        payType = getIntent().getIntExtra("PayType", -1);
        Long amount = getIntent().getLongExtra("Amount", -1);
        String remark = getIntent().getStringExtra("Remark");

        if (transferID == -1) {
            return;
        }

        actionTitle.setText("转账详情");
        // Any direction other than RECEIVE, including the -1 default, shows the sent status.
        if (direction == Message.MessageDirection.RECEIVE.getValue()) {
            status.setText("收款成功");
        } else {
            status.setText("转账成功");
        }
        // The local amount and remark shadow the fields, so the views are reached through this.
        this.amount.setText(AmountUtils.changeF2Y(amount) + CommonUtil.getPayTypeStr(payType));
        if (!TextUtils.isEmpty(remark)) {
            this.remark.setText("留言:" + remark);
        }

        // Only 0 gets the balance label; every other value, including -1, gets the other label.
        if (payType == 0) {
            commit.setText("查看余额");
        } else {
            commit.setText("查看商贝");

        }
    }

    @OnClick(R.id.commit)
    public void onClick() {
        // A missing PayType extra (-1) makes the button do nothing; 0 opens BalanceActivity and
        // any other value opens ShangBeiActivity.
        if (payType != -1) {
            if (payType == 0) {
                startActivity(new Intent(this, BalanceActivity.class));
            } else {
                startActivity(new Intent(this, ShangBeiActivity.class));
            }
        }
    }
}
