/*
 * Exercises browsing as the logged-in account 36: the home page banner, categories and paged feed,
 * the provider list filtered by category, sort and keyword, enterprise and product pages, search,
 * and the favourites screen. Results are checked against the server state, which the tests seed or
 * edit before login36. Small helpers count a RecyclerView's adapter rows, pull the ViewPager out
 * of a BannerView, drag a list until it loads another page, and press the keyboard's done key on a
 * field. Intents sent outside the app, such as dialling, are read from the end of device.outside.
 */
package com.example.fulaifuwangcustomuser.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.AppRun;
import com.example.fulaifuwangcustomuser.ui.activity.ConversationListActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomDemandDetailsActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomEnterprisehomePageActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomMyColloectActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductDetailsActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductListActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomPublicDemandActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomSearchActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomSubmitOrderaActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

import stubserver.State;

public class BrowseTest extends AppRun {

    /**
     * Counts adapter items, not visible views, so header items are included. The home feed, for
     * example, counts as 3 plus one page of 10.
     */
    private int rows(String listId) {
        return ((RecyclerView) device.find(listId)).getAdapter().getItemCount();
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** The pages of a BannerView on the screen. */
    private ViewPager pages(String bannerId) {
        // The BannerView holds its ViewPager as its first child.
        return (ViewPager) ((ViewGroup) device.find(bannerId)).getChildAt(0);
    }

    /** Drags the list up until it has loaded more than it holds now. */
    private void loadMore(String listId, String dragId) {
        // Drags up by 300 px at most 20 times and stops as soon as the row count changes. If no
        // page ever loads, the caller's count assertion fails.
        int before = rows(listId);
        for (int i = 0; i < 20 && rows(listId) == before; i++) {
            device.drag(dragId, -300);
        }
    }

    /** The keyboard's done key on this text field. */
    private void done(String id) {
        ((TextView) device.find(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // settle lets the search started by the done key finish before the caller reads the list.
        device.settle();
    }

    private Intent sentOut() {
        // device.outside collects intents that leave the app, and this returns the latest one.
        return device.outside.get(device.outside.size() - 1);
    }

    @Test
    public void homePageShowsBannerCategoriesAndFeedAndOpensWhatIsTapped() {
        login36();
        ViewPager banner = pages("custom_main_banner");
        // The banner's adapter has 3 pages, and the first page already shows a loaded image.
        assertEquals(3, banner.getAdapter().getCount());
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        assertNotNull(device.find("服装加工"));
        assertNotNull(device.find("工装定制"));
        // 3 items head the feed ahead of the first page of 10 enterprises. One more page adds 10,
        // making 23.
        assertEquals(3 + 10, rows("custom_rv_enterprise"));
        loadMore("custom_rv_enterprise", "mrl_mainactivity");
        assertEquals(3 + 20, rows("custom_rv_enterprise"));
        RecyclerView feed = (RecyclerView) device.find("custom_rv_enterprise");
        // Scrolls back to the top first, because the pull-down refresh below only starts from
        // there.
        while (feed.canScrollVertically(-1)) {
            device.drag("mrl_mainactivity", 300);
        }
        device.drag("mrl_mainactivity", 300);
        // The refresh drops the loaded pages and goes back to 3 + 10.
        assertEquals(3 + 10, rows("custom_rv_enterprise"));
        loadMore("custom_rv_enterprise", "mrl_mainactivity");
        device.tap("我的");
        device.tap("服务商");
        // Leaving the 服务商 tab and coming back also reloads only the first page, even after a
        // second page was loaded.
        assertEquals(3 + 10, rows("custom_rv_enterprise"));

        // Tapping the first banner page opens 锦绣服饰厂's enterprise page.
        device.tap(banner.getChildAt(0));
        assertTrue(device.top() instanceof CustomEnterprisehomePageActivity);
        assertEquals("锦绣服饰厂", text("custom_enterprise_homepage_tv_name"));
        device.back();
        // A short drag up comes before the product tap.
        device.drag("mrl_mainactivity", -100);
        device.tap("定制衬衫");
        assertTrue(device.top() instanceof CustomProductDetailsActivity);
        device.back();
        device.tap("搜索");
        assertTrue(device.top() instanceof CustomSearchActivity);
        device.back();
        device.tap("发布");
        assertTrue(device.top() instanceof CustomPublicDemandActivity);
    }

    @Test
    public void mainCategoriesShowWithoutRecommendedOnes() {
        // Removes every category flagged isgroom "1". Main categories such as 电子组装 still show,
        // while the recommended 工装定制 does not.
        server.state.categories.removeIf(c -> c.s("isgroom").equals("1"));
        login36();
        assertNotNull(device.find("服装加工"));
        assertNotNull(device.find("电子组装"));
        assertNull(device.find("工装定制"));
    }

    @Test
    public void providersOfACategoryByKeywordCategoryAndSort() {
        login36();
        device.tap("服装加工");
        assertTrue(device.top() instanceof CustomProductListActivity);
        // The first page holds 10 providers, and loading more adds the last 2, making 12.
        assertEquals(10, rows("custom_rv_product"));
        loadMore("custom_rv_product", "custom_rv_product");
        assertEquals(12, rows("custom_rv_product"));

        device.tap("custom_productlist_nearby");
        device.tap("家具定制");
        assertEquals("家具定制", text("custom_productlist_tv_nearby"));
        // Choosing 家具定制 in the nearby picker names it in the label and narrows the list to 3, with
        // 匠心家具 first.
        assertEquals(3, rows("custom_rv_product"));
        assertEquals("匠心家具", ((TextView) device.find("tv_name")).getText().toString());
        device.tap("custom_productlist_order");
        device.tap("信誉最高");
        assertEquals("信誉最高", text("custom_productlist_tv_order"));
        // The 信誉最高 sort puts 木语家居 first in the same three.
        assertEquals("木语家居", ((TextView) device.find("tv_name")).getText().toString());

        device.tap("cusomt_ll_search");
        device.type("cusomt_et_search", "钢琴");
        done("cusomt_et_search");
        // A keyword with no match leaves 0 rows and shows the 暂无数据 placeholder. A matching keyword
        // hides it again.
        assertEquals(0, rows("custom_rv_product"));
        assertNotNull(device.find("暂无数据"));
        device.type("cusomt_et_search", "木语");
        done("cusomt_et_search");
        assertEquals(1, rows("custom_rv_product"));
        assertNull(device.find("暂无数据"));

        device.tap("木语家居");
        assertTrue(device.top() instanceof CustomEnterprisehomePageActivity);
        assertEquals("木语家居", text("custom_enterprise_homepage_tv_name"));
    }

    @Test
    public void enterprisePageShowsGoodsProfileCollectsAndDials() {
        // Adds eleven products owned by uid 1, so the enterprise's product list needs a second
        // page: 10 rows, then 13.
        for (int i = 101; i <= 111; i++) {
            server.state.products.add(new State.Rec().with("id", "" + i, "uid", "1", "name", "货品" + i, "price", "9.00",
                    "thumbnail", "", "work_picture", new ArrayList<String>(), "sales_volume", "1", "status", "1"));
        }
        login36();
        device.tap(pages("custom_main_banner").getChildAt(0));
        assertEquals("锦绣服饰厂", text("custom_enterprise_homepage_tv_name"));
        // The volume label adds the three counts, 7 + 14 + 11 = 32.
        assertEquals("已成交:" + (7 + 14 + 11) + "笔(近三个月)", text("custom_enterprise_homepage_tv_volume"));
        // The position text is whatever name the server gives area "101".
        assertEquals(server.state.areaName("101"), text("custom_enterprise_homepage_tv_position"));
        assertEquals(10, rows("custom_xrv_productlist"));
        loadMore("custom_xrv_productlist", "custom_xrv_productlist");
        assertEquals(13, rows("custom_xrv_productlist"));

        device.tap("企业简介");
        assertTrue(text("custom_enterprisehomepage_summary_tv_summary").startsWith("锦绣服饰厂专注服装加工"));
        assertEquals("020-88000001", text("custom_enterprisehomepage_summary_tv_phone"));
        device.tap("custom_enterprisehomepage_summary_ll_callphone");
        // Tapping the phone in the profile sends out a tel: intent for the listed number.
        assertEquals("tel:020-88000001", sentOut().getDataString());

        device.tap("custom_enterprise_homepage_ll_customer");
        // The customer-service button dials 4000000000 with ACTION_DIAL.
        assertEquals(Intent.ACTION_DIAL, sentOut().getAction());
        assertEquals("tel:4000000000", sentOut().getDataString());

        device.tap("custom_enterprise_homepage_ll_collection");
        assertEquals("收藏成功", device.lastToast());
        // Favourites are kept per user as "type:id" strings, and enterprise 1 is stored as "2:1".
        assertTrue(server.state.collects.get("36").contains("2:1"));
        device.tap("custom_enterprise_homepage_ll_collection");
        assertEquals("取消收藏成功", device.lastToast());
        assertFalse(server.state.collects.get("36").contains("2:1"));
        // A third tap collects the enterprise again, so it shows in the favourites list opened
        // next.
        device.tap("custom_enterprise_homepage_ll_collection");
        device.back();
        device.tap("我的");
        device.tap("custom_mine_tv_coloect");
        assertNotNull(device.find("锦绣服饰厂"));
    }

    @Test
    public void searchFindsProductsOrDemandsAndOpensTheirPages() {
        login36();
        device.tap("搜索");
        device.tap("custom_search_tv_search");
        // An empty search lists products, 10 per page.
        assertEquals(10, rows("custom_search_rv"));
        loadMore("custom_search_rv", "custom_search_rv");
        assertEquals(20, rows("custom_search_rv"));
        device.type("custom_search_et_keyword", "钢琴");
        done("custom_search_et_keyword");
        assertNotNull(device.find("暂无数据"));

        device.type("custom_search_et_keyword", "工作服套装");
        device.tap("custom_search_tv_search");
        // Four products match 工作服套装, and the first opens its own details page.
        assertEquals(4, rows("custom_search_rv"));
        device.tap("item_custom_tv_name");
        assertTrue(device.top() instanceof CustomProductDetailsActivity);
        assertEquals("工作服套装", text("custom_product_details_tv_name"));
        device.back();

        device.tap("custom_search_tv_choose");
        // The choose picker switches the search from products to demands.
        device.tap("需求");
        assertEquals("需求", text("custom_search_tv_choose"));
        device.type("custom_search_et_keyword", "工作服");
        device.tap("custom_search_tv_search");
        assertEquals("工作服", text("item_custom_tv_name"));
        device.tap("item_custom_tv_name");
        assertTrue(device.top() instanceof CustomDemandDetailsActivity);
        // The demand page receives the demand's id "1" as the "id" extra.
        assertEquals("1", device.top().getIntent().getStringExtra("id"));
    }

    @Test
    public void productDetailsShowTheProductAndItsActions() {
        login36();
        device.drag("mrl_mainactivity", -100);
        device.tap("定制衬衫");
        assertEquals("定制衬衫", text("custom_product_details_tv_name"));
        // The price label reads 43.00.
        assertEquals("43.00", text("custom_product_details_tv_sumprice"));
        assertEquals("锦绣服饰厂", text("custom_product_details_tv_stroename"));
        assertEquals(server.state.areaName("101"), text("custom_product_details_tv_region"));
        assertTrue(text("custom_product_details_tv_content").startsWith("锦绣服饰厂出品的定制衬衫"));
        ViewPager pictures = pages("custom_product_details_bv_head");
        assertEquals(2, pictures.getAdapter().getCount());
        assertNotNull(((ImageView) pictures.getChildAt(0)).getDrawable());

        device.tap("custom_product_details_ll_collection");
        assertEquals("收藏成功", device.lastToast());
        // A product favourite is stored under "3:" plus its id.
        assertTrue(server.state.collects.get("36").contains("3:1"));
        device.tap("custom_product_details_ll_collection");
        assertEquals("取消收藏成功", device.lastToast());
        assertFalse(server.state.collects.get("36").contains("3:1"));

        device.tap("custom_product_details_ll_callphone");
        // The call button dials 13900000001, a number separate from the enterprise's 020 line.
        assertEquals("tel:13900000001", sentOut().getDataString());
        device.tap("custom_product_details_ll_enterprise");
        assertEquals("锦绣服饰厂", text("custom_enterprise_homepage_tv_name"));
        device.back();
        device.tap("custom_product_details_tv_buy");
        assertTrue(device.top() instanceof CustomSubmitOrderaActivity);
        device.back();
        device.tap("custom_product_details_ll_customer");
        // The customer-service button opens the conversation list.
        assertTrue(device.top() instanceof ConversationListActivity);
    }

    @Test
    public void favouritesListEnterprisesAndProductsAndReopenOnTheProductTab() {
        // Seeds favourites for user 36: enterprise 1 and products 1 and 2.
        server.state.collects.put("36", new LinkedHashSet<>(Arrays.asList("2:1", "3:1", "3:2")));
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_coloect");
        assertTrue(device.top() instanceof CustomMyColloectActivity);
        assertNotNull(device.find("锦绣服饰厂"));
        device.tap("产品");
        // The product tab lists the two seeded products.
        assertEquals(2, rows("custom_xrv_order"));
        assertNotNull(device.find("定制衬衫"));
        device.back();
        // The activity keeps the chosen tab in the static ind, so reopening lands on the product
        // tab. The finally block sets it back to 0 so later tests are not affected.
        try {
            device.tap("custom_mine_tv_coloect");
            assertTrue(device.top() instanceof CustomMyColloectActivity);
            assertNotNull(device.find("工作服套装"));
            device.tap("企业");
            assertNotNull(device.find("锦绣服饰厂"));
        } finally {
            CustomMyColloectActivity.ind = 0;
        }
    }
}
