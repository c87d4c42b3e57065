package com.example.fulaifuwangcustomuser.bean;

/**
 * Holds the type of the "product" entries of an isPerfect draft (DataDemand.DataBean.product);
 * nothing reads their fields.
 */
public class DataDemandProduct {

    public static class DataBean {
    }
}
