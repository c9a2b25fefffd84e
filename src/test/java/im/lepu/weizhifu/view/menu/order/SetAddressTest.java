/*
 * Tests the shipping address screen in three ways. The first picks a province and then a city
 * through two list screens, types a street and saves it to the user service. The second saves
 * while the profile request fails: the area arrives as an EditAreaEvent on RxBus and the result is
 * read from local preferences. The third checks that a destroyed screen ignores a later area
 * event. pick() clicks the picker row whose Area name matches.
 */
package im.lepu.weizhifu.view.menu.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.EditAreaEvent;
import im.lepu.weizhifu.bean.Area;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.util.PreferenceUtil;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.addValue.GroupBuyCreateOrderActivity;
import im.lepu.weizhifu.view.addValue.ShopCase;
import im.lepu.weizhifu.view.menu.CityActivity;
import im.lepu.weizhifu.view.menu.ProvinceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SetAddressTest extends ShopCase {

    @Test
    public void theShippingAddressIsSetWithProvinceAndCity() {
        UserInfo me = signUp(0, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBuyCreateOrderActivity.class)
                .putExtra("Commodity", ok(ServiceManager.getCommodityService().getGroupBuyInfo(101).toBlocking().first()));
        GroupBuyCreateOrderActivity order = start(GroupBuyCreateOrderActivity.class, intent);
        order.findViewById(R.id.addressLayout).performClick();
        SetAddressActivity address = next(order, SetAddressActivity.class);
        // The profile loads asynchronously, so the area row is clicked only after userInfo is set.
        waitUntil(() -> address.userInfo != null);
        address.findViewById(R.id.areaLayout).performClick();

        ProvinceActivity province = next(address, ProvinceActivity.class);
        pick(province, "浙江省");
        CityActivity city = next(province, CityActivity.class);
        pick(city, "杭州市");
        // Choosing the city fills the address screen's area text and finishes both pickers,
        // without any navigation back.
        assertEquals("浙江省 杭州市", address.area.getText().toString());
        assertTrue(city.isFinishing() && province.isFinishing());

        address.address.setText("西湖区文三路1号");
        address.findViewById(R.id.commit).performClick();
        waitUntil(address::isFinishing);
        UserInfo saved = ok(ServiceManager.getUserService().getUserInfo(me.getUserId()).toBlocking().first());
        // The province, city and street are read back from the user service, so this checks what
        // was stored, not what was shown.
        assertEquals("浙江省 杭州市 西湖区文三路1号", saved.getProvince() + " " + saved.getCity() + " " + saved.getAddress());
    }

    @Test
    public void theAddressIsSavedWhenTheProfileDidNotLoad() {
        signUp(0, null);
        // With the user/getUserInfo path set to fail, the screen reports it with a toast, which is
        // awaited before going on.
        failPath("user/getUserInfo");
        SetAddressActivity address = start(SetAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetAddressActivity.class));
        waitForToast();
        // The area is posted directly as an EditAreaEvent, skipping the picker screens.
        RxBus.get().send(new EditAreaEvent("浙江省", "杭州市"));
        address.address.setText("西湖区文三路1号");
        address.findViewById(R.id.commit).performClick();
        waitUntil(address::isFinishing);
        // The saved address is read from the copy kept by PreferenceUtil rather than from the
        // server.
        UserInfo saved = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
        assertEquals("浙江省 杭州市 西湖区文三路1号", saved.getProvince() + " " + saved.getCity() + " " + saved.getAddress());
    }

    @Test
    public void aClosedScreenTakesNoMorePickedAreas() {
        signUp(0, null);
        ActivityController<SetAddressActivity> c = Robolectric.buildActivity(SetAddressActivity.class).setup();
        waitUntil(() -> c.get().userInfo != null);
        // Tears the screen down fully before the event is sent. The province on modifyInfoReq
        // staying null shows that the destroyed screen did not apply the event.
        c.pause().stop().destroy();
        RxBus.get().send(new EditAreaEvent("浙江省", "杭州市"));
        assertNull(c.get().modifyInfoReq.getProvince());
    }

    /**
     * Waits for the picker's adapter, then clicks every row whose Area name equals name, passing a
     * null view and using the position as the id. A name that is not in the list clicks nothing.
     */
    static void pick(android.app.Activity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Area) list.getAdapter().getItem(i)).getName().equals(name)) list.performItemClick(null, i, i);
        }
    }
}
