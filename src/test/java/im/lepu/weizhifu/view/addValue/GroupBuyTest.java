/*
 * Robolectric tests of the group-buy flow on ShopCase's helpers, each with a fresh user funded in
 * 余额 and 商贝. The first goes from the side menu through list, detail and order to payment, checking
 * the per-person limit, the chosen wallet and the balance on the server. The second starts at the
 * order screen with commodity 101 and checks that a late reply for an earlier count leaves the
 * shown figures alone. It also checks that a failed payment shows the HTTP error, starts no screen
 * and leaves the money.
 */
package im.lepu.weizhifu.view.addValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Commodity;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.view.component.InputPayPwdPop;
import im.lepu.weizhifu.view.component.PayMethodPop;
import im.lepu.weizhifu.view.menu.order.MyOrderActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A fixed screen size and density keep the saved list screenshot the same from run to run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GroupBuyTest extends ShopCase {

    @Test
    public void aGroupBuyIsOrderedWithinTheLimitAndPaidWithTheChosenWallet() throws Exception {
        // signUp transfers 100000 fen into each of pay types 0 and 2 and sets the pay password, so
        // both wallets can pay.
        UserInfo me = signUp(100000, "135790");
        GroupBuyListActivity list = open("拼团好购", GroupBuyListActivity.class);
        waitUntil(() -> list.adapter != null);
        assertEquals(4, list.adapter.getCount());
        // Before the screenshot, every commodity image is waited for in Fresco's bitmap memory
        // cache under its "@!image200x200" address.
        waitUntil(() -> {
            for (Commodity c : list.adapter.getData()) {
                if (!Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(c.getImage() + "@!image200x200"))) return false;
            }
            return true;
        });
        saveScreen(list, "group_buy_list");
        list.listView.performItemClick(null, 0, list.listView.getItemIdAtPosition(0));

        GroupBuyDetailActivity detail = next(list, GroupBuyDetailActivity.class);
        waitUntil(() -> detail.commodity != null);
        assertEquals("五常大米 5kg", detail.name.getText().toString());
        assertEquals("¥59.90", detail.price.getText().toString());
        assertEquals("每人最多可购买 5袋", detail.limitBuyCount.getText().toString());
        detail.joinButton.performClick();

        GroupBuyCreateOrderActivity order = next(detail, GroupBuyCreateOrderActivity.class);
        // Six is over the limit of 5 shown on the detail screen, so commit only shows the limit
        // toast.
        order.count.setText("6");
        order.commit.performClick();
        waitForToast("每人最多可购买5袋");

        order.count.setText("2");
        order.payMethodLayout.performClick();
        popup(PayMethodPop.class).findViewById(R.id.ShangBei).performClick();
        // Two bags at 59.90 come to 119.80, shown once the order screen has switched to 商贝.
        waitUntil(() -> order.equivalent.getText().toString().equals("折合商贝119.80"));
        // The 100000 fen given by signUp show as 1000.00.
        assertEquals("可用商贝1000.00", order.availableBalance.getText().toString());
        order.commit.performClick();
        assertEquals("支付商贝:119.80", ((TextView) popup(InputPayPwdPop.class).findViewById(R.id.total)).getText().toString());
        typePayPassword("135790");
        // next asserts that MyOrderActivity was started after payment, and the success toast is
        // checked once it opens.
        next(order, MyOrderActivity.class);
        assertEquals("付款成功!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        // Two bags cost 2 × 5990 = 11980 fen, taken from pay type 2 only.
        assertEquals(100000 - 11980, balance(me, 2));
    }

    @Test
    public void aLateReplyForAnEarlierCountIsDroppedAndAFailedPaymentIsToldAndLeavesTheMoney() {
        UserInfo me = signUp(10000, "135790");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBuyCreateOrderActivity.class)
                .putExtra("Commodity", ok(ServiceManager.getCommodityService().getGroupBuyInfo(101).toBlocking().first()));
        GroupBuyCreateOrderActivity order = start(GroupBuyCreateOrderActivity.class, intent);
        // the reply for an earlier count, coming last, does not replace the figures of the count shown
        CountDownLatch late = holdPath("order/getGroupBuyOrderBeForInfo");
        order.count.setText("3");
        answerAgain("order/getGroupBuyOrderBeForInfo");
        order.count.setText("1");
        waitUntil(() -> order.equivalent.getText().toString().equals("折合余额59.90"));
        late.countDown();
        // settle gives the late reply time to change the text, and the assertion after it requires
        // the text to be unchanged.
        settle(() -> !order.equivalent.getText().toString().equals("折合余额59.90"));
        assertEquals("折合余额59.90", order.equivalent.getText().toString());
        // With payOrder made to fail, the HTTP error shows as a toast, no screen opens and the
        // 10000 fen in pay type 0 stay.
        failPath("order/payOrder");
        order.commit.performClick();
        typePayPassword("135790");
        waitForToast("HTTP 500 Internal Server Error");
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(10000, balance(me, 0));
    }
}
