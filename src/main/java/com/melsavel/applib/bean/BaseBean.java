package com.melsavel.applib.bean;

/**
 * 接口返回的公共部分 {status, msg}，子类自行声明 data
 */
public class BaseBean {
    public int status;
    public String msg;

    public boolean isSuccess() {
        return status == 1;
    }
}
