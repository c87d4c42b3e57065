/*
 * Base for request result callbacks: subclasses must handle the parsed result, and failures show
 * the exception message unless onFailed is overridden.
 */
package com.melsavel.applib.listener;

import com.nohttp.rest.Response;

import cn.melsavel.ui.Toast;

/**
 * 请求结果回调，在主线程执行；what 为发请求时的请求码
 */
public abstract class HttpCallBack<T> {
    public abstract void onSucceed(int what, T result);

    /**
     * 默认提示失败原因
     */
    public void onFailed(int what, Response<T> response) {
        // Shows only the exception's message text, so a request that fails without an exception
        // message gives the user no detail.
        Toast.show(response.getException().getMessage());
    }
}
