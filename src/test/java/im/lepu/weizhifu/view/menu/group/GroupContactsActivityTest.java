/*
 * Tests starting a group chat from the contacts picker. The first test picks two friends, names
 * the group, chats in it and checks that the other members see the messages. The second holds the
 * friend-list request with holdPath to check two cases: a confirm tapped before the list loads,
 * and searches answered out of order. tapRow finds a row by its title text and clicks the row view
 * around it.
 */
package im.lepu.weizhifu.view.menu.group;

import static io.rong.imlib.model.Conversation.ConversationType.GROUP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.view.MainActivity;
import im.lepu.weizhifu.view.weizhi.ContactsCase;
import im.lepu.weizhifu.view.weizhi.ConversationActivity;
import im.lepu.weizhifu.view.weizhi.SubConversationListActivity;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start a group chat from the contacts. */
public class GroupContactsActivityTest extends ContactsCase {

    /** Taps the row of the list (under root) whose title shows the text; returns the started intent. */
    static Intent tapRow(android.app.Activity activity, View root, String text) {
        // The title may appear late, so the test waits for it. The click goes to the title's
        // parent, which is the row itself.
        waitUntil(() -> find(root, TextView.class, text) != null);
        ((View) find(root, TextView.class, text).getParent()).performClick();
        return waitForStarted(activity);
    }

    @Test
    public void twoPickedFriendsAndANameMakeAGroupWhoseMembersChatInIt() {
        UserInfo a = user("Alice"), b = user("Bob"), c = user("Carl");
        befriend(a, b, true);
        befriend(a, c, true);
        signIn(a);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(main.findViewById(R.id.menuPanel), TextView.class, "发起群聊").performClick();
        GroupContactsActivity pick = Robolectric.buildActivity(GroupContactsActivity.class, waitForStarted(main)).setup().get();
        // With two friends the list shows three rows, and items 1 and 2 are then picked. The ids
        // must arrive in the order picked, Bob then Carl.
        waitUntil(() -> pick.listView.getCount() == 3);
        shadowOf(pick.listView).performItemClick(1);
        shadowOf(pick.listView).performItemClick(2);
        pick.actionRight.performClick();
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(Arrays.asList(b.getUserId(), c.getUserId()), next.getStringArrayListExtra("UserIds"));
        SetGroupNameActivity name = Robolectric.buildActivity(SetGroupNameActivity.class, next).setup().get();
        // The padded name must appear trimmed as "Team" in the chat title.
        name.groupName.setText(" Team ");
        name.actionRight.performClick();
        Intent open = waitForStarted(name);
        // Creating the group finishes both the name and picker screens. The chat intent is checked
        // by resolving it, and its "targetId" query parameter is the group id used later.
        assertTrue(name.isFinishing() && pick.isFinishing());
        assertEquals(ConversationActivity.class.getName(), open.resolveActivity(name.getPackageManager()).getClassName());
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertEquals("Team", ((TextView) chat.findViewById(R.id.actionTitle)).getText().toString());
        send(chat, "大家好");
        String groupId = open.getData().getQueryParameter("targetId");

        signIn(b);
        MainActivity mainB = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Bob reaches the group through the chat list's 我的群组 row, whose list must already show
        // Alice's message.
        Intent sub = tapRow(mainB, mainB.findViewById(R.id.chatList), "我的群组");
        assertEquals(SubConversationListActivity.class.getName(), sub.resolveActivity(mainB.getPackageManager()).getClassName());
        SubConversationListActivity groups = Robolectric.buildActivity(SubConversationListActivity.class, sub).setup().get();
        assertTrue(find(groups.findViewById(R.id.subConversationList), TextView.class, "大家好") != null);
        send(Robolectric.buildActivity(ConversationActivity.class,
                tapRow(groups, groups.findViewById(R.id.subConversationList), "Team")).setup().get(), "好的");

        signIn(c);
        // For Carl, the group's last message must be Bob's reply, received rather than sent.
        Message got = last(GROUP, groupId);
        assertEquals(b.getUserId(), got.getSenderUserId());
        assertEquals(Message.MessageDirection.RECEIVE, got.getMessageDirection());
    }

    @Test
    public void aConfirmBeforeTheFriendsArriveGoesOnWithNobodyAndALateOlderSearchIsDropped() {
        UserInfo a = user("Alice"), b = user("Bob"), c = user("Bea");
        befriend(a, b, true);
        befriend(a, c, true);
        signIn(a);
        // The friend-list request is held, so a confirm tapped now finds no friends and must send
        // an empty UserIds list.
        CountDownLatch load = holdPath("friend/getFriendList");
        GroupContactsActivity pick = Robolectric.buildActivity(GroupContactsActivity.class).setup().get();
        pick.actionRight.performClick();
        assertEquals(new ArrayList<String>(), shadowOf(pick).getNextStartedActivity().getStringArrayListExtra("UserIds"));
        load.countDown();
        waitUntil(() -> pick.listView.getCount() == 3);

        EditText search = pick.findViewById(R.id.searchEdit);
        CountDownLatch older = holdPath("friend/getFriendList");
        search.setText("B");
        // Waiting for held() to reach 1 and then 2 keeps the two searches in order, so the "B"
        // request goes out before the "Bo" one.
        waitUntil(() -> held() == 1);
        CountDownLatch newer = holdPath("friend/getFriendList");
        search.setText("Bo");
        waitUntil(() -> held() == 2);
        // The newer "Bo" answer is released first and gives two rows. The older "B" answer,
        // released afterwards, must leave those two rows in place.
        newer.countDown();
        waitUntil(() -> pick.listView.getCount() == 2);
        older.countDown();
        settle(() -> pick.listView.getCount() != 2);
        assertEquals(2, pick.listView.getCount());
    }
}
