/*
 * Checks the wallet tab of the main screen. After a new user's three wallets are funded, the tab
 * shows the balance, 宝贝 and 商贝 amounts. Each of four rows starts its screen, and the scan row
 * starts the scanner for a result.
 */
package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.view.MainActivity;
import im.lepu.weizhifu.view.menu.ScanActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PocketFragmentTest extends WalletCase {

    @Test
    public void walletTabShowsTheThreeAmountsAndOpensItsRows() throws Exception {
        UserInfo user = newUser();
        pay(user.getUserId(), 0, 1234);     // 余额 12.34
        giveEggs(user.getUserId(), 2);      // 2 eggs of 10 yuan: 40.00 宝贝 (1 宝贝 is worth 0.5 yuan)
        pay(user.getUserId(), 1, 1000);     // 10.00 宝贝 paid arrives as 5.00 商贝
        signIn(user.getMobilephone());

        MainActivity main = walletTab();
        View tab = main.findViewById(R.id.pocketPage);
        TextView balance = tab.findViewById(R.id.balance);
        // Only the balance is waited for. The 宝贝 and 商贝 texts are read straight after it.
        waitUntil(() -> "12.34".equals(balance.getText().toString()));
        assertEquals("40.00", ((TextView) tab.findViewById(R.id.bBay)).getText().toString());
        assertEquals("5.00", ((TextView) tab.findViewById(R.id.sBay)).getText().toString());
        saveScreen(main, "wallet");

        int[] rows = {R.id.balanceLayout, R.id.bBayLayout, R.id.sBayLayout, R.id.transferLayout};
        Class<?>[] screens = {BalanceActivity.class, BaoBeiActivity.class, ShangBeiActivity.class, TransferActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(tab.findViewById(rows[i]));
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }
        tap(tab.findViewById(R.id.scanLayout));
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Masking off the upper 16 bits, which tag a request started from a fragment, leaves the
        // request code 1004.
        assertEquals(1004, scan.requestCode & 0xffff);
    }
}
