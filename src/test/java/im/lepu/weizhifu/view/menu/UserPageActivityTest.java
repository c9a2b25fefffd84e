/*
 * Tests the user page, relying on ContactsCase helpers to create users, make them friends and
 * switch the signed-in account. Deleting a friend must close the page and the chat and drop the
 * private conversation for both users. A stranger's page must offer adding instead, and tapping it
 * must record one new-friend count for the stranger.
 */
package im.lepu.weizhifu.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.view.weizhi.ContactsCase;
import im.lepu.weizhifu.view.weizhi.ConversationActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;

/** A user's page: add or delete a friend. */
public class UserPageActivityTest extends ContactsCase {

    @Test
    public void deletingAFriendFromThePortraitsPageRemovesTheChatOnBothSides() {
        UserInfo a = user("Alice"), b = user("Bob");
        befriend(a, b, true);
        signIn(b);
        // Bob sends first, so Alice has a private conversation with him to open and later lose.
        send(chat(PRIVATE, a.getUserId(), "Alice"), "在吗");
        signIn(a);
        ConversationActivity chat = chat(PRIVATE, b.getUserId(), "Bob");
        View panel = chat.findViewById(R.id.conversation);
        waitUntil(() -> find(panel, TextView.class, "Bob") != null);
        // Tapping Bob's name in the conversation must start the user page with his id in the
        // "UserId" extra.
        find(panel, TextView.class, "Bob").performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(b.getUserId(), intent.getStringExtra("UserId"));
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class, intent).setup().get();
        // For an existing friend, the button must read 删除好友.
        waitUntil(() -> "删除好友".equals(page.focusButton.getText().toString()));
        assertEquals("Bob", page.nickName.getText().toString());

        page.focusButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete is confirmed in the alert dialog. The page must then finish, Alice's friend
        // list must be empty, and the conversation must be gone for Bob too once he signs in.
        waitUntil(() -> page.isFinishing() && !listed(PRIVATE, b.getUserId()));
        assertTrue(chat.isFinishing());
        assertEquals(Collections.emptyList(), friendsOf(a));
        signIn(b);
        waitUntil(() -> !listed(PRIVATE, a.getUserId()));
    }

    @Test
    public void aStrangersPageAsksToBefriend() {
        UserInfo a = user("Alice"), c = user("Carl");
        signIn(a);
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class,
                new Intent().putExtra("UserId", c.getUserId())).setup().get();
        waitUntil(() -> "添加好友".equals(page.focusButton.getText().toString()));
        page.focusButton.performClick();
        waitUntil(() -> "删除好友".equals(page.focusButton.getText().toString()));
        // Tapping add on the stranger's page must flip the button to delete and leave Carl with a
        // new-friend count of 1.
        assertEquals(1L, (long) ServiceManager.getUserService().getNewFriendCount(c.getUserId()).toBlocking().single().getData());
    }
}
