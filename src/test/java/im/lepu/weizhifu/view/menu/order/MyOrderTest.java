/*
 * Drives the order list end to end. Three orders are placed through the commodity and order
 * services, then the list is opened and read row by row. The unpaid group-buy order is paid from
 * its row's button and then refunded from its detail screen. The wallet of type 2 is checked after
 * each step, and it ends back at the starting 100000. row() flattens a list row's visible texts so
 * each order is compared as one string.
 */
package im.lepu.weizhifu.view.menu.order;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.CreateOrderReq;
import im.lepu.weizhifu.bean.RechargeReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.OrderService;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.view.addValue.ShopCase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MyOrderTest extends ShopCase {

    @Test
    public void ordersShowTheirStatusAnUnpaidOneIsPaidAndAPaidGroupBuyRefunded() throws Exception {
        UserInfo me = signUp(100000, "975310");
        String id = me.getUserId();
        OrderService os = ServiceManager.getOrderService();
        // The recharge and the lucky-buy order are both paid here, so they reach the list already
        // paid. The group-buy order below is only submitted and stays unpaid.
        pay(me, ok(ServiceManager.getCommodityService().recharge(new RechargeReq(id, "13912345678", 301L, 0)).toBlocking().first()), 0, "975310");
        pay(me, ok(os.submitLuckBuyOrder(new CreateOrderReq(id, 201L, 0)).toBlocking().first()).getOrderId(), 0, "975310");
        ok(os.submitGroupBuyOrderByPost(new CreateOrderReq(id, 102L, 2L, 2)).toBlocking().first());

        MyOrderActivity orders = open("我的订单", MyOrderActivity.class);
        waitUntil(() -> orders.adapter != null);
        assertEquals(3, orders.adapter.getCount());
        // The adapter can hold three items before the ListView has laid out three child rows.
        // row() reads child views, so both waits are needed.
        waitUntil(() -> orders.listView.getChildCount() >= 3);
        saveScreen(orders, "order_list");
        // The newest order comes first. The unpaid group buy shows a 付款 button, while the recharge
        // row ends without one because its refund layout is hidden.
        assertEquals("未付款 拼团好购: 赣南脐橙 10斤 ¥39.80 x2 合计: ¥79.60 折合: 商贝79.60 付款", row(orders, 0));
        assertEquals("待发货 拼好运: 智能手机一部 ¥1.00 x1 合计: ¥1.00 折合: 余额1.00 退款", row(orders, 1));
        assertEquals("已付款 手机充值: 话费10元 ¥10.00 x1 合计: ¥10.00 折合: 余额10.00", row(orders, 2));

        // While the order is unpaid, the row's refundLayout holds the pay button, and clicking it
        // asks for the pay password.
        orders.listView.getChildAt(0).findViewById(R.id.refundLayout).performClick();
        typePayPassword("975310");
        waitForToast("付款成功!");
        waitUntil(() -> row(orders, 0).equals("待发货 拼团好购: 赣南脐橙 10斤 ¥39.80 x2 合计: ¥79.60 折合: 商贝79.60 退款"));
        // Worked number: 2 x 39.80 = 79.60 yuan, which is 7960 fen taken from wallet type 2,
        // leaving 100000 - 7960 = 92040.
        assertEquals(100000 - 7960, balance(me, 2));

        orders.listView.performItemClick(orders.listView.getChildAt(0), 0, 0);
        MyOrderDetailActivity detail = next(orders, MyOrderDetailActivity.class);
        waitUntil(() -> detail.data != null);
        assertEquals("待发货", detail.orderStatus.getText().toString());
        assertEquals("收货人: " + me.getNickName(), detail.receiver.getText().toString());
        detail.refundLayout.performClick();
        // Confirms the refund dialog. Row 0 of the still-open list is checked afterwards, so the
        // list must pick up the change made on the detail screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> detail.orderStatus.getText().toString().equals("已关闭"));
        waitUntil(() -> row(orders, 0).startsWith("已关闭 拼团好购"));
        // The refund returns the 7960 fen, restoring the starting amount.
        assertEquals(100000, balance(me, 2));
    }

    /** What a row of the list shows: status, name, price, count, total and its button if any. */
    static String row(MyOrderActivity orders, int position) {
        // The position is a child index of the ListView, so only rows currently laid out can be
        // read. The refund text is added only when refundLayout is visible, so a paid recharge
        // yields five fields instead of six.
        View row = orders.listView.getChildAt(position);
        StringBuilder b = new StringBuilder();
        for (int id : new int[]{R.id.orderStatus, R.id.commodityName, R.id.price, R.id.count, R.id.total, R.id.refund}) {
            if (id != R.id.refund || row.findViewById(R.id.refundLayout).getVisibility() == View.VISIBLE) {
                // Puts a space before every field except the first.
                b.append(b.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
        }
        return b.toString();
    }
}
