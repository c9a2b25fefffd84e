/*
 * Robolectric tests of the phone top-up screen on ShopCase's helpers, each with a user given 5000
 * fen in 余额 and 商贝. The first checks that commit needs an amount and that switching to 商贝 changes
 * both the balance line and the grid labels. It then pays a top-up and checks the wallet and the
 * stored order. The second checks that a failed payment shows the HTTP error, opens nothing and
 * leaves the 余额 unchanged.
 */
package im.lepu.weizhifu.view.addValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.OrderResp;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.view.component.PayMethodPop;
import im.lepu.weizhifu.view.menu.order.MyOrderActivity;

import org.junit.Test;

public class MobilePhoneRechargeTest extends ShopCase {

    @Test
    public void aTopUpIsPickedForThePayTypeAndPaid() {
        UserInfo me = signUp(5000, "864200");
        MobilePhoneRechargeActivity recharge = open("手机充值", MobilePhoneRechargeActivity.class);
        waitUntil(() -> recharge.adapter != null);
        // The 5000 fen given by signUp show as 50.00 of the default pay type, 余额.
        assertEquals("本次充值可用余额50.00", recharge.balanceTV.getText().toString());
        // With no amount picked, commit only shows a toast.
        recharge.commit.performClick();
        waitForToast("请选择充值金额");

        recharge.payMethodLayout.performClick();
        popup(PayMethodPop.class).findViewById(R.id.ShangBei).performClick();
        waitUntil(() -> recharge.balanceTV.getText().toString().equals("本次充值可用商贝50.00"));
        // After the switch to 商贝, the label on the second grid cell is waited on until it reads
        // 20.00.
        waitUntil(() -> label(recharge, 1).equals("折合商贝:20.00"));
        // Item position 1 with id 302 is the cell whose label was just checked; it costs 2000 fen
        // of pay type 2.
        recharge.gridView.performItemClick(null, 1, 302);
        recharge.mobilePhone.setText("13912345678");
        recharge.commit.performClick();
        typePayPassword("864200");
        next(recharge, MyOrderActivity.class);
        waitForToast("付款成功!");

        assertEquals(5000 - 2000, balance(me, 2));
        OrderResp order = ok(ServiceManager.getOrderService().getOrderList(me.getUserId(), 20, 1).toBlocking().first()).get(0);
        // The paid top-up order has status 3 and keeps the number that was typed.
        assertEquals(3, (int) order.getStatus());
        assertEquals("13912345678", order.getRechargeMobilephone());
    }

    @Test
    public void aFailedPaymentIsTold() {
        UserInfo me = signUp(5000, "864200");
        MobilePhoneRechargeActivity recharge = open("手机充值", MobilePhoneRechargeActivity.class);
        waitUntil(() -> recharge.adapter != null);
        // Position 0 with id 301 is picked while the pay type is still 余额, type 0, whose balance
        // must stay at 5000.
        recharge.gridView.performItemClick(null, 0, 301);
        recharge.mobilePhone.setText("13912345678");
        failPath("order/payOrder");
        recharge.commit.performClick();
        typePayPassword("864200");
        waitForToast("HTTP 500 Internal Server Error");
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertEquals(5000, balance(me, 0));
    }

    /**
     * getChildAt indexes the views on screen, so this reads the label at that adapter position
     * only while the grid is scrolled to the top.
     */
    static String label(MobilePhoneRechargeActivity recharge, int position) {
        return ((TextView) recharge.gridView.getChildAt(position).findViewById(R.id.valueTransfer)).getText().toString();
    }
}
