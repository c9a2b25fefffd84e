/*
 * Recharges the balance through the Ping++ payment screen. First 0.99 yuan is rejected with a
 * toast. Then a 50-yuan recharge on the wx channel starts the payment activity with a charge JSON.
 * That activity's result is handed back to the recharge screen, which reports failure, and the
 * wallet stays empty.
 */
package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BalanceRechargeActivityTest extends WalletCase {

    @Test
    public void underOneYuanIsRefusedAndTheChargeEndsUnpaid() {
        UserInfo user = signIn(newUser().getMobilephone());
        BalanceRechargeActivity recharge = open(WalletCase.<BalanceActivity>fromWallet(R.id.balanceLayout).get(), R.id.rechargeLayout);
        recharge.money.setText("0.99");
        assertEquals("充值最低金额不能小于1元", toast(recharge, R.id.commit));

        tap(recharge.findViewById(R.id.wxLayout));
        recharge.money.setText("50");
        tap(recharge.findViewById(R.id.commit));
        // The one-slot array lets the lambda keep the intent it found. Waiting for the payment
        // request code skips any other activity started earlier.
        ShadowActivity.IntentForResult[] payment = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (payment[0] = shadowOf(recharge).getNextStartedActivityForResult()) != null
                && payment[0].requestCode == Pingpp.REQUEST_CODE_PAYMENT);
        String charge = payment[0].intent.getStringExtra(PaymentActivity.EXTRA_CHARGE);
        // The 50 yuan travel in fen, as 5000. The charge string doubles as the failure message.
        assertTrue(charge, charge.contains("\"channel\":\"wx\"") && charge.contains("\"amount\":5000"));

        // The payment activity runs on the captured intent. Its result code and result intent are
        // then passed by hand to the recharge screen, as on return from a started activity.
        PaymentActivity billing = Robolectric.buildActivity(PaymentActivity.class, payment[0].intent).setup().get();
        // Clears earlier toasts so the awaited one comes from the payment result.
        ShadowToast.reset();
        shadowOf(recharge).receiveResult(payment[0].intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertEquals("支付失败,请重试!", waitForToast());
        // The new user's wallet type 0 is still 0 fen.
        assertEquals(0, wallet(user.getUserId(), 0));
    }
}
