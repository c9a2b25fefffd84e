package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.menu.BindAliPayActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import rx.Subscription;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WithDrawActivityTest extends WalletCase {

    @Test
    public void withoutAlipayTheDialogLeadsToBindingThenTheWithdrawalTakesTheAmountOff() {
        signIn(MERCHANT);
        BalanceActivity balance = WalletCase.<BalanceActivity>fromWallet(R.id.balanceLayout).get();
        tap(balance.findViewById(R.id.withdrawLayout));
        ActivityController<WithDrawActivity> controller = start(balance);
        WithDrawActivity withdraw = controller.get();
        tap(dialog("必须绑定支付宝才能提现").getButton(AlertDialog.BUTTON_POSITIVE));
        boolean[] loaded = {false};
        Subscription userLoaded = RxBus.get().toObservable().subscribe(o -> loaded[0] |= o instanceof UserInfo);
        BindAliPayActivity bind = WalletCase.<BindAliPayActivity>start(withdraw).get();
        waitUntil(() -> loaded[0]);
        userLoaded.unsubscribe();
        ((TextView) bind.findViewById(R.id.aliPayAccount)).setText("zhao@alipay.example");
        ((TextView) bind.findViewById(R.id.aliPayName)).setText("赵老板");
        ((TextView) bind.findViewById(R.id.password)).setText("abc123");
        assertEquals("绑定成功!", toast(bind, R.id.commit));
        assertTrue(bind.isFinishing());

        controller.pause().resume();
        waitUntil(() -> "zhao@alipay.example".equals(withdraw.aliPayAccount.getText().toString()));
        long before = wallet(MERCHANT_ID, 0);
        withdraw.amount.setText("100");
        assertEquals("提现申请已提交,等待审核", toast(withdraw, R.id.commit));
        assertEquals(before - 10000, wallet(MERCHANT_ID, 0));
        assertLastBill(MERCHANT_ID, 0, -10000, "提现到支付宝 zhao@alipay.example");
    }
}
