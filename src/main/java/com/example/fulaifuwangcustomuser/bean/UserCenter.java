/*
 * Holds a user centre response: int status, msg text and a data block. The data block holds the
 * same eight order-state strings as User's data block, plus an int package value and a
 * golden_shield string, and no user identity fields.
 */
package com.example.fulaifuwangcustomuser.bean;

import com.google.gson.annotations.SerializedName;

public class UserCenter {

    private int status;
    private String msg;
    /**
     * Null until setData is called.
     */
    private DataEntity data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Carries no id or name, so which user the values belong to depends on the request that
     * produced them.
     */
    public static class DataEntity {
        /**
         * Kept as Strings, unlike packageX; summing two of them needs parsing, since "1" and "4"
         * join to "14" rather than 5.
         */
        private String stay_managed;
        private String stay_produced;
        private String stay_delivery;
        private String already_shipped;
        private String stay_refund;
        private String return_success;
        private String return_failure;
        private String transaction_completed;
        /**
         * package is a Java keyword, so the field is named packageX, and SerializedName tells Gson
         * to read it from the JSON key "package"; dropping the annotation would leave it at 0.
         */
        @SerializedName("package")
        private int packageX;
        private String golden_shield;

        public void setStay_managed(String stay_managed) {
            this.stay_managed = stay_managed;
        }

        public void setStay_produced(String stay_produced) {
            this.stay_produced = stay_produced;
        }

        public void setStay_delivery(String stay_delivery) {
            this.stay_delivery = stay_delivery;
        }

        public void setAlready_shipped(String already_shipped) {
            this.already_shipped = already_shipped;
        }

        public void setStay_refund(String stay_refund) {
            this.stay_refund = stay_refund;
        }

        public void setReturn_success(String return_success) {
            this.return_success = return_success;
        }

        public void setReturn_failure(String return_failure) {
            this.return_failure = return_failure;
        }

        public void setTransaction_completed(String transaction_completed) {
            this.transaction_completed = transaction_completed;
        }

        public void setPackageX(int packageX) {
            this.packageX = packageX;
        }

        public void setGolden_shield(String golden_shield) {
            this.golden_shield = golden_shield;
        }

        public String getStay_managed() {
            return stay_managed;
        }

        public String getStay_produced() {
            return stay_produced;
        }

        public String getStay_delivery() {
            return stay_delivery;
        }

        public String getAlready_shipped() {
            return already_shipped;
        }

        public String getStay_refund() {
            return stay_refund;
        }

        public String getReturn_success() {
            return return_success;
        }

        public String getReturn_failure() {
            return return_failure;
        }

        public String getTransaction_completed() {
            return transaction_completed;
        }

        public int getPackageX() {
            return packageX;
        }

        public String getGolden_shield() {
            return golden_shield;
        }
    }
}
