package com.melrinia.custom.wxapi;

/**
 * Stand-in for the WeChat pay SDK's result screen (WXPayEntryActivity) of the maker's library:
 * only the flag the app sets before a WeChat payment. No WeChat payment is ever made here, so
 * nothing reads it and no "ON_PAY_SUCCESS" follows.
 */
public class WxPayWay {
    public static boolean isCustomLookDetailPay;
}
