/*
 * Exercises the order flow end to end. It covers submitting and paying an order, paying a demand's
 * publishing fee, the order tabs with paging, the Mine counters that open a tab, and uploading
 * contract pictures on order details. The @Before clears every order so each test sees only what
 * order() adds. Helpers read the selected tab label and the names in the visible tab's list, so
 * assertions match what the user sees. The tab statuses used here are -1, 1, 2, 3 and 4, in tab
 * order.
 */
package com.example.fulaifuwangcustomuser.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.AppRun;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.ui.activity.CustomOrderActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomOrderDetailsActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomPublicDemandActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomSubmitOrderaActivity;
import com.example.fulaifuwangcustomuser.ui.web.CommonWebAct;

import java.util.ArrayList;
import java.util.List;

import device.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stubserver.State;

/** Native graphics: text is measured as on a phone, so screens lay out as they show. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest extends AppRun {

    /** Taps the add tile, picks the first n gallery pictures and confirms. */
    private void pick(int n) {
        // Grid cells are looked up by adapter position through the layout manager.
        // findViewByPosition returns null for a position not laid out, so n must not exceed the
        // cells the grid has on screen.
        device.tap("imageselector_add");
        RecyclerView grid = device.top().findViewById(R.id.imageselector_grid);
        for (int i = 0; i < n; i++) {
            device.tap(grid.getLayoutManager().findViewByPosition(i));
        }
        device.tap("imageselector_done");
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private void order(String uid, String status, String name) {
        // Ids follow the list size, so on an empty list the first order gets 900 and the next 901.
        // order_number is the id behind a fixed prefix. Every order shares the same store, price
        // and total 120.50.
        String id = String.valueOf(900 + server.state.orders.size());
        server.state.orders.add(new State.Rec().with("id", id, "order_number", "2019" + id, "status", status,
                "uid", uid, "seller", "1", "pid", "1", "store_name", "锦绣服饰厂", "name", name, "price", "43.00",
                "total_money", "120.50", "thumbnail", "Uploads/seed/p1.png"));
    }

    private String selectedTab() {
        // Reads the label of the tab currently selected in the top activity's tab layout.
        TabLayout tabs = device.top().findViewById(R.id.custom_tab_title);
        return tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
    }

    /** The order names in the list of the tab on show. */
    private List<String> shownOrders() {
        List<String> names = new ArrayList<>();
        // The pager keeps neighbouring fragments alive off screen, so only fragments whose
        // user-visible hint is set count. Fragments without a view yet are skipped.
        for (Fragment f : ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments()) {
            RecyclerView list = f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.custom_xrv_product);
            if (list != null && f.getUserVisibleHint()) {
                // Only laid-out child views are read, so rows not yet on screen are left out of
                // the result.
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = list.getChildAt(i).findViewById(R.id.item_custom_order_tv_content);
                    if (name != null) {
                        names.add(name.getText().toString());
                    }
                }
            }
        }
        return names;
    }

    /** Taps a tab and lets the pages slide. */
    private void tab(String title) {
        device.tap(title);
        // The wait lets the pager slide finish and the newly shown tab load its list before
        // anything is asserted.
        device.waitMs(1000);
    }

    private void openOrders() {
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_order");
    }

    /** These tests make the orders they list. */
    @Before
    public void noSeededOrders() {
        // Removes every order, including any in the server's initial data.
        server.state.orders.clear();
    }

    @Test
    public void submitAnOrderAndPayByAlipayLeavesItUnpaid() {
        login36();
        device.tap("定制衬衫");
        // Buying from product details opens the submit form, whose store name comes from the
        // product.
        device.tap("custom_product_details_tv_buy");
        assertEquals("锦绣服饰厂", text("custom_submit_order_tv_store_name"));
        device.tap("custom_submit_tv_agreement");
        assertTrue(device.top() instanceof CommonWebAct);
        WebView page = device.top().findViewById(R.id.common_web_wv);
        // The agreement link opens the shared web activity on the content page with id 3.
        assertEquals("http://api.shop.example/index.php/Home/Content/index/id/3", shadowOf(page).getLastLoadedUrl());
        device.back();
        // Ticks the agreement, which enables the pay button.
        device.tap("custom_submit_details_ll_collection");
        device.type("custom_submit_order_et_price", "120.5");
        device.tap("custom_submit_order_tv_communicate");

        // With the Alipay service unavailable, the order is still created on the server in status
        // -1, the first tab's status. The app stays on the submit form.
        assertEquals("支付宝支付服务不可用, 未完成支付", device.lastToast());
        assertTrue(device.top() instanceof CustomSubmitOrderaActivity);
        State.Rec o = server.state.orders.get(0);
        assertEquals("-1", o.s("status"));
        // The typed 120.5 is stored with two decimal places.
        assertEquals("120.50", o.s("total_money"));
        assertEquals("36", o.s("uid"));
        // The balance is untouched because nothing was paid.
        assertEquals("1000.00", server.state.user("36").s("available_money"));
    }

    @Test
    public void payNeedsTheAgreementTickedAndAnAmount() {
        login36();
        device.tap("定制衬衫");
        device.tap("custom_product_details_tv_buy");
        device.type("custom_submit_order_et_price", "50");
        View pay = device.find("custom_submit_order_tv_communicate");
        // The pay button is enabled only while the agreement is ticked, and each tap on the
        // agreement row toggles it.
        assertFalse(pay.isEnabled());
        device.tap("custom_submit_details_ll_collection");
        assertTrue(pay.isEnabled());
        device.tap("custom_submit_details_ll_collection");
        assertFalse(pay.isEnabled());
        // A tap on the disabled button does nothing, not even a toast.
        device.tap(pay);
        assertNull(device.lastToast());
        device.tap("custom_submit_details_ll_collection");
        // An amount made only of a space is rejected with a toast.
        device.type("custom_submit_order_et_price", " ");
        device.tap(pay);
        assertEquals("请输入托管金额!", device.lastToast());
        // A lone decimal point keeps the form open and creates no order. Only that is checked
        // here, not the message shown.
        device.type("custom_submit_order_et_price", ".");
        device.tap(pay);
        assertTrue(device.top() instanceof CustomSubmitOrderaActivity);
        assertTrue(server.state.orders.isEmpty());
    }

    @Test
    public void payAPublishingFeeFromTheBalance() throws Exception {
        // Puts one picture in the device gallery for the demand's image picker.
        Gallery.install(device.app(), 1);
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_demand");
        device.tap("发布");
        device.type("custom_publicdemand_et_title", "定制工装");
        pick(1);
        device.tap("custom_publicdemand_btn_public");
        // The fee dialog shows the balance seeded at 1000.00.
        assertEquals("余额：1000.00元", text("tv_balancePayMoney"));
        // The balance is lowered on the server after the dialog has opened. The rejection that
        // follows reflects the server value at tap time, not the balance shown.
        server.state.user("36").put("available_money", "5.00");
        device.tap("btn_balancePay");
        assertEquals("余额不足", device.lastToast());
        assertTrue(device.top() instanceof CustomPublicDemandActivity);
        server.state.user("36").put("available_money", "1000.00");
        device.tap("btn_balancePay");

        assertEquals("支付成功", device.lastToast());
        assertFalse(device.top() instanceof CustomPublicDemandActivity);
        // 1000.00 minus the fee leaves 990.00, so the fee is 10.00.
        assertEquals("990.00", server.state.user("36").s("available_money"));
    }

    @Test
    public void alipayAndWechatPayTheFeeNot() throws Exception {
        Gallery.install(device.app(), 1);
        // A balance of 5.00, below the 10.00 fee, is seeded before login.
        server.state.user("36").put("available_money", "5.00");
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_demand");
        device.tap("发布");
        device.type("custom_publicdemand_et_title", "定制工装");
        pick(1);
        device.tap("custom_publicdemand_btn_public");
        device.tap("tv_aliipay");
        assertEquals("支付宝支付服务不可用, 未完成支付", device.lastToast());
        device.tap("tv_wxpay");
        assertEquals("微信支付服务不可用, 未完成支付", device.lastToast());

        // After both failures the fee dialog is still open, the balance is unchanged and the first
        // bill stays unpaid with paid 0.
        assertTrue(device.top() instanceof CustomPublicDemandActivity);
        assertNotNull(device.find("tv_aliipay"));
        assertEquals("5.00", server.state.user("36").s("available_money"));
        assertEquals("0", server.state.bills.get(0).s("paid"));
    }

    @Test
    public void eachTabListsItsOrdersAndProductionMovesOne() {
        // Parallel arrays: the tab at index i must list exactly the order seeded with statuses[i].
        String[] tabs = {"待托管", "待生产", "待发货", "待完成", "待退款"};
        String[] statuses = {"-1", "1", "2", "3", "4"};
        for (int i = 0; i < tabs.length; i++) {
            order("36", statuses[i], "订单" + tabs[i]);
        }
        // Another user's order in status 1 must not appear on the second tab.
        order("37", "1", "别人的订单");
        openOrders();
        for (String tab : tabs) {
            tab(tab);
            assertEquals(tab, selectedTab());
            assertEquals("[订单" + tab + "]", shownOrders().toString());
        }
        tab("待生产");
        // Confirming production moves the order seeded at index 1, in status 1, to status 2.
        // Afterwards the third tab lists it alongside the order seeded there.
        device.tap("item_custom_order_tv_confirm_product");
        assertEquals("已确认生产", device.lastToast());
        assertEquals("2", server.state.orders.get(1).s("status"));
        tab("待发货");
        assertEquals("[订单待发货, 订单待生产]", shownOrders().toString());
    }

    @Test
    public void aTabShownAgainOrReturnedToListsFromItsFirstPage() {
        // Twelve orders in status -1: a page of 10 leaves 2 for the second page.
        for (int i = 1; i <= 12; i++) {
            order("36", "-1", "订单" + i);
        }
        openOrders();
        RecyclerView list = (RecyclerView) device.find("custom_xrv_product");
        for (int round = 0; round < 2; round++) {
            // Drags up almost the list's full height until a load-more takes the count past 10,
            // giving up after ten drags.
            for (int i = 0; i < 10 && list.getAdapter().getItemCount() == 10; i++) {
                device.drag("custom_xrv_product", 20 - list.getHeight());
            }
            assertEquals(12, list.getAdapter().getItemCount());
            // Round 0 leaves the tab and comes back, and round 1 opens an order's details and
            // returns. Both must reset the list to a first page of 10.
            if (round == 0) {
                tab("待生产");
                tab("待托管");
            } else {
                device.tap("item_custom_order_ll_detail");
                device.back();
            }
            assertEquals(10, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void theMineCountersOpenTheirTabs() {
        login36();
        device.tap("我的");
        // Each Mine entry is paired with the tab it must select. The assertion message is the
        // entry id, which names the entry that failed.
        String[][] cases = {{"custom_mine_tv_order", "待托管"}, {"custom_mine_ll_tmanaged", "待托管"},
                {"custom_mine_ll_tproduction", "待生产"}, {"custom_mine_ll_tdelivergoods", "待发货"},
                {"custom_mine_ll_trefund", "待退款"}};
        for (String[] c : cases) {
            device.tap(c[0]);
            assertTrue(device.top() instanceof CustomOrderActivity);
            assertEquals(c[0], c[1], selectedTab());
            device.back();
        }
    }

    @Test
    public void orderDetailsUploadUpToEightContractPictures() throws Exception {
        // Nine gallery pictures, one more than the limit of eight.
        Gallery.install(device.app(), 9);
        order("36", "1", "定制衬衫");
        openOrders();
        tab("待生产");
        device.tap("item_custom_order_ll_detail");
        assertTrue(device.top() instanceof CustomOrderDetailsActivity);
        assertEquals("锦绣服饰厂", text("item_custom_order_tv_name"));
        assertEquals("待生产", text("item_custom_order_tv_status"));
        assertEquals("定制衬衫", text("item_custom_order_tv_content"));
        assertEquals("120.50", text("item_custom_order_iv_trusteeshipprice"));
        // Submitting before any picture is picked only shows a toast.
        device.tap("item_custom_details_tv_add");
        assertEquals("请先选择合同图片", device.lastToast());

        // Picking nine keeps eight, reports the limit, and hides the add tile once the grid is
        // full.
        pick(9);
        assertEquals("最多选择8张图片", device.lastToast());
        RecyclerView grid = device.top().findViewById(R.id.custom_order_details_rv_img);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertNull(device.find("imageselector_add"));
        device.tap("item_custom_details_tv_add");
        // Counts stored files under the contract upload folder. Exactly eight must arrive, one per
        // kept picture.
        int contracts = 0;
        for (String path : server.state.files.keySet()) {
            contracts += path.startsWith("Uploads/contract/") ? 1 : 0;
        }
        assertEquals(8, contracts);
    }
}
