/*
 * Robolectric tests of red packs sent from a chat and opened from their bubble, with balances read
 * from the server in fen (100 fen = 1.00). fillSend fills the send screen the chat started, and
 * the test must then forward its result to the chat before the bubble appears. open clicks a
 * bubble and returns its dialog once the server's answer shows either an amount or a result tip.
 * The tests cover a single credit for a private pack, a three-way split in a group, input and
 * wallet checks, a dialog closed before its answer, and input the screen cannot read.
 */
package im.lepu.weizhifu.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.CreateGroupReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.view.weizhi.ConversationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Red packs sent from a chat's "+" panel and opened from their bubble. */
public class RedPackTest extends ChatCase {

    /** The sender fills RedPackSendActivity, started from the chat, and commits. */
    static RedPackSendActivity fillSend(Intent started, String count, String amount, String remark) {
        // Typing waits until the available balance is shown, which means the screen's balance
        // request has answered.
        RedPackSendActivity send = Robolectric.buildActivity(RedPackSendActivity.class, started).setup().get();
        waitUntil(() -> send.availableBalance.getText().length() > 0);
        send.countET.setText(count);
        // Private chats pass an empty count, since only the group tests set one.
        send.amountET.setText(amount);
        send.remarkET.setText(remark);
        send.commit.performClick();
        return send;
    }

    /** Opens the bubble showing remark in the chat; returns the dialog once the server answered. */
    static RedPackReceiveFragmentDialog open(Activity chat, String remark) {
        // The click lands on the nearest clickable ancestor of the remark text, the bubble. The
        // dialog is looked up by the empty tag, and the wait ends on either the amount layout or
        // the result tips becoming visible.
        click(chat, remark);
        RedPackReceiveFragmentDialog dialog = (RedPackReceiveFragmentDialog)
                ((ConversationActivity) chat).getSupportFragmentManager().findFragmentByTag("");
        waitUntil(() -> dialog.amountLayout.isShown() || dialog.resultTips.isShown());
        return dialog;
    }

    @Test
    public void aPrivatePackIsPaidByTheSenderAndCreditedOnceToTheReceiver() throws Exception {
        // signUp(10000) gives the sender 100.00, the value shown as available. Sending 1.50 takes
        // 150 fen, leaving 10000 - 150 = 9850.
        UserInfo a = signUp(10000), b = signUp(0);
        signIn(a);
        ConversationActivity chat = openChat(false, b.getUserId());
        Intent started = clickPlugin(chat, "红包");
        RedPackSendActivity send = fillSend(started, "", "1.50", "新年快乐");
        assertEquals("本次发红包可用余额:100.00", send.availableBalance.getText().toString());
        // The screen finishes only after the server accepts the pack, and only then is its result
        // handed back so the chat sends the bubble.
        waitUntil(send::isFinishing);
        returnResult(chat, started, send);
        waitUntil(() -> find(chat.getWindow().getDecorView(), "新年快乐") != null);
        assertEquals(10000 - 150, balance(a, 0));

        signIn(b);
        ConversationActivity bChat = openChat(false, a.getUserId());
        // The receiver's first open credits 150 fen to balance type 0, the 余额 wallet shown on the
        // dialog.
        RedPackReceiveFragmentDialog dialog = open(bChat, "新年快乐");
        assertEquals("1.50", dialog.amount.getText().toString());
        assertEquals("已存入余额", dialog.tokenStatus.getText().toString());
        assertEquals(150, balance(b, 0));
        saveScreen(bChat, "chat-red-pack");
        saveDialog(dialog.getDialog(), "red-pack-dialog");
        dialog.dismiss();
        // A second open shows the same 1.50, but the balance stays 150, so the pack is credited
        // once.
        assertEquals("1.50", open(bChat, "新年快乐").amount.getText().toString());
        assertEquals(150, balance(b, 0));

        signIn(a);
        // The sender opening its own pack sees that it was taken, and its balance is unchanged.
        RedPackReceiveFragmentDialog own = open(openChat(false, b.getUserId()), "新年快乐");
        assertEquals("对方已领取", own.tokenStatus.getText().toString());
        assertEquals("1.50", own.amount.getText().toString());
        assertEquals(10000 - 150, balance(a, 0));
    }

    /**
     * Creates a group owned by creator with the given members and returns the server's group id as
     * a string.
     */
    static String group(UserInfo creator, UserInfo... members) {
        CreateGroupReq req = new CreateGroupReq();
        req.setCreaterId(creator.getUserId());
        req.setGroupName("红包群");
        List<String> ids = new ArrayList<>();
        for (UserInfo m : members) ids.add(m.getUserId());
        req.setUserIds(ids);
        return String.valueOf(ServiceManager.getGroupService().createGroup(req).toBlocking().first().getData());
    }

