package com.example.fulaifuwangcustomuser.bean;

/**
 * Reply of goToProduct; only its msg is shown.
 */
public class BaseDataBool {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
