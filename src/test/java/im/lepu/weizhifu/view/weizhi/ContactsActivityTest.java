/*
 * Tests the contacts screen with real users on the test server: friends grouped under index
 * letters, the index bar scrolling the list, search narrowing the rows, the new-friend badge, and
 * a stale search answer not overwriting a newer one. The list's count holds one row more than the
 * friends shown, so four friends give 5 and a search with no match gives 1.
 */
package im.lepu.weizhifu.view.weizhi;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.view.component.indexListview.IndexableListView;
import im.lepu.weizhifu.view.MainActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The contacts: letters, search as you type, the new-friend badge. */
public class ContactsActivityTest extends ContactsCase {

    /**
     * Gives the list a fixed 1080 by 300 pixel frame so its first and last visible positions come
     * from a known height.
     */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
    }

    @Test
    public void friendsShowUnderTheirLettersTheSearchNarrowsThemAndRequestsAreCounted() throws Exception {
        UserInfo me = user("Me");
        // Four accepted friends plus Dave's unanswered request, which the badge counts as 1 and
        // the friend list leaves out.
        for (String name : new String[]{"carl", "Anna", "王五", "Amy"}) befriend(me, user(name), true);
        befriend(user("Dave"), me, false);
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(main.findViewById(R.id.menuPanel), TextView.class, "通讯录").performClick();
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, waitForStarted(main)).setup().get();
        waitUntil(() -> contacts.listView.getCount() == 5 && contacts.friendCountLayout.getVisibility() == View.VISIBLE);
        assertEquals("1", contacts.friendCountTV.getText().toString());
        saveScreen(contacts, "contacts");
        // Expected catalog headers for rows 1 to 4: the second A name shares the first one's
        // header and shows none, carl falls under C, and 王五 under #.
        String[] letters = {"A", null, "C", "#"};
        for (int i = 0; i < letters.length; i++) {
            TextView catalog = row(contacts.listView, i + 1).findViewById(R.id.catalog);
            assertEquals(letters[i], catalog.getVisibility() == View.VISIBLE ? catalog.getText().toString() : null);
        }
        // a touch on "#", the bar's last letter, brings 王五 into a short list's view
        IndexableListView list = contacts.listView;
        layout(list);
        assertEquals(0, list.getFirstVisiblePosition());
        // A press 10 pixels from the right edge and 8 from the bottom lands on the index bar's
        // last letter.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() - 10, list.getHeight() - 8, 0));
        layout(list);
        assertEquals(4, list.getLastVisiblePosition());
        assertEquals(true, list.getFirstVisiblePosition() > 0);

        EditText search = contacts.findViewById(R.id.searchEdit);
        search.setText("A");
        waitUntil(() -> contacts.listView.getCount() == 3);
        search.setText("Zed");
        waitUntil(() -> contacts.listView.getCount() == 1);
    }

    @Test
    public void aLateAnswerToAnOlderSearchIsDropped() {
        UserInfo me = user("Me");
        for (String name : new String[]{"Anna", "Amy"}) befriend(me, user(name), true);
        signIn(me);
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        waitUntil(() -> contacts.listView.getCount() == 3);
        EditText search = contacts.findViewById(R.id.searchEdit);
        CountDownLatch older = holdPath("friend/getFriendList");
        search.setText("A");
        // Each held() wait confirms the server is holding that search before the next is typed, so
        // both requests are in flight at once.
        waitUntil(() -> held() == 1);
        CountDownLatch newer = holdPath("friend/getFriendList");
        search.setText("Am");
        waitUntil(() -> held() == 2);
        newer.countDown();
        waitUntil(() -> contacts.listView.getCount() == 2);
        // The older A search, which would give 3 rows, answers last; the list must keep the newer
        // Am result of 2.
        older.countDown();
        settle(() -> contacts.listView.getCount() != 2);
        assertEquals(2, contacts.listView.getCount());
    }
}
