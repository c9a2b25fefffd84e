/*
 * Robolectric tests of the lucky-draw flow on ShopCase's helpers, each with a user given 10000 fen
 * and a pay password. The first pages the list, then opens an item's detail and order and pays
 * from 余额. The others start the order screen directly with commodity 202 and check that closing
 * the keypad shows the cancel toast and leaves the newest order in status 1, and that a failed
 * payment is shown and takes no money.
 */
package im.lepu.weizhifu.view.addValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Commodity;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.view.component.InputPayPwdPop;
import im.lepu.weizhifu.view.menu.order.MyOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LuckyBuyTest extends ShopCase {

    @Test
    public void theNextPageIsAddedAndALuckyDrawIsPaid() {
        UserInfo me = signUp(10000, "246801");
        LuckyBuyListActivity list = open("拼好运", LuckyBuyListActivity.class);
        waitUntil(() -> list.adapter != null);
        // The first page has 20 items.
        assertEquals(20, list.adapter.getCount());
        // Scrolling until position 20 is last visible and then reporting an idle scroll state
        // loads the next page; it adds 2 items for 22.
        list.listView.setSelection(20);
        waitUntil(() -> list.listView.getLastVisiblePosition() == 20);
        list.listView.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list.adapter.getCount() > 20);
        assertEquals(22, list.adapter.getCount());
        // The first item is still the same, so the next page was added after the first instead of
        // replacing it.
        assertEquals("智能手机一部", ((Commodity) list.adapter.getItem(0)).getName());
        // Position 1 is tapped, so the detail shown is that of the second item.
        list.listView.performItemClick(null, 1, list.listView.getItemIdAtPosition(1));

        LuckyBuyDetailActivity detail = next(list, LuckyBuyDetailActivity.class);
        waitUntil(() -> detail.commodity != null);
        assertEquals("蓝牙耳机", detail.name.getText().toString());
        detail.joinButton.performClick();

        LuckyBuyCreateOrderActivity order = next(detail, LuckyBuyCreateOrderActivity.class);
        // The order screen is waited on until it shows 1.00 in 余额, the price of one draw.
        waitUntil(() -> order.equivalent.getText().toString().equals("折合余额1.00"));
        order.commit.performClick();
        typePayPassword("246801");
        next(order, MyOrderActivity.class);
        assertEquals("付款成功!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        // One draw of 100 fen is taken from pay type 0.
        assertEquals(10000 - 100, balance(me, 0));
    }

    @Test
    public void closingTheKeypadCancelsOnceAndLeavesTheOrderUnpaid() {
        UserInfo me = signUp(10000, "246801");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyBuyCreateOrderActivity.class)
                .putExtra("Commodity", ok(ServiceManager.getCommodityService().getLuckBuyInfo(202).toBlocking().first()));
        LuckyBuyCreateOrderActivity order = start(LuckyBuyCreateOrderActivity.class, intent);
        order.commit.performClick();
        // Closing the keypad still ends on MyOrderActivity, with the cancel toast.
        popup(InputPayPwdPop.class).findViewById(R.id.close).performClick();
        next(order, MyOrderActivity.class);
        waitForToast("取消付款");
        assertNull(shadowOf(order).getNextStartedActivity());
        // The newest order on the first page (20 per page) keeps status 1.
        assertEquals(1, (int) ok(ServiceManager.getOrderService().getOrderList(me.getUserId(), 20, 1).toBlocking().first()).get(0).getStatus());
    }

    @Test
    public void aFailedPaymentIsToldAndLeavesTheMoney() {
        UserInfo me = signUp(10000, "246801");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuckyBuyCreateOrderActivity.class)
                .putExtra("Commodity", ok(ServiceManager.getCommodityService().getLuckBuyInfo(202).toBlocking().first()));
        LuckyBuyCreateOrderActivity order = start(LuckyBuyCreateOrderActivity.class, intent);
        // With payOrder made to fail, the order screen stays, starts nothing more and the balance
        // keeps its 10000 fen.
        failPath("order/payOrder");
        order.commit.performClick();
        typePayPassword("246801");
        waitForToast("HTTP 500 Internal Server Error");
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(10000, balance(me, 0));
    }
}
