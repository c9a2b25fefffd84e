/*
 * Gives a new user one gold egg, then checks that the 宝贝 screen shows 20.00. Its bill and shopping
 * rows open for wallet type 1, and its egg row opens the 砸金蛋 screen.
 */
package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.view.menu.GoldEggActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaoBeiActivityTest extends WalletCase {

    @Test
    public void baoBeiShowsItsAmountAndOpensBillsShoppingAndGoldEggs() {
        UserInfo user = newUser();
        giveEggs(user.getUserId(), 1);
        signIn(user.getMobilephone());
        BaoBeiActivity baoBei = WalletCase.<BaoBeiActivity>fromWallet(R.id.bBayLayout).get();
        // One gold egg shows here as 20.00 宝贝, compared as text.
        waitUntil(() -> "20.00".equals(baoBei.balance.getText().toString()));
        assertOpens(baoBei, R.id.journalAccountLayout, BillActivity.class, 1);
        assertOpens(baoBei, R.id.shoppingLayout, ShoppingActivity.class, 1);
        GoldEggActivity eggs = open(baoBei, R.id.poundEggLayout);
        assertEquals("砸金蛋", ((TextView) eggs.findViewById(R.id.actionTitle)).getText().toString());
    }
}
