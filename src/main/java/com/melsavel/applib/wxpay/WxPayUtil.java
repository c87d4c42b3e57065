package com.melsavel.applib.wxpay;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Stand-in for the WeChat pay SDK call (the WeChat pay service is not available here).
 * A payment is never made: it tells the user so and never posts "ON_PAY_SUCCESS".
 */
public class WxPayUtil {

    public WxPayUtil(Context context, JSONObject payData) {
        Toast.makeText(context, "微信支付服务不可用, 未完成支付", Toast.LENGTH_LONG).show();
    }
}