    @Test
    public void aGroupPackOfThreeIsSharedByThreeMembersAndThenRefused() throws Exception {
        UserInfo a = signUp(10000);
        // Four members plus the creator make the five counted by "本群共5人".
        UserInfo[] members = {signUp(0), signUp(0), signUp(0), signUp(0)};
        String group = group(a, members);
        signIn(a);
        ConversationActivity chat = openChat(true, group);
        Intent started = clickPlugin(chat, "红包");
        // Three packs share 3.00, so 300 fen leave the sender's wallet.
        RedPackSendActivity send = fillSend(started, "3", "3.00", "");
        waitUntil(() -> send.isFinishing() && send.groupPeopleCount.getText().length() > 0);
        assertEquals("本群共5人", send.groupPeopleCount.getText().toString());
        returnResult(chat, started, send);
        assertEquals(10000 - 300, balance(a, 0));

        // Members start at 0 fen, so each balance after opening is that member's share. Three
        // shares must add up to 300, and the fourth member finds none left.
        long shared = 0;
        RedPackReceiveFragmentDialog dialog = null;
        for (UserInfo member : members) {
            signIn(member);
            chat = openChat(true, group);
            dialog = open(chat, "恭喜发财,大吉大利!");
            shared += balance(member, 0);
            // The fourth member's dialog shows result tips instead of an amount, so its amount is
            // not checked.
            if (member != members[3]) {
                assertEquals(AmountUtils.changeF2Y(balance(member, 0)), dialog.amount.getText().toString());
            }
        }
        assertEquals(300, shared);
        assertEquals("手慢了,红包派完了", dialog.resultTips.getText().toString());

        // The detail link opens the receiver list. Its summary reports 3 packs totalling 3.00 once
        // the adapter holds four rows.
        dialog.checkDetailLayout.performClick();
        RedPackReceiverListActivity list = Robolectric.buildActivity(RedPackReceiverListActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        waitUntil(() -> list.listView.getAdapter().getCount() == 4);
        assertEquals("共3个余额红包,金额3.00", list.countTV.getText().toString());
    }

    @Test
    public void theSendScreenChecksCountAndAmountAndThePayersWallet() {
        UserInfo a = signUp(10000);
        String group = group(a, signUp(0));
        signIn(a);
        Intent started = clickPlugin(openChat(true, group), "红包");
        // A count of 0 is refused with a toast before any payment.
        RedPackSendActivity send = fillSend(started, "0", "1.00", "");
        waitUntil(() -> true);
        assertEquals("红包个数必须大于0个", ShadowToast.getTextOfLatestToast());
        send.countET.setText("3");
        // 0.02 over 3 packs is about 0.0067 each, below the 0.01 minimum, so the screen refuses
        // it.
        send.amountET.setText("0.02");
        send.commit.performClick();
        waitUntil(() -> true);
        assertEquals("单个红包金额不能小于0.01", ShadowToast.getTextOfLatestToast());

        // Picking 商贝 from the pay-method popup switches the shown wallet. The sender has 0.00 of
        // it, so a 1.00 pack is refused and 余额 stays at 10000.
        send.payMethodLayout.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ShangBei).performClick();
        waitUntil(() -> send.availableBalance.getText().toString().equals("本次发红包可用商贝:0.00"));
        send.amountET.setText("1.00");
        // The reset clears older toasts so waitForToast returns the one this commit shows.
        ShadowToast.reset();
        send.commit.performClick();
        assertEquals("商贝不足", waitForToast());
        assertEquals(10000, balance(a, 0));
    }

    @Test
    public void aPackClosedBeforeTheServerAnswersAgainStaysClosed() {
        // The first open settles the pack. The second request to hb/getSingleHb is held, the
        // dialog is closed before it answers, and after the reply is released the closed dialog's
        // remark must stay empty.
        UserInfo a = signUp(10000), b = signUp(0);
        signIn(a);
        ConversationActivity chat = openChat(false, b.getUserId());
        Intent started = clickPlugin(chat, "红包");
        RedPackSendActivity send = fillSend(started, "", "1.50", "慢");
        waitUntil(send::isFinishing);
        returnResult(chat, started, send);

        signIn(b);
        ConversationActivity bChat = openChat(false, a.getUserId());
        open(bChat, "慢").dismiss();
        // The latch holds the server's reply on that path until countDown is called.
        CountDownLatch reply = holdPath("hb/getSingleHb");
        click(bChat, "慢");
        RedPackReceiveFragmentDialog dialog = (RedPackReceiveFragmentDialog) bChat.getSupportFragmentManager().findFragmentByTag("");
        // The remark view is kept before dismissing so it can be checked once the late reply has
        // run.
        TextView remark = dialog.remark;
        dialog.dismiss();
        reply.countDown();
        settle(() -> remark.length() > 0);
        assertEquals("", remark.getText().toString());
    }

    @Test
    public void theSendScreenRefusesACountOrAmountItCannotReadAndAClosedOneIgnoresPicks() {
        UserInfo a = signUp(10000);
        String group = group(a, signUp(0));
        signIn(a);
        Intent started = clickPlugin(openChat(true, group), "红包");
        // A first send screen is set up and destroyed. Picks made later in the popup must leave
        // its pay method at "余额", as checked below.
        ActivityController<RedPackSendActivity> closed = Robolectric.buildActivity(RedPackSendActivity.class, started).setup();
        closed.pause().stop().destroy();
        // 3000000000 is above the int maximum 2147483647, so the screen answers "红包个数太多" instead
        // of sending.
        RedPackSendActivity send = fillSend(started, "3000000000", "1.00", "");
        assertEquals("红包个数太多", waitForToast());

        // a first try refused (no 商贝), then an amount that cannot be read, paid from 余额
        send.payMethodLayout.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ShangBei).performClick();
        assertEquals("余额", closed.get().payMethod.getText().toString());
        waitUntil(() -> send.availableBalance.getText().toString().equals("本次发红包可用商贝:0.00"));
        send.countET.setText("1");
        ShadowToast.reset();
        send.commit.performClick();
        assertEquals("商贝不足", waitForToast());
        send.payMethodLayout.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.YuE).performClick();
        waitUntil(() -> send.availableBalance.getText().toString().equals("本次发红包可用余额:100.00"));
        // 1.005 has three decimals and is refused with the minimum-amount message, so nothing is
        // paid and 余额 stays 10000.
        send.amountET.setText("1.005");
        ShadowToast.reset();
        send.commit.performClick();
        assertEquals("单个红包金额不能小于0.01", waitForToast());
        assertEquals(10000, balance(a, 0));
    }
}
