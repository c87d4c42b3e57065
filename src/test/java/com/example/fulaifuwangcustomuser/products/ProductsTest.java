/*
 * Covers the user's own product list: status tabs with paging and pull-to-refresh, publishing a
 * product that then waits for review, shelf changes from the batch screen and from rows, and
 * deletion. The @Before removes user 36's products so each test sees only what product() seeds.
 * Assertions check the screens and also server.state through stored(), which returns null once a
 * product is gone. Most steps open a tab or the batch screen and then find a product row by its
 * name, which product() sets to a fixed prefix plus the id.
 */
package com.example.fulaifuwangcustomuser.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.AppRun;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductBatchManagerActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductDetailsActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomPublicProductActivity;

import java.util.ArrayList;

import device.Gallery;

import org.junit.Before;
import org.junit.Test;

import stubserver.State;

public class ProductsTest extends AppRun {

    /** A product of user 36 with this status (1 on the shelf, 2 off, 3 waiting for review, 4 failed). */
    private void product(String id, String status) {
        // work_picture is an empty list, so a seeded product has no stored pictures.
        server.state.products.add(new State.Rec().with("id", id, "uid", "36", "name", "产品" + id, "price", "10.00",
                "brief", "", "thumbnail", "", "work_picture", new ArrayList<String>(), "sales_volume", "0", "status", status));
    }

    /** These tests make the products they list. */
    @Before
    public void noSeededProducts() {
        // Removes only user 36's products; other users' products stay in the shared state.
        server.state.products.removeIf(p -> p.s("uid").equals("36"));
    }

    /** Taps a button of the row that shows this product. */
    private void tapInRow(String name, int buttonId) {
        // Starts at the view showing the text and climbs through its parents until one holds the
        // button, which is the row. It fails with an exception if the text is not shown or if no
        // ancestor holds the button.
        View row = device.find(name);
        while (row.findViewById(buttonId) == null) {
            row = (View) row.getParent();
        }
        device.tap(row.findViewById(buttonId));
    }

    private State.Rec stored(String id) {
        return State.find(server.state.products, id);
    }

    private void openMyProducts() {
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_commodity");
        assertTrue(device.top() instanceof CustomProductActivity);
    }

    /** The rows the list on the screen holds. */
    private int rows(String listId) {
        // Counts adapter items, so rows scrolled off screen are included.
        return ((RecyclerView) device.find(listId)).getAdapter().getItemCount();
    }

    @Test
    public void myProductsListsEachStatusWithRefreshLoadMoreAndDetails() {
        // Twelve products on the shelf plus one in each other status. The first page holds 10.
        for (int i = 101; i <= 112; i++) {
            product(String.valueOf(i), "1");
        }
        product("201", "2");
        product("301", "3");
        product("401", "4");
        openMyProducts();
        assertEquals(10, rows("custom_xrv_product"));
        // Product 112 is on the first page, so the first page is not simply the first ten added.
        assertNotNull(device.find("产品112"));
        RecyclerView list = (RecyclerView) device.find("custom_xrv_product");
        for (int i = 0; i < 10 && rows("custom_xrv_product") == 10; i++) {
            device.drag("custom_xrv_product", 20 - list.getHeight());
        }
        assertEquals(12, rows("custom_xrv_product"));

        // Product 113 is seeded after the list has loaded, so it appears only if a refresh
        // refetches the first page.
        product("113", "1");
        // Drags down until the list reaches its top. A half-height pull then refreshes it, which
        // resets the count to 10.
        for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) {
            device.drag("custom_xrv_product", list.getHeight() - 20);
        }
        device.drag("custom_xrv_product", list.getHeight() / 2);
        assertEquals(10, rows("custom_xrv_product"));
        assertNotNull(device.find("产品113"));

        device.tap("已下架");
        assertNotNull(device.find("产品201"));
        assertNull(device.find("产品113"));
        device.tap("待审核");
        assertNotNull(device.find("产品301"));
        device.tap("审核失败");
        assertNotNull(device.find("产品401"));
        // The failed-review tab holds only product 401.
        assertEquals(1, rows("custom_xrv_product"));

