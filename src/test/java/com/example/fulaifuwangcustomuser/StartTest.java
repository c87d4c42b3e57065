/*
 * Starts the app as a launcher would and checks which screen ends up on top, with and without a
 * cached login, then opens every activity the package declares and checks that each one inflates a
 * layout. Each test extends AppRun and works through its device, which launches the app, waits,
 * finds views and reads the top activity. login36 puts the account with id 36 in place first. The
 * launch tests read the top activity only after 1100 ms of simulated time have passed.
 */
package com.example.fulaifuwangcustomuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;

import com.example.fulaifuwangcustomuser.bean.ProductOrderBean;
import com.example.fulaifuwangcustomuser.ui.activity.CustomLoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppRun {
    @Test
    public void withoutLoginTheLauncherOpensTheLoginScreen() {
        // No login36 here, so nothing is cached and the launch route ends on the login screen.
        device.launch();
        device.waitMs(1100);
        assertTrue(device.top() instanceof CustomLoginActivity);
    }

    @Test
    public void aCachedLoginOpensTheHomeTabs() {
        login36();
        // a new start of the app with the login cached
        device.launch();
        device.waitMs(1100);
        assertTrue(device.top() instanceof CustomHomeTab);
        // The two home tabs are found by their visible labels rather than by view ids.
        assertNotNull(device.find("服务商"));
        assertNotNull(device.find("我的"));
    }

    @Test
    public void everyActivityOpensWithItsLayout() throws Exception {
        login36();
        PackageManager pm = device.app().getPackageManager();
        // The activity list comes from the package's own manifest, so an activity that is added or
        // removed is covered without editing the test.
        ActivityInfo[] all = pm.getPackageInfo(device.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // This JSON becomes the ProductOrderBean.DataEntity passed as the "@Obj" extra.
        String order = "{\"id\":\"1\",\"status\":\"1\",\"name\":\"x\",\"price\":\"1.00\",\"order_sn\":\"1\"}";
        for (ActivityInfo info : all) {
            // Every activity gets the same intent, carrying the conversation URI, the order object
            // and all the id and url extras, so any activity that reads one of them at start finds
            // a value.
            Intent intent = new Intent().setClassName(device.app(), info.name)
                    .setData(Uri.parse("rong://com.example.fulaifuwangcustomuser/conversation/private?targetId=1&title=x"))
                    .putExtra("@Obj", new Gson().fromJson(order, ProductOrderBean.DataEntity.class))
                    .putExtra("id", "1").putExtra("UId", "1").putExtra("PId", "1").putExtra("Id", "1")
                    .putExtra("url", "http://api.shop.example/index.php/Home/Content/index/id/1");
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            device.settle();
            ViewGroup content = c.get().findViewById(android.R.id.content);
            // The activity's class name is the failure message, so a failure names the activity
            // whose content view stayed empty.
            assertTrue(info.name, content.getChildCount() > 0);
            // Each controller is torn down before the next activity is built.
            c.pause().stop().destroy();
        }
        // Checked after the loop, so a change in the number of declared activities fails here even
        // when every activity opens.
        assertEquals(38, all.length);
    }
}
