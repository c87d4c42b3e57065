/*
 * Constructing an instance sets the base address. Each construction overwrites the statics read by
 * AppActivity, updates the shared HttpConfig head, and persists the head, which needs SPUtil
 * initialised.
 */
package com.melsavel.applib.config;

import cn.melsavel.bean.HttpConfig;
import cn.melsavel.util.SPUtil;

/**
 * 接口地址：UrlHead + url 为默认请求地址；地址头同时写入 HttpConfig 与 SP "APP_CONFIG_URL_HEAD"
 */
public class ConfigUrl {
    public static String UrlHead;
    public static String url;

    public ConfigUrl(String urlHead, String url) {
        ConfigUrl.UrlHead = urlHead;
        ConfigUrl.url = url;
        HttpConfig.UrlHead = urlHead;
        SPUtil.saveString("APP_CONFIG_URL_HEAD", urlHead);
    }
}
