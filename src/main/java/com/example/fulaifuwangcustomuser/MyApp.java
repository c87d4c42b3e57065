/*
 * Application subclass that turns on debug mode before the base startup runs. During data
 * initialisation it sets up the GreenDao database, the API base URL and script path, the WeChat
 * Pay app id and the RongIM chat SDK.
 */
package com.example.fulaifuwangcustomuser;

import com.melsavel.applib.AppApplication;
import com.melsavel.applib.config.ConfigUrl;
import com.melsavel.applib.config.ConfigWxPay;
import com.example.fulaifuwangcustomuser.util.GreenDao;

import io.rong.imkit.RongIM;

public class MyApp extends AppApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate so the flag is already in place while the base class starts
        // up.
        setIsDebug(true);
        super.onCreate();
    }

    @Override
    public void initData() {
        // The base initialisation runs first, then this app's services are configured.
        super.initData();
        new GreenDao().init(context);
        new ConfigUrl("http://api.shop.example/", "/suit1.php");
        new ConfigWxPay("YOUR_WX_APP_ID");

        /**
         * IMKit SDK调用第一步
         *
         * context上下文
         */
        RongIM.init(this);
    }
}
