/*
 * Response whose data field is a plain string, besides status and msg.
 */
package com.melsavel.applib.bean;

public class DataString extends BaseBean {
    public String data;
}
