package com.example.fulaifuwangcustomuser.bean;

/**
 * Reply of an operation: status, msg and a data of any JSON shape (e.g. the new order id).
 */
public class BaseData {

    private int status;
    private String msg;
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
