/*
 * Checks paging in the balance bill list. 21 incoming payments fill a first page of 20, and an
 * idle scroll at the end loads the 21st. A pull-down gesture on the refresh layout then reloads
 * from page one, with a newer outgoing transfer first. settle() lets the main looper run 100 ms of
 * posted work. text() builds a row straight from the adapter, so it does not depend on which rows
 * are on screen.
 */
package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.TransferReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillActivityTest extends WalletCase {

    @Test
    public void billsComeTwentyAPageMoreAtTheEndAndRefreshedOnPull() {
        UserInfo user = newUser();
        // Payments of 1 to 21 fen, so the newest reads +0.21 and the oldest +0.01.
        for (int fen = 1; fen <= 21; fen++) {
            pay(user.getUserId(), 0, fen);
        }
        signIn(user.getMobilephone());
        BillActivity bills = open(WalletCase.<BalanceActivity>fromWallet(R.id.balanceLayout).get(), R.id.journalAccountLayout);
        assertEquals("余额流水", bills.actionTitle.getText().toString());
        waitUntil(() -> bills.adapter != null && bills.adapter.getCount() == 20);
        assertRow(bills, 0, "收到赵老板的转账", "+0.21");

        bills.listView.setSelection(20);
        settle();
        // Loading more is driven by the idle scroll callback, called directly here after the
        // selection moves past the first page.
        bills.listView.onScrollStateChanged(bills.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> bills.adapter.getCount() == 21);
        assertRow(bills, 20, "收到赵老板的转账", "+0.01");

        call(ServiceManager.getCommonService().transfer(new TransferReq(user.getUserId(), MERCHANT_ID, 5L, 0, "")));
        bills.listView.setSelection(0);
        settle();
        // Four synthetic events 50 ms apart drag 500 px down, from y=100 to y=600, to pull the
        // list to refresh.
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 200, 400, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            bills.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 200, ys[i], 0));
        }
        // After the refresh the adapter holds one page of 20 again, with the 5-fen transfer out at
        // the top.
        waitUntil(() -> bills.adapter.getCount() == 20 && "-0.05".equals(text(bills, 0, R.id.money)));
        assertRow(bills, 0, "转账给赵老板", "-0.05");
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(BillActivity bills, int row, int id) {
        View view = bills.adapter.getView(row, null, bills.listView);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void assertRow(BillActivity bills, int row, String content, String money) {
        assertEquals(content, text(bills, row, R.id.content));
        assertEquals(money, text(bills, row, R.id.money));
    }
}
