package com.example.fulaifuwangcustomuser.bean;

/**
 * Reply of suitAgreement type 1: the page address of the about-us agreements.
 */
public class AgreementUrl {

    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
