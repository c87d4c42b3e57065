package com.example.fulaifuwangcustomuser.bean;

/**
 * Reply of suitAgreement type 3: the escrow agreement's page address.
 */
public class AgreementBean {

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
