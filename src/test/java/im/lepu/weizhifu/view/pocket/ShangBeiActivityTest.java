/*
 * Checks the 商贝 screen for the merchant. It shows wallet type 2, and its rows open the bill, QR
 * code and shopping screens. Exchanging 4 yuan moves 400 fen from 商贝 to balance and leaves a bill
 * on each side.
 */
package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.view.menu.QRCodeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShangBeiActivityTest extends WalletCase {

    @Test
    public void shangBeiShowsItsAmountOpensItsScreensAndExchangesToBalance() {
        signIn(MERCHANT);
        long shangBeiBefore = wallet(MERCHANT_ID, 2), balanceBefore = wallet(MERCHANT_ID, 0);
        ActivityController<ShangBeiActivity> controller = fromWallet(R.id.sBayLayout);
        ShangBeiActivity shangBei = controller.get();
        waitUntil(() -> AmountUtils.changeF2Y(shangBeiBefore).equals(shangBei.balance.getText().toString()));
        assertOpens(shangBei, R.id.journalAccountLayout, BillActivity.class, 2);
        assertOpens(shangBei, R.id.qrCodeLayout, QRCodeActivity.class, -1);
        assertOpens(shangBei, R.id.shoppingLayout, ShoppingActivity.class, 2);

        ExchangeBalanceActivity exchange = open(shangBei, R.id.exchangeToBalanceLayout);
        waitUntil(() -> ("本次可用商贝:" + AmountUtils.changeF2Y(shangBeiBefore)).equals(exchange.availableBalance.getText().toString()));
        exchange.amount.setText("4");
        assertEquals("兑换成功!", toast(exchange, R.id.commit));
        // The screen is paused and resumed, as when coming back from the exchange screen, before
        // its amount is checked.
        controller.pause().resume();
        // The exchange is one to one: 4 yuan is 400 fen off 商贝 and 400 fen onto the balance.
        waitUntil(() -> AmountUtils.changeF2Y(shangBeiBefore - 400).equals(shangBei.balance.getText().toString()));
        assertEquals(balanceBefore + 400, wallet(MERCHANT_ID, 0));
        assertLastBill(MERCHANT_ID, 2, -400, "兑换余额");
        assertLastBill(MERCHANT_ID, 0, 400, "商贝兑换");
    }
}
