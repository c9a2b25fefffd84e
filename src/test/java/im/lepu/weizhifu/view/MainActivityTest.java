/*
 * Robolectric tests of the main screen: the side menu opened from each tab, the contents of the
 * world and pocket tabs, and the friend search on the chat tab. Each test first calls signIn,
 * which stores the user and blocks until the IM connection reports that user, and only then builds
 * MainActivity, so the screen starts already signed in. Values on screen are checked against a
 * second call to the same server service. The click helper drains the main looper after each tap,
 * so work the tap posts is done before the next assertion.
 */
package im.lepu.weizhifu.view;

import static im.lepu.weizhifu.view.LoginActivityTest.newPhone;
import static im.lepu.weizhifu.view.LoginActivityTest.newUser;
import static im.lepu.weizhifu.view.LoginActivityTest.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.AddFriendReq;
import im.lepu.weizhifu.bean.PocketInfo;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.bean.WorldBean;
import im.lepu.weizhifu.network.RongConnectOnSubscribe;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.addValue.GroupBuyListActivity;
import im.lepu.weizhifu.view.addValue.LuckyBuyListActivity;
import im.lepu.weizhifu.view.addValue.MobilePhoneRechargeActivity;
import im.lepu.weizhifu.view.menu.ProfileActivity;
import im.lepu.weizhifu.view.menu.SettingActivity;
import im.lepu.weizhifu.view.menu.group.GroupContactsActivity;
import im.lepu.weizhifu.view.menu.order.MyOrderActivity;
import im.lepu.weizhifu.view.weizhi.ContactsActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.IMServer;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import rx.Observable;

