package com.melsavel.applib.config;

/**
 * 微信支付 AppId
 */
public class ConfigWxPay {
    public ConfigWxPay(String appId) {
        // 微信支付不可用, 不必保存
    }
}
