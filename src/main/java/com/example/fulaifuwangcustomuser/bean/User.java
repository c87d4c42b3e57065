/*
 * Holds a user response: int status, msg text, a data block and a data2 string. The data block
 * carries the user's id, avatar path, phone, name, star rating, available money and eight
 * order-state values. Every data field is a String, so numbers and money need parsing before use.
 * There are only setters and getters, with no checks.
 */
package com.example.fulaifuwangcustomuser.bean;

public class User {

    private int status;
    private String msg;
    /**
     * Null until setData is called, so reading any user field first needs a null check.
     */
    private DataEntity data;
    /**
     * data2 is a plain String beside data, with no structure of its own here.
     */
    private String data2;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setData2(String data2) {
        this.data2 = data2;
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

    public String getData2() {
        return data2;
    }

    /**
     * Field names mirror response keys with underscores; with a name-based mapper such as Gson,
     * renaming one leaves it null.
     */
    public static class DataEntity {
        private String id;
        private String user_img_path;
        private String tell;
        private String user_name;
        /**
         * user_star is text, so a rating bar needs it parsed, "4" to 4f.
         */
        private String user_star;
        /**
         * available_money is text, so computing with it needs parsing, for instance new
         * BigDecimal("12.50"); a null or empty value would throw.
         */
        private String available_money;
        /**
         * The eight values from stay_managed through transaction_completed are Strings such as
         * "3". Summing them needs Integer.parseInt per field, since joining "3" and "2" as text
         * gives "32", not 5.
         */
        private String stay_managed;
        private String stay_produced;
        private String stay_delivery;
        private String already_shipped;
        private String stay_refund;
        private String return_success;
        private String return_failure;
        private String transaction_completed;

        public void setId(String id) {
            this.id = id;
        }

        public void setUser_img_path(String user_img_path) {
            this.user_img_path = user_img_path;
        }

        public void setTell(String tell) {
            this.tell = tell;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_star(String user_star) {
            this.user_star = user_star;
        }

        public void setAvailable_money(String available_money) {
            this.available_money = available_money;
        }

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

        public String getId() {
            return id;
        }

        public String getUser_img_path() {
            return user_img_path;
        }

        public String getTell() {
            return tell;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_star() {
            return user_star;
        }

        public String getAvailable_money() {
            return available_money;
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
    }
}
