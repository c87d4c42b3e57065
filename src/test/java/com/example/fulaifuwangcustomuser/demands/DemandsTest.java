/*
 * Covers demands, the user's requests for work, as account 36 or 37. The tests publish a demand
 * and pay its fee, finish a saved draft, list and delete demands by status, and collect, call
 * about or leave a message on a demand. Before each test a one-picture gallery is installed and
 * the storage and camera permissions are granted, so the image selector can pick that picture
 * without a prompt. Each test then checks the screen and the server records it changed, which
 * newest and State.find read back.
 */
package com.example.fulaifuwangcustomuser.demands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.AppRun;
import com.example.fulaifuwangcustomuser.CustomHomeTab;
import com.example.fulaifuwangcustomuser.ui.activity.CustomDemandDetailsActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomPublicDemandActivity;

import java.util.ArrayList;

import device.Gallery;

import org.junit.Before;
import org.junit.Test;

import stubserver.State;
import stubserver.State.Rec;

public class DemandsTest extends AppRun {

    @Before
    public void gallery() throws Exception {
        Gallery.install(device.app(), 1);
        shadowOf(device.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /**
     * Opens the image selector, picks the gallery's only picture and confirms it.
     */
    private void addPicture() {
        device.tap("imageselector_add");
        device.tap("imageselector_item");
        device.tap("imageselector_done");
    }

    private Rec newest() {
        // Returns the last demand in the server's list, where a publish that was just saved is
        // expected to be.
        return server.state.demands.get(server.state.demands.size() - 1);
    }

    @Test
    public void publishADemandAndPayItsFeeFromTheBalance() {
        login36();
        device.tap("custom_tv_public");
        assertTrue(device.top() instanceof CustomPublicDemandActivity);
        device.tap("custom_publicdemand_btn_public");
        // With every field empty, the first refusal is the missing picture.
        assertEquals("请先添加需求图片", device.lastToast());

        device.type("custom_publicdemand_et_title", "展台搭建");
        device.type("custom_publicdemand_et_public", "搭一个六米展台");
        device.type("custom_publicdemand_et_unmber", "3");
        device.type("custom_publicdemand_et_price", "100");
        device.type("custom_publicdemand_et_measure", "个");
        device.type("custom_publicdemand_et_name", "张三");
        device.type("custom_publicdemand_et_phone", "13800000036");
        device.type("custom_publicdemand_et_address", "会展路1号");
        // The total is quantity times unit price: 3 × 100 gives 300.0, and changing the quantity
        // to 4 gives 400.0.
        assertEquals("300.0", text("custom_publicdemand_tv_countprice"));
        device.type("custom_publicdemand_et_unmber", "4");
        assertEquals("400.0", text("custom_publicdemand_tv_countprice"));
        device.type("custom_publicdemand_et_unmber", "3");
        device.tap("custom_publicdemand_tv_category");
        device.tap("家具定制");
        device.tap("custom_publicdemand_tv_address");
        device.tap("广东省");
        device.tap("广州市");
        device.tap("天河区");
        // The district is chosen, but the label shows only the province and city.
        assertEquals("广东省 广州市", text("custom_publicdemand_tv_address"));
        addPicture();
        device.tap("custom_publicdemand_btn_public");

        // The payment screen charges a fixed 10.00 publishing fee, not the demand's 300.0.
        assertEquals("发布需求“展台搭建”，费用10.00元", text("tv_payInfo"));
        device.tap("btn_balancePay");
        assertEquals("支付成功", device.lastToast());
        assertTrue(device.top() instanceof CustomHomeTab);
        Rec d = newest();
        assertEquals("展台搭建", d.s("name"));
        assertEquals("1", d.s("status"));
        // The stored price is the total, 300.0, not the unit price of 100.
        assertEquals("300.0", d.s("price"));
        assertEquals("2", d.s("classify_id"));
        // 家具定制 is stored as classify_id "2" and 广州市 as city_id "201".
        assertEquals("201", d.s("city_id"));
        assertEquals(1, d.list("picture").size());
        assertTrue(d.list("picture").get(0).startsWith("Uploads/demand/"));
        // Paying from the balance takes the 10.00 fee from user 36, leaving 990.00.
        assertEquals("990.00", server.state.user("36").s("available_money"));
    }

    @Test
    public void theSavedDraftIsFilledInAndAShortBalanceOffersOnlinePayment() {
        ArrayList<String> none = new ArrayList<>();
        // A draft (status "0") of 2 units totalling 300.00, with no pictures, owned by user 36.
        server.state.demands.add(new Rec().with("id", "90", "uid", "36", "status", "0", "code", "XQ90", "name", "展台搭建",
                "number", "2", "price", "300.00", "classify_id", "2", "picture", none));
        // A balance of 4.00 cannot cover the 10.00 fee.
        server.state.user("36").put("available_money", "4.00");
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_demand");
        device.tap("custom_demand_tv_add_a");

        assertEquals("展台搭建", text("custom_publicdemand_et_title"));
        // The unit price is worked out from the draft: 300.00 / 2 = 150.0. The total keeps the
        // stored text, 300.00.
        assertEquals("150.0", text("custom_publicdemand_et_price"));
        assertEquals("300.00", text("custom_publicdemand_tv_countprice"));
        assertEquals("家具定制", text("custom_publicdemand_tv_category"));
        addPicture();
        device.tap("custom_publicdemand_btn_public");
        // The amount left to pay online is the shortfall, 10.00 − 4.00 = 6.0, and the Alipay
        // option is offered.
        assertEquals("6.0", text("tv_payMoney"));
        assertNotNull(device.find("tv_aliipay"));
        Rec d = State.find(server.state.demands, "90");
        assertEquals(1, d.list("picture").size());
        // The picture is saved onto draft 90 itself, and no other demand is added after it.
        assertEquals(d, newest());
    }

    @Test
    public void aDraftWhosePicturesAreAllOnTheServerIsPublished() {
        ArrayList<String> onServer = new ArrayList<>();
        onServer.add("Uploads/seed/p1.png");
        server.state.demands.add(new Rec().with("id", "90", "uid", "36", "status", "0", "code", "XQ90", "name", "展台搭建",
                "number", "2", "price", "300.00", "classify_id", "2", "picture", onServer));
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_demand");
        device.tap("custom_demand_tv_add_a");
        device.tap("custom_publicdemand_btn_public");
        assertEquals("发布需求“展台搭建”，费用10.00元", text("tv_payInfo"));
        // A picture the draft already holds on the server is kept as it is and not uploaded again.
        assertEquals(onServer, State.find(server.state.demands, "90").list("picture"));
    }

    @Test
    public void myDemandsAreListedByStatusAndACompletedOneCanBeDeleted() {
        // A status "1" demand added to user 36's list, which shows under the default tab, while
        // 展会物料 does not.
        server.state.demands.add(new Rec().with("id", "90", "uid", "36", "status", "1", "name", "展台搭建"));
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_demand");
        assertNotNull(device.find("展台搭建"));
        assertNull(device.find("展会物料"));

        device.tap("已完成");
        // Each tab switch reloads the list, and the 500 ms wait lets the new list arrive.
        device.waitMs(500);
        assertNull(device.find("展台搭建"));
        assertNotNull(device.find("展会物料"));
        device.tap("item_custom_product_tv_del");
        assertEquals("删除成功", device.lastToast());
        // Deleting a completed demand removes record 7 from the server and from the list, and the
        // emptied tab shows custom_tv_empty.
        assertNull(State.find(server.state.demands, "7"));
        assertNull(device.find("展会物料"));
        assertEquals(View.VISIBLE, device.find("custom_tv_empty").getVisibility());

        device.tap("待审核");
        device.waitMs(500);
        assertNotNull(device.find("定制书柜"));
        device.tap("审核失败");
        device.waitMs(500);
        assertNotNull(device.find("门店招牌"));
        device.tap("item_custom_product_tv_del");
        assertEquals("删除成功", device.lastToast());
        // The 审核失败 tab deletes the same way, removing record 6.
        assertNull(State.find(server.state.demands, "6"));
        assertNull(device.find("门店招牌"));
    }

    @Test
    public void demandDetailsAreCollectedAsTheLoggedInUserAndCallTheContact() {
        // Logs in as user 37 through the general login helper rather than login36.
        login("13800000037", "654321");
        device.tap("我的");
        device.tap("custom_mine_tv_demand");
        device.tap("办公桌");
        assertTrue(device.top() instanceof CustomDemandDetailsActivity);
        assertEquals("办公桌", text("custom_demand_details_tv_name"));
        assertEquals("北京市", text("custom_demand_details_tv_region"));
        assertEquals("400.0", text("custom_demand_details_tv_unitprice"));
        assertEquals("20", text("custom_demand_details_tv_number"));
        // The total is 400.0 × 20 = 8000.00.
        assertEquals("8000.00", text("custom_demand_details_tv_sumprice"));
        assertEquals("科技路3号", text("custom_demand_details_tv_address"));

        device.tap("custom_demand_details_ll_collection");
        assertEquals("收藏成功", device.lastToast());
        // The favourite is stored for user 37 as "1:3".
        assertTrue(server.state.collects.get("37").contains("1:3"));
        device.back();
        device.tap("办公桌");
        device.tap("custom_demand_details_ll_collection");
        assertEquals("取消收藏成功", device.lastToast());
        assertFalse(server.state.collects.get("37").contains("1:3"));

        device.tap("custom_demand_details_ll_callphone");
        Intent dial = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000037", dial.getDataString());

        // a demand gone from the server: its details fail and collect does nothing
        device.back();
        // With demand 3 removed from the server, its details cannot load.
        server.state.demands.remove(State.find(server.state.demands, "3"));
        device.tap("办公桌");
        device.tap("custom_demand_details_ll_collection");
        assertTrue(device.top() instanceof CustomDemandDetailsActivity);
        // The collect tap stays on the page and shows no new toast, so the last one is still the
        // earlier 取消收藏成功.
        assertEquals("取消收藏成功", device.lastToast());
    }

    @Test
    public void leaveAMessageForTheDemandsOwner() {
        login36();
        // The search tab is switched to demands to reach 工作服.
        device.tap("custom_ll_search");
        device.tap("custom_search_tv_choose");
        device.tap("需求");
        device.tap("工作服");
        device.tap("custom_demand_details_tv_communicate");
        device.tap("btn_sendMsg");
        // The message form checks name, then phone, then description.
        assertEquals("请填写姓名", device.lastToast());
        device.type("et_name", "张三");
        device.tap("btn_sendMsg");
        assertEquals("请填写电话", device.lastToast());
        device.type("et_phone", "13800000036");
        device.tap("btn_sendMsg");
        assertEquals("请填写描述", device.lastToast());
        device.type("et_describe", "工作服我们可以做");
        device.tap("btn_sendMsg");

        assertEquals("发送成功", device.lastToast());
        assertTrue(device.top() instanceof CustomDemandDetailsActivity);
        Rec m = server.state.messages.get(server.state.messages.size() - 1);
        // The message goes to the demand's owner, 37, from the logged-in user, 36.
        assertEquals("37", m.s("receiver_id"));
        assertEquals("36", m.s("sender_id"));
        assertEquals("工作服我们可以做", m.s("content"));
    }
}
