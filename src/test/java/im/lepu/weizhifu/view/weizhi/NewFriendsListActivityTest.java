/*
 * Tests accepting a friend request on the new-friends screen: Dave asks, the signed-in user
 * accepts from the request's row, the row goes and the server lists Dave as the only friend. A
 * second test checks that a destroyed list screen's adapter keeps its row when the request is
 * accepted on a later screen.
 */
package im.lepu.weizhifu.view.weizhi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** New friends: accepting a request. */
public class NewFriendsListActivityTest extends ContactsCase {

    @Test
    public void acceptingARequestMakesFriendsAndTakesTheRowAway() {
        UserInfo me = user("Me"), dave = user("Dave");
        befriend(dave, me, false);
        signIn(me);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        contacts.findViewById(R.id.newFriendsLayout).performClick();
        NewFriendsListActivity requests = Robolectric.buildActivity(NewFriendsListActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        waitUntil(() -> requests.listView.getCount() == 1);
        TextView accept = row(requests.listView, 0).findViewById(R.id.focusButton);
        assertEquals("Dave", ((TextView) row(requests.listView, 0).findViewById(R.id.nickName)).getText().toString());
        assertEquals("接受", accept.getText().toString());
        accept.performClick();
        waitUntil(() -> requests.listView.getCount() == 0);
        assertEquals(java.util.Collections.singletonList(dave.getUserId()), friendsOf(me));
    }

    @Test
    public void aClosedListTakesNoPartInAnAcceptMadeOnTheNextOne() {
        UserInfo me = user("Me"), dave = user("Dave");
        befriend(dave, me, false);
        signIn(me);
        // The first screen loads the request and is then destroyed before the second screen
        // accepts it.
        ActivityController<NewFriendsListActivity> closed = Robolectric.buildActivity(NewFriendsListActivity.class).setup();
        waitUntil(() -> closed.get().listView.getCount() == 1);
        closed.pause().stop().destroy();
        NewFriendsListActivity requests = Robolectric.buildActivity(NewFriendsListActivity.class).setup().get();
        waitUntil(() -> requests.listView.getCount() == 1);
        row(requests.listView, 0).findViewById(R.id.focusButton).performClick();
        waitUntil(() -> requests.listView.getCount() == 0);
        // settle gives the destroyed screen's adapter a chance to drop the row; it must still hold
        // 1.
        settle(() -> closed.get().adapter.getCount() == 0);
        assertEquals(1, closed.get().adapter.getCount());
    }
}
