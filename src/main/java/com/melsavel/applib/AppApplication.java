/*
 * Application base that stores the application context in a static field and applies the debug
 * flag to both loggers. It then initialises shared preferences, toasts and NoHttp, records the
 * screen width in MyDevice, and finally calls initData(). ConfigUrl writes through SPUtil, so it
 * should be constructed in initData or later.
 */
package com.melsavel.applib;

import android.app.Application;
import android.content.Context;

import com.nohttp.NoHttp;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import cn.melsavel.bean.MyDevice;
import cn.melsavel.ui.Toast;
import cn.melsavel.util.SPUtil;
import cn.melsavel.util.log.Log;

/**
 * 应用基类：设置 context，初始化各工具，最后调用 initData()
 */
public class AppApplication extends Application {
    public static Context context;
    private boolean isDebug;

    /**
     * 需在 super.onCreate() 之前调用
     */
    public void setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Log.isDebug = isDebug;
        Logger.init(getPackageName()).logLevel(isDebug ? LogLevel.FULL : LogLevel.NONE);
        SPUtil.init(this);
        Toast.init(this);
        NoHttp.initialize(this);
        MyDevice.sWidth = getResources().getDisplayMetrics().widthPixels;
        initData();
    }

    /**
     * 子类在此做启动配置
     */
    public void initData() {
    }
}
