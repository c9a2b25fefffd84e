/*
 * Runs chats end to end between freshly registered users, switching the IM connection between them
 * with signIn so each side reads its own stored history. It checks a text sent from the contacts
 * list and answered from the chat list, that tapping a sent picture starts the photo preview with
 * that picture's URL, and that removing a member from a group on the server takes the group
 * conversation off that member's list.
 */
package im.lepu.weizhifu.view.weizhi;

import static io.rong.imlib.model.Conversation.ConversationType.GROUP;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.view.MainActivity;

import im.lepu.weizhifu.bean.DeleteGroupUserReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.view.world.PhotoPreviewActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Chat with a friend; App.java's picture tap and group command listeners. */
public class ConversationActivityTest extends ContactsCase {

    @Test
    public void aTextSentFromTheContactsArrivesAtTheFriendAndTheReplyComesBack() throws Exception {
        UserInfo a = user("Alice"), b = user("Bob");
        befriend(a, b, true);
        signIn(a);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // Two rows: the extra row at position 0 and Bob at position 1, which is the row clicked.
        waitUntil(() -> contacts.listView.getCount() == 2);
        shadowOf(contacts.listView).performItemClick(1);
        Intent intent = waitForStarted(contacts);
        // The intent is checked by resolving it through the package manager rather than reading
        // its component, so it passes as long as it resolves to ConversationActivity.
        assertEquals(ConversationActivity.class.getName(),
                intent.resolveActivity(contacts.getPackageManager()).getClassName());
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.actionTitle)).getText().toString());
        send(chat, "你好 Bob");

        // Signing in as Bob moves the IM connection to him; the last stored message of his chat
        // with Alice must be her text, marked as received.
        signIn(b);
        Message got = last(Conversation.ConversationType.PRIVATE, a.getUserId());
        assertEquals(Message.MessageDirection.RECEIVE, got.getMessageDirection());
        assertEquals("你好 Bob", ((TextMessage) got.getContent()).getContent());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = main.findViewById(R.id.chatList);
        waitUntil(() -> find(list, TextView.class, "Alice") != null && find(list, TextView.class, "你好 Bob") != null);
        saveScreen(main, "chat_list");
        ((View) find(list, TextView.class, "Alice").getParent()).performClick();
        ConversationActivity reply = Robolectric.buildActivity(ConversationActivity.class, waitForStarted(main)).setup().get();
        send(reply, "收到");
        saveScreen(reply, "conversation");

        // Back as Alice, the reply must have arrived the same way.
        signIn(a);
        got = last(Conversation.ConversationType.PRIVATE, b.getUserId());
        assertEquals(Message.MessageDirection.RECEIVE, got.getMessageDirection());
        assertEquals("收到", ((TextMessage) got.getContent()).getContent());
    }

    @Test
    public void aTapOnAPictureOpensThePreview() {
        UserInfo a = user("Alice"), b = user("Bob");
        signIn(a);
        ImageMessage image = ImageMessage.obtain(null, null);
        image.setRemoteUri(Uri.parse("http://127.0.0.1/weizhifu-picture/x.png"));
        // The picture is sent before the chat opens so the conversation shows it; its remote URI
        // is what the preview must receive.
        RongIM.getInstance().sendMessage(PRIVATE, b.getUserId(), image, null, null, null, null);
        ConversationActivity chat = chat(PRIVATE, b.getUserId(), "Bob");
        find(chat.findViewById(R.id.conversation), SimpleDraweeView.class, null).performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets a one-item list holding that URI and starts at index 0.
        assertEquals(Collections.singletonList("http://127.0.0.1/weizhifu-picture/x.png"), preview.getStringArrayListExtra("select_result"));
        assertEquals(0, preview.getIntExtra("ImageIndex", -1));
    }

    @Test
    public void aMemberTakenOutOfAGroupLosesItsChat() {
        UserInfo a = user("Alice"), b = user("Bob");
        String groupId = group("Team", a, b);
        signIn(a);
        // Alice's message gives the group a conversation, so it is in Bob's list before he is
        // removed.
        send(chat(GROUP, groupId, "Team"), "hi");
        signIn(b);
        assertTrue(listed(GROUP, groupId));
        DeleteGroupUserReq req = new DeleteGroupUserReq();
        req.setGroupId(groupId);
        req.setUserId(b.getUserId());
        ServiceManager.getGroupService().deleteGroupUser(req).toBlocking().single();
        // No client call follows the server removal; the conversation has to leave Bob's list on
        // its own.
        waitUntil(() -> !listed(GROUP, groupId));
    }
}
