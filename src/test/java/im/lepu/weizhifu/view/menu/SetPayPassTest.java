/*
 * Follows a user with no pay password through a phone recharge. The confirm popup leads to setting
 * a pay password, after which the recharge asks for it and refuses a wrong entry.
 */
package im.lepu.weizhifu.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.view.addValue.MobilePhoneRechargeActivity;
import im.lepu.weizhifu.view.addValue.ShopCase;
import im.lepu.weizhifu.view.component.InputPayPwdPop;
import im.lepu.weizhifu.view.component.SetPayPwdPop;

import org.junit.Test;

import server.Server;

public class SetPayPassTest extends ShopCase {

    @Test
    public void withoutAPayPasswordOneIsSetFirstAndAWrongOneIsRefused() {
        UserInfo me = signUp(0, null);
        MobilePhoneRechargeActivity recharge = open("手机充值", MobilePhoneRechargeActivity.class);
        GridView grid = (GridView) recharge.findViewById(R.id.grid);
        waitUntil(() -> grid.getAdapter() != null);
        // Position 0 picks the first recharge amount, and the popup below must show a total of
        // 10.00.
        grid.performItemClick(null, 0, 301);
        ((EditText) recharge.findViewById(R.id.mobilePhone)).setText("13912345678");
        recharge.findViewById(R.id.commit).performClick();
        TextView total = (TextView) popup(SetPayPwdPop.class).findViewById(R.id.total);
        assertEquals("支付余额:10.00", total.getText().toString());
        popup(SetPayPwdPop.class).findViewById(R.id.commit).performClick();

        SetPayPassActivity set = next(recharge, SetPayPassActivity.class);
        set.passwordET.setText(LOGIN);
        set.phoneNumber.setText(me.getMobilephone());
        set.getVCodeButton.performClick();
        // The button text ending in "秒" is taken as the sign that the code request went through,
        // before the code is read.
        waitUntil(() -> set.getVCodeButton.getText().toString().endsWith("秒"));
        set.checkCode.setText(Server.lastCode(me.getMobilephone()));
        set.payPwd.setText("314159");
        set.commit.performClick();
        waitForToast("支付密码设置成功!");
        assertTrue(set.isFinishing());

        recharge.findViewById(R.id.commit).performClick();
        popup(InputPayPwdPop.class);
        // 314150 differs from the password just set only in the last digit. After the refusal, the
        // first listed order must still have status 1.
        typePayPassword("314150");
        waitForToast("支付密码错误");
        assertEquals(1, (int) ok(ServiceManager.getOrderService().getOrderList(me.getUserId(), 20, 1).toBlocking().first()).get(0).getStatus());
    }
}
