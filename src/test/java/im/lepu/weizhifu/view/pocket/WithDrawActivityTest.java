/*
 * Drives the withdrawal screen against the test server, holding some server replies on holdPath
 * latches so taps and teardown land while a request is in flight. The merchant, with no Alipay
 * account, goes from the dialog to binding and back, then withdraws; a double tap must cost one
 * withdrawal; a screen destroyed before the account lookup answers must show no dialog.
 */
package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.SetAliPayReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.menu.BindAliPayActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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
        // The merchant has no Alipay account yet, so opening the screen raises the binding dialog,
        // and its positive button starts the binding screen.
        tap(dialog("必须绑定支付宝才能提现").getButton(AlertDialog.BUTTON_POSITIVE));
        boolean[] loaded = {false};
        // Subscribed before the binding screen starts, so a UserInfo posted on the bus while it
        // sets up cannot slip past; the wait below keeps the form from being filled before that
        // user data has arrived.
        Subscription userLoaded = RxBus.get().toObservable().subscribe(o -> loaded[0] |= o instanceof UserInfo);
        BindAliPayActivity bind = WalletCase.<BindAliPayActivity>start(withdraw).get();
        waitUntil(() -> loaded[0]);
        userLoaded.unsubscribe();
        ((TextView) bind.findViewById(R.id.aliPayAccount)).setText("zhao@alipay.example");
        ((TextView) bind.findViewById(R.id.aliPayName)).setText("赵老板");
        ((TextView) bind.findViewById(R.id.password)).setText("abc123");
        assertEquals("绑定成功!", toast(bind, R.id.commit));
        assertTrue(bind.isFinishing());

        // The pause and resume return the withdrawal screen to the foreground, after which the
        // newly bound account must show in it.
        controller.pause().resume();
        waitUntil(() -> "zhao@alipay.example".equals(withdraw.aliPayAccount.getText().toString()));
        long before = wallet(MERCHANT_ID, 0);
        // An amount of 100 is taken off wallet 0 as 10000 fen (100 × 100), and the newest bill
        // records it as -10000.
        withdraw.amount.setText("100");
        assertEquals("提现申请已提交,等待审核", toast(withdraw, R.id.commit));
        assertEquals(before - 10000, wallet(MERCHANT_ID, 0));
        assertLastBill(MERCHANT_ID, 0, -10000, "提现到支付宝 zhao@alipay.example");
    }

    @Test
    public void aSecondTapWhileTheWithdrawalIsSentSendsNoSecondOne() {
        UserInfo user = newUser();
        pay(user.getUserId(), 0, 10000);
        signIn(user.getMobilephone());
        call(ServiceManager.getUserService().setAlipayAccount(new SetAliPayReq(user.getUserId(), "a@alipay.example", "A", CommonUtil.md5UpperCase("abc123"))));
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        waitUntil(() -> "a@alipay.example".equals(withdraw.aliPayAccount.getText().toString()));
        withdraw.amount.setText("1");
        CountDownLatch reply = holdPath("cash/cash");
        // touch goes through dispatchTouchEvent, unlike tap, so a submit button the screen has
        // made unclickable takes no second click; both touches land while cash/cash is held.
        touch(withdraw.commit);
        touch(withdraw.commit);
        reply.countDown();
        assertEquals("提现申请已提交,等待审核", waitForToast());
        settle(() -> false);
        // The user was paid 10000 fen and asked for 1, that is 100 fen: 9900 left means one
        // withdrawal went through, where two would leave 9800.
        assertEquals(9900, wallet(user.getUserId(), 0));
    }

    @Test
    public void leavingBeforeTheAccountArrivesShowsNoDialog() {
        signIn(newUser().getMobilephone());
        CountDownLatch reply = holdPath("cash/isAlipayAccount");
        // A new user has no Alipay account, so the held reply would otherwise lead to the binding
        // dialog; the activity is fully destroyed before the reply is let through.
        Robolectric.buildActivity(WithDrawActivity.class).setup().pause().stop().destroy();
        reply.countDown();
        settle(() -> false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
