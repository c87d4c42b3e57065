package com.example.fulaifuwangcustomuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.fulaifuwangcustomuser.bean.AppUrl;
import com.example.fulaifuwangcustomuser.db.DBManner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsavel.bean.HttpConfig;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
    @Test
    public void startsThroughInitData() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // the database that initData opened keeps what the app stores in it
        DBManner.saveUserData("u1", "张三", "Uploads/a.png");
        assertEquals("张三", DBManner.getUserById("u1").getName());
        // the URL head set by initData is read back through the settings, as AppUrl does on a later start
        HttpConfig.UrlHead = null;
        assertEquals("http://api.shop.example//suit1.php", AppUrl.getCustomUrl());
    }
}