        // Removing 401 from the server makes its details request fail, while the row still passes
        // 401 as the PId extra.
        server.state.products.remove(State.find(server.state.products, "401"));
        device.tap("产品401");
        assertTrue(device.top() instanceof CustomProductDetailsActivity);
        assertEquals("401", device.top().getIntent().getStringExtra("PId"));
        // its details failed to load: the buttons that need them do nothing
        device.tap("custom_product_details_tv_buy");
        device.tap("custom_product_details_ll_callphone");
        assertTrue(device.top() instanceof CustomProductDetailsActivity);
    }

    @Test
    public void publishAProductWithPicturesThenItWaitsForReview() throws Exception {
        // Two gallery pictures for the product images.
        Gallery.install(device.app(), 2);
        openMyProducts();
        device.tap("发布商品");
        assertTrue(device.top() instanceof CustomPublicProductActivity);
        device.type("custom_publicdemand_et_title", "定制T恤");
        device.type("custom_publicdemand_et_public", "纯棉");
        device.type("custom_publicdemand_et_unit", "件");
        device.type("custom_publicdemand_et_price", "35.00");
        device.type("custom_publicdemand_et_person", "张三");
        device.type("custom_publicdemand_et_phone", "13800000036");
        device.tap("custom_publicdemand_tv_category");
        device.tap("家具定制");
        device.tap("custom_publicdemand_btn_public");
        // Every text field and the category are filled, so the rejection is for the missing
        // pictures.
        assertEquals("请先添加需求图片", device.lastToast());
        // Remembers the list size so the new product can be read at that index afterwards.
        int before = server.state.products.size();

        device.tap("imageselector_add");
        RecyclerView grid = device.top().findViewById(R.id.imageselector_grid);
        device.tap(grid.getLayoutManager().findViewByPosition(0));
        device.tap(grid.getLayoutManager().findViewByPosition(1));
        device.tap("imageselector_done");
        // With pictures added, clearing the title triggers the name check and keeps the form open.
        device.type("custom_publicdemand_et_title", "");
        device.tap("custom_publicdemand_btn_public");
        assertEquals("请填写产品名称", device.lastToast());
        assertTrue(device.top() instanceof CustomPublicProductActivity);
        device.type("custom_publicdemand_et_title", "定制T恤");
        device.tap("custom_publicdemand_btn_public");
        assertEquals("发布成功", device.lastToast());
        assertTrue(device.top() instanceof CustomProductActivity);

        State.Rec p = server.state.products.get(before);
        assertEquals("36", p.s("uid"));
        assertEquals("定制T恤", p.s("name"));
        // The chosen category is stored as classify_id 2. The new product gets status 3, waiting
        // for review.
        assertEquals("2", p.s("classify_id"));
        assertEquals("35.00", p.s("price"));
        assertEquals("件", p.s("measure"));
        assertEquals("3", p.s("status"));
        assertEquals(2, p.list("work_picture").size());
        // The second stored picture path must point to a file that was uploaded.
        assertNotNull(server.state.files.get(p.list("work_picture").get(1)));
        device.tap("待审核");
        assertNotNull(device.find("定制T恤"));
    }

    @Test
    public void batchTakesProductsOffAndPutsThemOnTheShelf() {
        product("101", "1");
        product("102", "1");
        product("201", "2");
        openMyProducts();
        device.tap("批量管理");
        assertTrue(device.top() instanceof CustomProductBatchManagerActivity);
        // The batch screen lists only the current tab's products: the two on the shelf, not the
        // off-shelf one.
        assertEquals(2, rows("custom_product_batch_manager"));
        device.tap("产品101");
        device.tap("下架");
        assertEquals("下架成功", device.lastToast());
        assertEquals("2", stored("101").s("status"));
        assertEquals("1", stored("102").s("status"));
        // Taking 101 off the shelf changes only its status and drops it from the batch list.
        assertEquals(1, rows("custom_product_batch_manager"));
        device.back();

        device.tap("已下架");
        assertNotNull(device.find("产品101"));
        device.tap("批量管理");
        // The off-shelf tab now holds 101 and 201.
        assertEquals(2, rows("custom_product_batch_manager"));
        device.tap("产品201");
        device.tap("上架");
        assertEquals("上架成功", device.lastToast());
        assertEquals("1", stored("201").s("status"));
        assertEquals("2", stored("101").s("status"));
        device.back();

        device.tap("已上架");
        // The row buttons change status as the batch screen does. The row then leaves the current
        // tab without reopening the screen.
        tapInRow("产品102", R.id.item_custom_product_tv_off_shelves);
        assertEquals("下架成功", device.lastToast());
        assertEquals("2", stored("102").s("status"));
        assertTrue(device.top() instanceof CustomProductActivity);
        assertNull(device.find("产品102"));
        assertNotNull(device.find("产品201"));
        device.tap("已下架");
        tapInRow("产品102", R.id.item_custom_product_tv_shelves);
        assertEquals("上架成功", device.lastToast());
        assertEquals("1", stored("102").s("status"));
        assertNull(device.find("产品102"));
        // The edit button opens the publish form filled with the product's name.
        tapInRow("产品101", R.id.item_custom_product_tv_edit);
        assertTrue(device.top() instanceof CustomPublicProductActivity);
        assertEquals("产品101", ((TextView) device.find("custom_publicdemand_et_title")).getText().toString());
    }

    @Test
    public void batchDeletesOnlyTheSelectedProducts() {
        product("101", "1");
        product("102", "1");
        product("103", "1");
        product("104", "1");
        product("301", "3");
        openMyProducts();
        // Deleting from a row removes the product from the server and from the list.
        tapInRow("产品104", R.id.item_custom_product_tv_del);
        assertEquals("删除成功", device.lastToast());
        assertTrue(device.top() instanceof CustomProductActivity);
        assertNull(stored("104"));
        assertNull(device.find("产品104"));
        device.tap("批量管理");
        int all = server.state.products.size();
        // Deleting with nothing selected leaves the server's product count unchanged.
        device.tap("custom_product_batch_ll_del");
        assertEquals(all, server.state.products.size());

        device.tap("产品103");
        device.tap("custom_product_batch_ll_del");
        assertEquals("删除成功", device.lastToast());
        assertNull(stored("103"));
        // Of 101, 102 and 103, left on the shelf after 104's deletion, two remain after 103 goes.
        assertEquals(2, rows("custom_product_batch_manager"));
        device.tap("产品102");
        device.tap("custom_product_batch_ll_del");
        assertNull(stored("102"));
        assertNotNull(stored("101"));
        assertEquals(1, rows("custom_product_batch_manager"));
        device.back();

        device.tap("待审核");
        device.tap("批量管理");
        // On the waiting-for-review tab the batch screen hides the operate bar, but deletion still
        // works.
        assertNull(device.find("custom_product_batch_ll_operate"));
        device.tap("产品301");
        device.tap("custom_product_batch_ll_del");
        assertNull(stored("301"));
        assertEquals(0, rows("custom_product_batch_manager"));
    }
}