/**
 * Native graphics mode makes Robolectric draw views with real pixels instead of stubs; the second
 * test saves screens of the main activity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTestCase {

    /** Stores the user as signed in and connects the IM with its token. */
    static UserInfo signIn(UserInfo user) {
        // The user goes into preferences before anything else, so screens built afterwards read
        // this user.
        pref().setUserInfo(user);
        Observable.create(new RongConnectOnSubscribe(user.getToken())).subscribe();
        // The connection finishes asynchronously, so the helper waits until the IM client's
        // current user id equals this user's id, and only then returns.
        waitUntil(() -> user.getUserId().equals(RongIM.getInstance().getCurrentUserId()));
        return user;
    }

    static void click(View view) {
        view.performClick();
        // Runs the tasks the click queued on the main looper, so the caller's next assertion sees
        // their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toggleMenuOpensAndClosesTheMenuWhoseEntriesOpenTheirScreens() {
        signIn(newUser(newPhone()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer is shared by the tabs: the world page's menu button opens it and the pocket
        // page's menu button then closes it again.
        click(main.findViewById(R.id.tabWorld));
        click(main.findViewById(R.id.worldPage).findViewById(R.id.menu));
        assertTrue(main.drawer.isDrawerOpen(GravityCompat.START));
        click(main.findViewById(R.id.tabPocket));
        click(main.findViewById(R.id.pocketPage).findViewById(R.id.menu));
        assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));

        // The order must match the children of menuPanel from index 1 on, because the loop clicks
        // child i + 1; for example i = 0 clicks child 1 and expects ProfileActivity.
        List<Class<? extends Activity>> screens = Arrays.asList(ProfileActivity.class, ContactsActivity.class,
                GroupContactsActivity.class, MyOrderActivity.class, GroupBuyListActivity.class, LuckyBuyListActivity.class,
                MobilePhoneRechargeActivity.class, SettingActivity.class);
        ViewGroup menu = main.findViewById(R.id.menuPanel);
        for (int i = 0; i < screens.size(); i++) {
            click(menu.getChildAt(i + 1));
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent from its own click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            // Building each target screen from its intent checks that it sets up with what the
            // menu passed.
            Robolectric.buildActivity(screens.get(i), intent).setup();
        }
    }

    @Test
    public void theTabsShowTheWordOfTheDayAndTheWalletAmounts() throws Exception {
        // An existing account "10001" is fetched and given a fresh token from resetToken, because
        // signIn connects the IM with the token on the user.
        UserInfo seeded = ServiceManager.getUserService().getUserInfo("10001").toBlocking().first().getData();
        seeded.setToken(ServiceManager.getUserService().resetToken("10001").toBlocking().first().getData());
        // A text message from "10002" to "10001" is sent before sign-in, so the account already
        // has a private conversation.
        IMServer.send("10002", Conversation.ConversationType.PRIVATE, "10001", "RC:TxtMsg", MessageTag.ISCOUNTED,
                TextMessage.obtain("你好").encode());
        signIn(seeded);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        saveScreen(main, "main-chat");
        // chatMenu is clicked twice: once to show the menu for the screenshot, then again to hide
        // it before switching tabs.
        click(main.findViewById(R.id.chatMenu));
        saveScreen(main, "main-menu");
        click(main.findViewById(R.id.chatMenu));

        click(main.findViewById(R.id.tabWorld));
        TextView content = main.findViewById(R.id.circleContent);
        // The word loads asynchronously; the wait ends as soon as the text is non-empty.
        waitUntil(() -> content.getText().length() > 0);
        // The expected word comes from a second call to the same service, so both calls must
        // return the same word.
        WorldBean word = ServiceManager.getCircleService().getWordList().toBlocking().first().getData();
        assertEquals(word.getContent(), content.getText().toString());
        assertEquals(CommonUtil.get_MD_DateTimeString(word.getTime()),
                ((TextView) main.findViewById(R.id.circleDate)).getText().toString());
        saveScreen(main, "main-world");

        click(main.findViewById(R.id.tabPocket));
        TextView balance = main.findViewById(R.id.balance);
        waitUntil(() -> balance.getText().length() > 0);
        PocketInfo pocket = ServiceManager.getUserService().getUserPocketInfo("10001").toBlocking().first().getData();
        // The pocket amounts come from the server in fen and must show exactly as
        // AmountUtils.changeF2Y formats them; bBay shows the baby amount and sBay the merchant
        // amount.
        assertEquals(AmountUtils.changeF2Y(pocket.getBalance()), balance.getText().toString());
        assertEquals(AmountUtils.changeF2Y(pocket.getBaby()), ((TextView) main.findViewById(R.id.bBay)).getText().toString());
        assertEquals(AmountUtils.changeF2Y(pocket.getMerchant()), ((TextView) main.findViewById(R.id.sBay)).getText().toString());
        saveScreen(main, "main-pocket");
    }

    @Test
    public void theChatTabsSearchListsTheMatchingFriendOpensTheChatAndListsNoRowWhenNothingMatches() {
        UserInfo me = newUser(newPhone());
        UserInfo friend = newUser(newPhone());
        // The request from me and the acceptance by the friend make the two users friends before
        // sign-in, so the search has a friend to find.
        ServiceManager.getUserService().addFriend(new AddFriendReq(me.getUserId(), friend.getUserId())).toBlocking().first();
        ServiceManager.getUserService().acceptAddFriend(new AddFriendReq(friend.getUserId(), me.getUserId())).toBlocking().first();
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search text is the friend's phone number without its first three characters, so a
        // partial number must still match.
        ListView results = main.findViewById(R.id.searchList);
        ((EditText) main.findViewById(R.id.searchEdit)).setText(friend.getMobilephone().substring(3));
        // Exactly one row is expected, and while results show, the chat list is hidden.
        waitUntil(() -> results.getAdapter().getCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.chatList).getVisibility());
        // The row is built straight from the adapter, so its nickname can be read without laying
        // out the list.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals(friend.getNickName(), ((TextView) row.findViewById(R.id.nickName)).getText().toString());
        // Tapping the row starts the chat, whose data URI carries the friend's id as the targetId
        // query parameter.
        results.performItemClick(row, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(friend.getUserId(), chat.getData().getQueryParameter("targetId"));

        ((EditText) main.findViewById(R.id.searchEdit)).setText("没有这个好友");
        // Text that matches no friend must empty the results instead of leaving the previous row.
        waitUntil(() -> results.getAdapter().getCount() == 0);
    }
}
