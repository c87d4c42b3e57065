/*
 * Covers the Mine page and the screens it opens: name and order counters, each entry, avatar
 * upload, identity certification, message paging, merchant chat, push interception, an update with
 * a signature check, and the about page. Tests read and change user 36's record through user36(),
 * which scans server.state.users and fails the test if the user is missing. gallery() seeds one
 * picture, which can be replaced by plain text so decoding fails. Views are found by id or label
 * through the device helper, and top() names the front activity's class.
 */
package com.example.fulaifuwangcustomuser.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.example.fulaifuwangcustomuser.AppRun;
import com.example.fulaifuwangcustomuser.ui.activity.ConversationListActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomEnterpriseCertificationActivity;
import com.example.fulaifuwangcustomuser.ui.web.CommonWebAct;
import com.melsavel.applib.imageselector.view.ImageSelectorActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;

import io.rong.push.notification.PushMessageReceiver;

import device.Gallery;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.State.Rec;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppRun {

    /** Puts one picture in the gallery: a real PNG, or a file no decoder reads. */
    private void gallery(boolean readable) throws Exception {
        // Gallery.install returns the installed files. Overwriting the first with plain text keeps
        // the file but makes it undecodable.
        File f = Gallery.install(device.app(), 1).get(0);
        if (!readable) {
            Files.write(f.toPath(), "not a picture".getBytes());
        }
    }

    private Rec user36() {
        for (Rec u : server.state.users) {
            if (u.s("id").equals("36")) {
                return u;
            }
        }
        throw new AssertionError("no user 36");
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private String top() {
        return device.top().getClass().getSimpleName();
    }

    @Test
    public void minePageShowsTheUserAndFreshCountersAndOpensEachEntry() {
        // With user_name "0" the page shows the phone number instead, so "0" counts as no name.
        user36().put("user_name", "0");
        server.state.orders.clear();
        login36();
        device.tap("我的");
        assertEquals("13800000036", text("custom_mine_tv_nickname"));
        assertEquals("0", text("custom_mine_tv_tmanaged"));
        // Statuses -1, 1, 1 and 4 are added after the page first showed. The counters should then
        // read 1 to escrow, 2 in production, 0 to ship and 1 refund.
        for (String status : new String[]{"-1", "1", "1", "4"}) {
            server.state.orders.add(new Rec().with("id", "9" + server.state.orders.size(), "uid", "36", "status", status));
        }
        String[][] entries = {{"custom_mine_tv_order", "CustomOrderActivity"}, {"custom_mine_tv_commodity", "CustomProductActivity"},
                {"custom_mine_tv_minecustom", "CustomMyAccountActivity"}, {"custom_mine_tv_demand", "CustomDemandActivity"},
                {"custom_mine_tv_coloect", "CustomMyColloectActivity"}, {"custom_mine_tv_msg", "CustomMyMessageActivity"},
                {"custom_mine_tv_enterprisecertification", "CustomEnterpriseCertificationActivity"},
                {"custom_mine_tv_user_certification", "CustomEnterpriseCertificationActivity"},
                {"custom_mine_tv_setting", "CustomSettingActivity"}};
        // Each entry must open the activity with that simple class name, and back must return to
        // the home tab host.
        for (String[] e : entries) {
            device.tap(e[0]);
            assertEquals(e[0], e[1], top());
            device.back();
            assertEquals("CustomHomeTab", top());
        }
        // fetched again on coming back
        assertEquals("1", text("custom_mine_tv_tmanaged"));
        assertEquals("2", text("custom_mine_tv_tproduction"));
        assertEquals("0", text("custom_mine_tv_tdelivergoods"));
        assertEquals("1", text("custom_mine_tv_trefund"));
        device.tap("客服电话");
        // device.outside holds intents sent outside the app. The last one is the dial intent for
        // the support number.
        Intent dial = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void theAvatarIsPickedCroppedUploadedAndKept() throws Exception {
        login36();
        device.tap("我的");
        assertEquals("测试用户", text("custom_mine_tv_nickname"));
        ImageView avatar = (ImageView) device.find("custom_mine_iv_img");
        device.tap("custom_mine_iv_img");
        // Denying the permission shows a toast and stays on the home tab.
        device.answerPermissions(false);
        assertEquals("请先允许权限", device.lastToast());
        assertEquals("CustomHomeTab", top());

        gallery(false);
        device.tap("custom_mine_iv_img");
        device.answerPermissions(true);
        assertTrue(device.top() instanceof ImageSelectorActivity);
        device.tap("imageselector_item");
        // An undecodable picture brings up an error dialog, which is cancelled.
        assertEquals("获取图片出错,请选择其它图片 取消", device.dialogText());
        device.tap("取消");

        // A readable picture is installed now. No permission answer follows, because permission
        // was granted on the previous try.
        gallery(true);
        device.tap("custom_mine_iv_img");
        device.tap("imageselector_item");
        assertEquals("头像修改成功", device.lastToast());
        String path = user36().s("user_img_path");
        assertTrue(path, path.startsWith("Uploads/user/"));
        assertNotNull(server.state.files.get(path));
        // Glide loads the avatar asynchronously, so this polls up to 50 times at 100 ms, about
        // five seconds.
        for (int i = 0; i < 50 && !(avatar.getDrawable() instanceof GlideDrawable); i++) {
            device.waitMs(100);
        }
        assertTrue(avatar.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void certificationChecksItsFieldsThenSendsBothIdPhotos() throws Exception {
        gallery(true);
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_user_certification");
        assertTrue(device.top() instanceof CustomEnterpriseCertificationActivity);
        // Checks run in order: name, phone, address, then ID photos, with one toast per tap.
        // Nothing is stored until all of them pass.
        device.tap("custom_enterprise_certification_btn_public");
        assertEquals("请先填写姓名", device.lastToast());
        device.type("user_certification_name", "张三");
        device.tap("custom_enterprise_certification_btn_public");
        assertEquals("请先填写电话", device.lastToast());
        device.type("user_certification_phone", "13900000000");
        device.tap("custom_enterprise_certification_btn_public");
        assertEquals("请先填写地址", device.lastToast());
        device.type("user_certification_address", "科技路8号");
        device.tap("custom_enterprise_certification_btn_public");
        assertEquals("请先添加身份证照片", device.lastToast());
        assertEquals("", user36().s("true_name"));

        device.tap("custom_user_certification_pic_one");
        device.answerPermissions(false);
        assertTrue(device.dialogText(), device.dialogText().contains("没有存储和相机权限"));
        device.tap("取消");
        device.tap("custom_user_certification_pic_one");
        device.answerPermissions(true);
        device.tap("imageselector_item");
        device.tap("custom_enterprise_certification_btn_public");
        // One ID photo is not enough; both sides are required.
        assertEquals("请先添加身份证照片", device.lastToast());
        device.tap("custom_user_certification_pic_two");
        device.tap("imageselector_item");
        device.tap("custom_enterprise_certification_btn_public");
        assertEquals("认证资料已提交，请等待审核", device.lastToast());
        Rec u = user36();
        assertEquals("张三", u.s("true_name"));
        assertEquals("13900000000", u.s("phone"));
        assertEquals("科技路8号", u.s("address"));
        // id_card_img is stored as a JSON array that starts with two .jpg paths under
        // Uploads/user/.
        assertTrue(u.s("id_card_img"), u.s("id_card_img").matches("\\[\"Uploads/user/\\d+\\.jpg\",\"Uploads/user/\\d+\\.jpg\".*"));
    }

    @Test
    public void myMessagesLoadTheNextPageAndRefreshToTheFirst() {
        // Twelve messages for user 36. The first page shows 10.
        for (int i = 1; i <= 12; i++) {
            server.state.messages.add(new Rec().with("id", String.valueOf(800 + i), "receiver_id", "36", "name", "商家" + i,
                    "phone", "13900000000", "content", "留言" + i, "time", String.format("2019-07-%02d 10:00", i)));
        }
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_msg");
        RecyclerView list = (RecyclerView) device.find("custom_my_message_rv_msg");
        assertEquals(10, list.getAdapter().getItemCount());
        device.drag("custom_my_message_rv_msg", -3000);
        // A long upward drag loads the next page. A count of 14 means the server also returns
        // messages not seeded here, such as the one found next.
        assertEquals(14, list.getAdapter().getItemCount());
        device.drag("custom_my_message_rv_msg", -3000);
        assertNotNull(device.find("书柜的尺寸能再确认一下吗？"));
        // Scrolls back to the top, then a short pull refreshes to a first page of 10 that shows
        // message 12.
        while (list.canScrollVertically(-1)) {
            device.drag("custom_my_message_rv_msg", 3000);
        }
        device.drag("custom_my_message_rv_msg", 600);
        assertEquals(10, list.getAdapter().getItemCount());
        assertNotNull(device.find("留言12"));
    }

    @Test
    public void contactingAMerchantOpensTheChatWithTheMerchantKnownFromBefore() {
        // User 36 has chatted with merchant 1 before.
        server.state.chats.put("36", new LinkedHashSet<>(Arrays.asList("1")));
        login36();
        // a new start with the login kept: the merchants are fetched and stored again
        device.launch();
        // Waits just over a second for the chat connection. The log then holds the connect
        // callback for user 36.
        device.waitMs(1100);
        assertTrue(ShadowLog.getLogsForTag("melsavel").toString().contains("connect onSuccess=36"));
        device.tap("定制衬衫");
        device.tap("custom_product_details_ll_customer");
        assertTrue(device.top() instanceof ConversationListActivity);
        // The conversation list opens on merchant 1, read from a static field.
        assertEquals("1", ConversationListActivity.chartId);
        assertNotNull(device.find("定制衬衫"));
        assertNotNull(device.find("锦绣服饰厂"));
    }

    @Test
    public void aPushedMessageIsInterceptedByTheReceiver() {
        login36();
        // The broadcast is addressed to the app's own package and carries a target, a sender and
        // content.
        device.app().sendBroadcast(new Intent(PushMessageReceiver.MESSAGE_ARRIVED).setPackage(device.app().getPackageName())
                .putExtra("targetId", "1").putExtra("senderName", "锦绣服饰厂").putExtra("pushContent", "您好"));
        // Lets the receiver run before anything is asserted.
        device.settle();
        assertTrue(ShadowLog.getLogsForTag("melsavel").toString().contains("onNotificationMessageArrived"));
        NotificationManager nm = (NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver logs the arrival, and no notification is posted.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void checkForUpdateDownloadsTheNewBuildAndInstallsItOnlyWhenSignedAsTheApp() {
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_setting");
        device.tap("custom_setting_tv_check_version");
        // The update dialog opens with the new version's notes.
        assertTrue(device.dialogText(), device.dialogText().startsWith("发现新版本 1.优化首页加载"));
        device.tap("确定");
        File apk = new File(Environment.getExternalStorageDirectory(), "customuser-1.1.apk");
        // Polls up to five seconds for the download to finish. Without a matching signature the
        // app reports a failure and the apk file is gone.
        for (int i = 0; i < 50 && !"安装包校验失败".equals(device.lastToast()); i++) {
            device.waitMs(100);
        }
        assertEquals("安装包校验失败", device.lastToast());
        assertFalse(apk.exists());

        // Gives the app a signature and registers an archive at the apk path with the same package
        // name and signature, so the next download passes the check.
        PackageManager pm = device.app().getPackageManager();
        PackageInfo own = shadowOf(pm).getInternalMutablePackageInfo(device.app().getPackageName());
        own.signatures = new Signature[]{new Signature("0a1b2c")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = own.packageName;
        archive.signatures = own.signatures;
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        device.tap("custom_setting_tv_check_version");
        device.tap("确定");
        // Waits for the install intent, which carries the package-archive MIME type and a file Uri
        // of the downloaded apk.
        for (int i = 0; i < 50 && device.outside.isEmpty(); i++) {
            device.waitMs(100);
        }
        Intent install = device.outside.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());

        // Setting the server's version name to 1.0 makes the next check report the app as up to
        // date.
        server.state.seed.getAsJsonObject("version").addProperty("name", "1.0");
        device.tap("custom_setting_tv_check_version");
        assertEquals("已是最新版本", device.lastToast());
    }

    @Test
    public void aboutUsOpensTheAgreementPage() {
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_setting");
        device.tap("custom_setting_tv_about_us");
        device.tap("custom_about_us_tv_agreement_app");
        assertTrue(device.top() instanceof CommonWebAct);
        WebView web = (WebView) device.find("common_web_wv");
        // The agreement opens the shared web activity on the content page with id 1.
        assertEquals("http://api.shop.example/index.php/Home/Content/index/id/1", shadowOf(web).getLastLoadedUrl());
    }
}
