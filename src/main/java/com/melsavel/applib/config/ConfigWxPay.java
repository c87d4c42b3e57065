package com.melsavel.applib.config;

/**
 * 微信支付 AppId
 */
public class ConfigWxPay {
    public static String APP_ID;

    public ConfigWxPay(String appId) {
        APP_ID = appId;
    }
}
