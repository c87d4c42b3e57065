// Stand-in for com.zhy:okhttputils 2.6.x's OkHttpUtils (not served by any registry): GET requests
// built fluently and run on OkHttp 3; callbacks are delivered on the main looper.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    /** runs r on the main thread */
    public static void post(Runnable r) {
        mainHandler.post(r);
    }
}
