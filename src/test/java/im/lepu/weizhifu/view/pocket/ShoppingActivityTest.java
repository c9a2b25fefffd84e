/*
 * Tests paying a shop from the balance. The payee is found by phone number, 12.5 yuan is shown as
 * 12.50 to be received, and commit moves 1250 fen between the two type-0 wallets with a bill on
 * each side. The second test refuses the balance request and checks that the refusal is toasted
 * while the balance text keeps the value it had.
 */
package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoppingActivityTest extends WalletCase {

    @Test
    public void payAShopByPhoneNumberFromTheBalance() {
        UserInfo shop = newUser();
        signIn(MERCHANT);
        ShoppingActivity shopping = open(WalletCase.<BalanceActivity>fromWallet(R.id.balanceLayout).get(), R.id.shoppingLayout);
        assertEquals("余额", shopping.payMethod.getText().toString());
        shopping.mobilePhoneET.setText(shop.getMobilephone());
        waitUntil(() -> shop.getMobilephone().equals(shopping.nickName.getText().toString()));
        long before = wallet(MERCHANT_ID, 0);
        shopping.transferOutValue.setText("12.5");
        // The balance is converted one to one, so 12.5 yuan becomes 12.50 and 1250 fen.
        waitUntil(() -> "对方将转入12.50余额".equals(shopping.transferOutValueOther.getText().toString()));
        assertEquals("消费成功", toast(shopping, R.id.commit));
        assertEquals(before - 1250, wallet(MERCHANT_ID, 0));
        assertEquals(1250, wallet(shop.getUserId(), 0));
        assertLastBill(MERCHANT_ID, 0, -1250, "消费购物给" + shop.getNickName());
        assertLastBill(shop.getUserId(), 0, 1250, "收到赵老板的消费购物");
    }

    @Test
    public void aRefusedBalanceIsReportedNotShownAsNothing() {
        signIn(MERCHANT);
        refusePath("user/getBalance");
        ShoppingActivity shopping = Robolectric.buildActivity(ShoppingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class).putExtra("PayType", 0)).setup().get();
        String shown = shopping.availableBalance.getText().toString();
        assertEquals("拒绝", waitForToast());
        // The text captured before the reply is compared after the toast, so a refused reply must
        // leave it unchanged.
        assertEquals(shown, shopping.availableBalance.getText().toString());
    }
}
