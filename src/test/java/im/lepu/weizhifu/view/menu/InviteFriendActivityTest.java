/*
 * Robolectric tests of searching users by phone and inviting them, reached from the contacts
 * screen's right action. Each opens the screen through open, keeps its controller for close after
 * the test, and searches through search, which waits until the single row's button shows the
 * expected label. A registered user gets a friend request, an unregistered number an SMS intent,
 * and the user's own number a refusal.
 */
package im.lepu.weizhifu.view.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.view.weizhi.ContactsActivity;
import im.lepu.weizhifu.view.weizhi.ContactsCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Find and invite friends by phone. */
public class InviteFriendActivityTest extends ContactsCase {

    /**
     * Set by open and destroyed in close, so each test must open the screen through open.
     */
    ActivityController<InviteFriendActivity> screen;

    InviteFriendActivity open() {
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        contacts.findViewById(R.id.actionRight).performClick();
        // The invite screen is built from the intent that the contacts screen's right action
        // started.
        screen = Robolectric.buildActivity(InviteFriendActivity.class, shadowOf(contacts).getNextStartedActivity()).setup();
        return screen.get();
    }

    /** Its RxBus subscription (the bus outlives the test) ends only with the screen. */
    @After
    public void close() {
        screen.destroy();
    }

    /** Searches the phone and returns the one row's button once it shows the label. */
    TextView search(InviteFriendActivity invite, String phone, String label) {
        invite.mobilePhone.setText(phone);
        invite.searchButton.performClick();
        // A one-slot array lets the lambda hand the button out, because it cannot assign a local
        // variable.
        TextView[] button = new TextView[1];
        // The wait needs exactly one row whose focusButton has the label, so a row from an earlier
        // search with another label does not count.
        waitUntil(() -> invite.listView.getCount() == 1
                && label.equals((button[0] = row(invite.listView, 0).findViewById(R.id.focusButton)).getText().toString()));
        return button[0];
    }

    @Test
    public void aFoundUserIsAskedAndAnUnregisteredNumberIsInvitedBySms() {
        UserInfo me = user("Me"), eve = user("Eve");
        signIn(me);
        InviteFriendActivity invite = open();
        // Tapping 添加 sends a request and empties the list; the server then counts one new friend
        // request for Eve.
        search(invite, eve.getMobilephone(), "添加").performClick();
        waitUntil(() -> invite.listView.getCount() == 0);
        assertEquals(1L, (long) ServiceManager.getUserService().getNewFriendCount(eve.getUserId()).toBlocking().single().getData());

        // An unregistered number shows 邀请 instead, and tapping it starts an SMSTO intent to that
        // number with a prepared body.
        search(invite, "13999999999", "邀请").performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13999999999", sms.getDataString());
        assertEquals(true, sms.getStringExtra("sms_body").contains("微支付"));
    }

    @Test
    public void addingYourselfIsRefused() {
        UserInfo me = user("Me");
        signIn(me);
        InviteFriendActivity invite = open();
        // The user's own number still shows 添加, but tapping it only shows a refusal and the user
        // gets no request.
        search(invite, me.getMobilephone(), "添加").performClick();
        assertEquals("不能添加自己为好友", waitForToast());
        assertEquals(0L, (long) ServiceManager.getUserService().getNewFriendCount(me.getUserId()).toBlocking().single().getData());
    }
}
