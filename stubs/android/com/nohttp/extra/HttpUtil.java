// Stand-in for the repackaged NoHttp library (com.nohttp), which no registry serves: the request queue.
// Requests run on background threads; the answer is handed to the HttpCallBack on the main looper.
package com.nohttp.extra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsavel.applib.listener.HttpCallBack;
import com.nohttp.NoHttp;
import com.nohttp.rest.Request;
import com.nohttp.rest.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtil {
    private static HttpUtil instance;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "NoHttp");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized HttpUtil getRequestInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * loadingMsg: text of a progress dialog shown while the request runs (none when null or when
     * context is not an Activity); canCancel: whether that dialog can be cancelled. callBack may be
     * null when the answer is not wanted.
     */
    public <T> void add(Context context, final int what, final Request<T> request, final HttpCallBack<T> callBack,
                        String loadingMsg, boolean canCancel) {
        final ProgressDialog dialog = loadingMsg != null && context instanceof Activity
                ? ProgressDialog.show(context, null, loadingMsg, true, canCancel) : null;
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final Response<T> response = NoHttp.startRequestSync(request);
            handler.post(() -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (callBack == null) {
                    return;
                }
                if (response.getException() == null) {
                    callBack.onSucceed(what, response.get());
                } else {
                    callBack.onFailed(what, response);
                }
            });
        });
    }
}
