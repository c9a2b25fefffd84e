/*
 * Checks the balance screen for the merchant account. Its amount must match wallet type 0, and
 * each of five rows must open its screen. For a newly created user, the withdraw and gold-egg rows
 * show a refusal dialog whose confirm button starts the real-name status screen.
 */
package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.view.menu.RealNameCheckStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BalanceActivityTest extends WalletCase {

    @Test
    public void balanceOpensItsScreensAndOnlyVerifiedUsersWithdrawOrGiveEggs() throws Exception {
        signIn(MERCHANT);
        BalanceActivity balance = WalletCase.<BalanceActivity>fromWallet(R.id.balanceLayout).get();
        String amount = AmountUtils.changeF2Y(wallet(MERCHANT_ID, 0));
        waitUntil(() -> amount.equals(balance.balance.getText().toString()));
        saveScreen(balance, "balance");
        // rows and screens are parallel arrays. The last argument to assertOpens is 0 for the bill
        // and shopping rows, the balance wallet's type, and -1 for the other three.
        int[] rows = {R.id.journalAccountLayout, R.id.shoppingLayout, R.id.rechargeLayout, R.id.withdrawLayout, R.id.presentEggLayout};
        Class<?>[] screens = {BillActivity.class, ShoppingActivity.class, BalanceRechargeActivity.class,
                WithDrawActivity.class, SendGoldEggActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertOpens(balance, rows[i], screens[i], i < 2 ? 0 : -1);
        }

        // The new user passes neither the real-name check behind withdrawing nor the merchant
        // check behind giving eggs, so both rows are blocked.
        signIn(newUser().getMobilephone());
        BalanceActivity unverified = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        tap(unverified.findViewById(R.id.withdrawLayout));
        AlertDialog dialog = dialog("未实名认证的用户不能提现");
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(RealNameCheckStatusActivity.class.getName(), started(unverified).getComponent().getClassName());
        tap(unverified.findViewById(R.id.presentEggLayout));
        tap(dialog("只有通过了商家认证才能赠送金蛋").getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(RealNameCheckStatusActivity.class.getName(), started(unverified).getComponent().getClassName());
    }
}
