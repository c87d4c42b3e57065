/*
 * Builds request URLs by appending fixed paths to one head URL. That head is read lazily from the
 * "APP_CONFIG_URL_HEAD" preference into the shared HttpConfig.UrlHead.
 */
package com.example.fulaifuwangcustomuser.bean;

import cn.melsavel.bean.HttpConfig;
import cn.melsavel.util.SPUtil;

/**
 * 	APP请求的头地址
 */
public class AppUrl {

    public static String getUrl() {
        return getHeadUrl() + "/index.php";
    }

    public static String getCustomUrl() {
        return getHeadUrl() + "/suit1.php";
    }

    public static String getCustomAgreementUrl() {
        return getHeadUrl() + "/index.php//Home//Content//index//id//6";
    }

    public static String getLogisticsUrl() {
        return getHeadUrl() + "/trans.php";
    }

    public static String getFarmUrl(){
        return getHeadUrl() + "/rural.php";
    }

    public static String getPatchUrl() {
        return getLogisticsUrl();
    }

    /**
     * The preference is read only while UrlHead is null, so a newly stored head takes effect only
     * after UrlHead is cleared.
     */
    private static String getHeadUrl(){
        if(HttpConfig.UrlHead==null){
            HttpConfig.UrlHead = SPUtil.getString("APP_CONFIG_URL_HEAD");
        }
        return HttpConfig.UrlHead;
    }
}
