/*
 * Robolectric test of a transfer started from a private chat's "+" panel. The sender fills
 * TransferActivity, whose result goes back to the chat so the bubble is sent, and both balances
 * are checked in fen. The receiver then sees the bubble, opens its detail screen, and follows that
 * screen's button to the balance screen.
 */
package im.lepu.weizhifu.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.view.pocket.BalanceActivity;
import im.lepu.weizhifu.view.pocket.TransferActivity;
import im.lepu.weizhifu.view.weizhi.ConversationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A transfer from a private chat's "+" panel, its bubble and its detail screen. */
public class TransferTest extends ChatCase {

    @Test
    public void aTransferFromTheChatMovesTheMoneyAndShowsAsReceived() throws Exception {
        UserInfo a = signUp(10000), b = signUp(0);
        signIn(a);
        ConversationActivity chat = openChat(false, b.getUserId());
        Intent started = clickPlugin(chat, "转账");
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, started).setup().get();
        TextView nickName = transfer.findViewById(R.id.nickName);
        // The receiver's nickname is loaded before the form is used, which shows the screen has
        // its target user.
        waitUntil(() -> nickName.getText().toString().equals(b.getNickName()));
        ((TextView) transfer.findViewById(R.id.transferOutValue)).setText("2.00");
        ((TextView) transfer.findViewById(R.id.remark)).setText("房租");
        TextView converted = transfer.findViewById(R.id.transferOutValueOther);
        // The line showing what the receiver gets follows the typed amount: 2.00 yields
        // "对方将转入2.00余额".
        waitUntil(() -> converted.getText().toString().equals("对方将转入2.00余额"));
        transfer.findViewById(R.id.commit).performClick();
        waitUntil(transfer::isFinishing);
        returnResult(chat, started, transfer);
        waitUntil(() -> find(chat.getWindow().getDecorView(), "房租") != null);
        // 2.00 is 200 fen, so the sender has 10000 - 200 = 9800 and the receiver has 200.
        assertEquals(10000 - 200, balance(a, 0));
        assertEquals(200, balance(b, 0));

        signIn(b);
        ConversationActivity bChat = openChat(false, a.getUserId());
        // The receiver's chat shows the bubble with amount and wallet before it is clicked through
        // its remark.
        waitUntil(() -> find(bChat.getWindow().getDecorView(), "2.00余额") != null);
        saveScreen(bChat, "chat-transfer");
        click(bChat, "房租");
        TransferDetail_IMActivity detail = Robolectric.buildActivity(TransferDetail_IMActivity.class,
                shadowOf(bChat).getNextStartedActivity()).setup().get();
        assertEquals("收款成功", detail.status.getText().toString());
        assertEquals("2.00余额", detail.amount.getText().toString());
        assertEquals("留言:房租", detail.remark.getText().toString());
        detail.commit.performClick();
        // The detail screen's commit button leads to BalanceActivity.
        assertEquals(BalanceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
