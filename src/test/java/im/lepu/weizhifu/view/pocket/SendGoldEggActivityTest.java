/*
 * Tests giving gold eggs by phone number. The number is looked up to show a nickname, the count is
 * converted to yuan, and giving to one's own number is refused. A gift moves money between wallets
 * and leaves a bill on each side. The second test checks that the recipient comes only from a
 * lookup matching the number still in the field.
 */
package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.util.AmountUtils;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendGoldEggActivityTest extends WalletCase {

    @Test
    public void giveGoldEggsByPhoneNumberButNotToYourself() {
        UserInfo to = newUser();
        signIn(MERCHANT);
        SendGoldEggActivity send = open(WalletCase.<BalanceActivity>fromWallet(R.id.balanceLayout).get(), R.id.presentEggLayout);
        send.mobilePhone.setText(MERCHANT);
        waitUntil(() -> "赵老板".equals(send.nickName.getText().toString()));
        long before = wallet(MERCHANT_ID, 0);
        send.count.setText("3");
        // Three eggs at 10 yuan each show as 30.00.
        waitUntil(() -> "折合人民币30.00元".equals(send.equivalent.getText().toString()));
        assertEquals("可用余额:" + AmountUtils.changeF2Y(before) + "元", send.balance.getText().toString());
        // The merchant's own number is still in the field, so commit is refused.
        assertEquals("不可以赠送金蛋给自己", toast(send, R.id.commit));

        send.mobilePhone.setText(to.getMobilephone());
        waitUntil(() -> to.getMobilephone().equals(send.nickName.getText().toString()));
        assertEquals("赠送金蛋成功!", toast(send, R.id.commit));
        // The giver pays 3000 fen from wallet type 0, while the recipient gets 6000 fen in wallet
        // type 1, twice what was paid.
        assertEquals(before - 3000, wallet(MERCHANT_ID, 0));
        assertEquals(6000, wallet(to.getUserId(), 1));
        assertLastBill(MERCHANT_ID, 0, -3000, "赠送3个金蛋给" + to.getNickName());
        assertLastBill(to.getUserId(), 1, 6000, "收到赵老板赠送的3个金蛋");
    }

    @Test
    public void theRecipientIsOnlyTheUserOfTheNumberShown() {
        UserInfo to = newUser();
        signIn(MERCHANT);
        SendGoldEggActivity send = Robolectric.buildActivity(SendGoldEggActivity.class).setup().get();
        send.mobilePhone.setText(to.getMobilephone());
        waitUntil(() -> to.getNickName().equals(send.nickName.getText().toString()));
        // one digit replaced: a number nobody has
        send.mobilePhone.setText("19900000000");
        settle(() -> false);
        assertEquals("", send.nickName.getText().toString());
        // toUserId stays null along with the cleared nickname, so the earlier user can no longer
        // be the recipient.
        assertNull(send.toUserId);

        // the number is edited before its lookup's reply arrives
        CountDownLatch reply = holdPath("user/searchMobilephone");
        send.mobilePhone.setText(to.getMobilephone());
        send.mobilePhone.setText(to.getMobilephone().substring(0, 10));
        reply.countDown();
        settle(() -> false);
        assertEquals("", send.nickName.getText().toString());
        assertNull(send.toUserId);
    }
}
