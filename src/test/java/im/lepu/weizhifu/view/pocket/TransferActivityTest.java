/*
 * Tests transfers by phone number. Covered cases are a 宝贝 transfer that reaches the receiver as
 * 商贝, and refusals for no receiver, a zero amount and one's own number. Others are a late lookup
 * for a number already edited, an amount whose conversion arrives late, and the pay-password
 * keypad. Outcomes are read from the finished screen's result intent, the wallets by type and the
 * last bill on each side.
 */
package im.lepu.weizhifu.view.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.InputPayPwdDoneEvent;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.component.InputPayPwdPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferActivityTest extends WalletCase {

    @Test
    public void transferToAPhoneNumberFromTheChosenWallet() {
        UserInfo to = newUser();
        signIn(MERCHANT);
        TransferActivity transfer = WalletCase.<TransferActivity>fromWallet(R.id.transferLayout).get();
        transfer.mobilePhoneET.setText(to.getMobilephone());
        waitUntil(() -> to.getMobilephone().equals(transfer.nickName.getText().toString()));
        waitUntil(() -> transfer.availableBalance.getText().toString().startsWith("可用余额: "));
        tap(transfer.payMethodLayout);
        // The pay method is chosen in a popup window. Its 宝贝 item switches the screen to wallet
        // type 1.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.BaoBei));
        assertEquals("宝贝", transfer.payMethod.getText().toString());
        long before = wallet(MERCHANT_ID, 1);
        // After the switch, the available line shows the 宝贝 wallet instead of the balance.
        waitUntil(() -> ("可用宝贝: " + AmountUtils.changeF2Y(before)).equals(transfer.availableBalance.getText().toString()));
        transfer.transferOutValue.setText("10");
        // 10 宝贝 convert to 5.00 商贝 for the receiver.
        waitUntil(() -> "对方将转入5.00商贝".equals(transfer.transferOutValueOther.getText().toString()));

        tap(transfer.findViewById(R.id.commit));
        waitUntil(transfer::isFinishing);
        Intent result = shadowOf(transfer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        // The result carries the converted amount, 500 fen, not the 1000 fen sent, along with
        // PayType 1 for 宝贝.
        assertEquals(500L, result.getSerializableExtra("Amount"));
        assertEquals(1, result.getIntExtra("PayType", -1));
        // The sender loses 1000 fen of 宝贝, and the receiver gains 500 fen of 商贝 in wallet type 2.
        assertEquals(before - 1000, wallet(MERCHANT_ID, 1));
        assertEquals(500, wallet(to.getUserId(), 2));
        assertLastBill(MERCHANT_ID, 1, -1000, "转账给" + to.getNickName());
        assertLastBill(to.getUserId(), 2, 500, "收到赵老板的转账");
    }

    @Test
    public void transferRefusesAnUnknownUserNoAmountAndYourself() {
        signIn(MERCHANT);
        TransferActivity transfer = WalletCase.<TransferActivity>fromWallet(R.id.transferLayout).get();
        // With no number entered, the receiver check is the first to fail.
        assertEquals("用户不存在", toast(transfer, R.id.commit));
        transfer.mobilePhoneET.setText(MERCHANT);
        waitUntil(() -> "赵老板".equals(transfer.nickName.getText().toString()));
        // 0 is below the 0.01 minimum. 1 passes the amount check and reaches the self-transfer
        // check.
        transfer.transferOutValue.setText("0");
        assertEquals("转账最低金额不能小于0.01", toast(transfer, R.id.commit));
        transfer.transferOutValue.setText("1");
        assertEquals("不可以给自己转账", toast(transfer, R.id.commit));
    }

    @Test
    public void aLateLookupForANumberEditedAwaySetsNoReceiver() {
        UserInfo to = newUser();
        signIn(MERCHANT);
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class).setup().get();
        // The lookup reply is held until the number has been cut to ten digits, so it arrives for
        // a number no longer shown.
        CountDownLatch reply = holdPath("user/searchMobilephone");
        transfer.mobilePhoneET.setText(to.getMobilephone());
        transfer.mobilePhoneET.setText(to.getMobilephone().substring(0, 10));
        reply.countDown();
        settle(() -> false);
        assertEquals("", transfer.nickName.getText().toString());
        assertNull(transfer.toUserId);
    }

    @Test
    public void theAmountHandedBackIsTheOneConvertedForTheAmountSent() {
        UserInfo to = newUser();
        signIn(MERCHANT);
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class).setup().get();
        transfer.mobilePhoneET.setText(to.getMobilephone());
        waitUntil(() -> to.getNickName().equals(transfer.nickName.getText().toString()));
        // While the conversion reply is held, committing is refused with a toast.
        CountDownLatch reply = holdPath("commodity/getEquivalentBusinessCell");
        transfer.transferOutValue.setText("20");
        assertEquals("未获取到对方转入金额", toast(transfer, R.id.commit));
        reply.countDown();
        // From the balance the conversion is one to one: 20 yuan shows as 20.00, so the
        // handed-back amount is 2000 fen.
        waitUntil(() -> "对方将转入20.00余额".equals(transfer.transferOutValueOther.getText().toString()));
        tap(transfer.findViewById(R.id.commit));
        waitUntil(transfer::isFinishing);
        assertEquals(2000L, shadowOf(transfer).getResultIntent().getSerializableExtra("Amount"));
        assertEquals(2000, wallet(to.getUserId(), 0));
    }

    @Test
    public void thePayPasswordKeypadSendsTheSixDigitsOnce() {
        signIn(MERCHANT);
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class).setup().get();
        List<String> done = new ArrayList<>();
        // Records every InputPayPwdDoneEvent sent on the bus, so a second send would show up in
        // the list.
        RxBus.get().toObservable().subscribe(o -> {
            if (o instanceof InputPayPwdDoneEvent) done.add(((InputPayPwdDoneEvent) o).getInputPayPwd());
        });
        InputPayPwdPop pop = new InputPayPwdPop(transfer, "支付余额:1.00");
        pop.show(transfer);
        GridView keypad = (GridView) pop.getContentView().findViewById(R.id.gridView);
        // 1 to 6, then 7 and the blank key; then delete and 0
        for (int key : new int[] {0, 1, 2, 3, 4, 5, 6, 9, 11, 10}) {
            // Keys are grid positions. Six digits send 123456 once. The 7 and blank key pressed
            // after add nothing, and delete then 0 complete a second entry, 123450.
            keypad.performItemClick(null, key, key);
        }
        assertEquals(Arrays.asList("123456", "123450"), done);
    }
}
