/*
 * Checks that a signed-in member reaches the group list from the contacts screen, and that tapping
 * a group starts its chat. The list activity is built from the intent the contacts screen started,
 * so the click on the groups row must come first. The chat is identified only by the started
 * intent's URI path and its targetId and title query parameters.
 */
package im.lepu.weizhifu.view.menu.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.view.weizhi.ContactsActivity;
import im.lepu.weizhifu.view.weizhi.ContactsCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My groups, from the contacts. */
public class GroupListActivityTest extends ContactsCase {

    @Test
    public void theUsersGroupsAreListedAndOpenTheirChat() {
        UserInfo a = user("Alice"), b = user("Bob");
        String groupId = group("Friends", a, b);
        signIn(b);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        contacts.findViewById(R.id.groupLayout).performClick();
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        // The list fills asynchronously. Waiting for exactly one row also shows the user's one
        // group appears once.
        waitUntil(() -> list.groupList.getCount() == 1);
        shadowOf(list.groupList).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("/conversation/group", open.getData().getPath());
        assertEquals(groupId, open.getData().getQueryParameter("targetId"));
        assertEquals("Friends", open.getData().getQueryParameter("title"));
    }
}
