/*
 * Builds three tab pages switched by showTab, a side menu from two parallel arrays, and a friend
 * search over the chat list. Fragments are added only on a fresh start. A RxBus subscription, held
 * in a field until onDestroy, toggles the menu and refreshes its header with each UserInfo sent.
 */
package im.lepu.weizhifu.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.adapter.WeiZhiSearchAdapter;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.addValue.GroupBuyListActivity;
import im.lepu.weizhifu.view.addValue.LuckyBuyListActivity;
import im.lepu.weizhifu.view.addValue.MobilePhoneRechargeActivity;
import im.lepu.weizhifu.view.menu.ProfileActivity;
import im.lepu.weizhifu.view.menu.SettingActivity;
import im.lepu.weizhifu.view.menu.group.GroupContactsActivity;
import im.lepu.weizhifu.view.menu.order.MyOrderActivity;
import im.lepu.weizhifu.view.pocket.PocketFragment;
import im.lepu.weizhifu.view.weizhi.ContactsActivity;
import im.lepu.weizhifu.view.world.WorldFragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The main screen: tabs for the chat list (with a friend search), the world and the wallet, and a
 * side menu that the RxBus String "ToggleMenu" opens and closes.
 */
public class MainActivity extends BaseActivity {
    /**
     * Parallel to MENU_SCREENS: the name at index i opens the screen at index i, so both arrays
     * must change together; initMenu loops over MENU_NAMES' length.
     */
    private static final String[] MENU_NAMES = {"个人信息", "通讯录", "发起群聊", "我的订单", "拼团好购",
            "拼好运", "手机充值", "设置"};
    /**
     * Each entry is started with a plain Intent and no extras.
     */
    private static final Class<?>[] MENU_SCREENS = {ProfileActivity.class, ContactsActivity.class,
            GroupContactsActivity.class, MyOrderActivity.class, GroupBuyListActivity.class,
            LuckyBuyListActivity.class, MobilePhoneRechargeActivity.class, SettingActivity.class};

    DrawerLayout drawer;
    View[] pages;
    /**
     * Index i here matches pages[i]; showTab loops over pages' length and indexes tabs with it.
     */
    TextView[] tabs;
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        pages = new View[]{findViewById(R.id.chatPage), findViewById(R.id.worldPage), findViewById(R.id.pocketPage)};
        tabs = new TextView[]{(TextView) findViewById(R.id.tabChat), (TextView) findViewById(R.id.tabWorld),
                (TextView) findViewById(R.id.tabPocket)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each listener keeps its own tab index.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        showTab(0);
        // After a recreation the fragment manager restores these fragments itself; adding them
        // again would stack a second copy in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chatList, new ConversationListFragment())
                    .add(R.id.worldPage, new WorldFragment())
                    .add(R.id.pocketPage, new PocketFragment())
                    .commit();
        }
        findViewById(R.id.chatMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });
        initMenu();
        initSearch();
        // The header starts from the stored user; later changes arrive as UserInfo events on the
        // bus.
        showUser(pref.getUserInfo());
        // Kept in a field so onDestroy can unsubscribe; the bus is app-wide and would keep calling
        // into a destroyed screen otherwise.
        subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only this exact String toggles the menu; any other event that is neither it nor
                // a UserInfo is ignored.
                if ("ToggleMenu".equals(o)) {
                    toggleMenu();
                } else if (o instanceof UserInfo) {
                    showUser((UserInfo) o);
                }
            }
        });
    }

    private void showTab(int index) {
        for (int i = 0; i < pages.length; i++) {
            // For index 1 only worldPage is visible and tabWorld is coloured colorPrimary; the
            // other two pages are gone and their tabs grey.
            pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.grayLabel));
        }
    }

    /**
     * Opens or closes the side menu at once (no slide), so its state is settled when this returns.
     */
    private void toggleMenu() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START, false);
        } else {
            drawer.openDrawer(GravityCompat.START, false);
        }
    }

    private void initMenu() {
        LinearLayout menuPanel = (LinearLayout) findViewById(R.id.menuPanel);
        findViewById(R.id.menuUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            }
        });
        // Sizes are in dp scaled to pixels: with density 2, the left padding is 40 px and each row
        // 100 px high.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < MENU_NAMES.length; i++) {
            // Captured per row, so each click listener starts its own screen rather than the
            // loop's last.
            final Class<?> screen = MENU_SCREENS[i];
            TextView item = new TextView(this);
            item.setText(MENU_NAMES[i]);
            item.setTextSize(16);
            item.setTextColor(getResources().getColor(R.color.blackLabel));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding((int) (20 * density), 0, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                    // Closes the menu without a slide right after starting the screen, so
                    // returning shows the main screen with the menu shut.
                    drawer.closeDrawer(GravityCompat.START, false);
                }
            });
            menuPanel.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density));
        }
    }

    /**
     * The chat tab's friend search: while text is typed, the matching friends replace the chat
     * list; a row opens the private chat.
     */
    private void initSearch() {
        final View chatList = findViewById(R.id.chatList);
        final ListView searchList = (ListView) findViewById(R.id.searchList);
        // Needs a stored user, since getUserId is called on it without a null check; the adapter
        // is made once and reused for every search.
        final WeiZhiSearchAdapter adapter = new WeiZhiSearchAdapter(this, pref.getUserInfo().getUserId());
        searchList.setAdapter(adapter);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition on the parent reads the adapter's item for this row, which is
                // cast to BaseUserInfo to get the id and nick name for the chat.
                BaseUserInfo userInfo = (BaseUserInfo) parent.getItemAtPosition(position);
                RongIM.getInstance().startPrivateChat(MainActivity.this, userInfo.getUserId(), userInfo.getNickName());
            }
        });
        ((EditText) findViewById(R.id.searchEdit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed first, so only spaces count as empty and bring the chat list
                // back; " ab " filters on "ab".
                boolean searching = !TextUtils.isEmpty(s.toString().trim());
                chatList.setVisibility(searching ? View.GONE : View.VISIBLE);
                searchList.setVisibility(searching ? View.VISIBLE : View.GONE);
                if (searching) {
                    // Empty text runs no filter, so the hidden search list keeps its last results
                    // until new text is typed.
                    adapter.getFilter().filter(s.toString().trim());
                }
            }
        });
    }

    private void showUser(UserInfo userInfo) {
        // With no user the header keeps whatever it showed before.
        if (userInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.menuName)).setText(userInfo.getNickName());
        // A null picture leaves the previous avatar; otherwise the URL gets the IMAGE_STYLE_200
        // suffix appended.
        if (userInfo.getHeadPicture() != null) {
            ((SimpleDraweeView) findViewById(R.id.menuAvatar)).setImageURI(Uri.parse(userInfo.getHeadPicture() + OssManager.IMAGE_STYLE_200));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked so an already ended subscription is not unsubscribed twice.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
