/*
 * Holds a status code and a list of order rows, each with id, order_number, status, store_name,
 * name, price, total_money and thumbnail. Only the row class is Serializable, and only string
 * fields sit inside it, so one row can go into an Intent extra while the outer reply object
 * cannot.
 */
package com.example.fulaifuwangcustomuser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * List reply of orderListForBusiness. A row travels to the order details as the "@Obj" extra.
 */
public class ProductOrderBean {

    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * status is text: "-1" 待托管, "1" 待生产, "2" 待发货, "3" 待完成, "4" 待退款.
     */
    public static class DataEntity implements Serializable {
        private String id;
        private String order_number;
        /**
         * A text code, so compare it with equals("2"), not numerically; a code outside the listed
         * ones matches none of the states.
         */
        private String status;
        private String store_name;
        private String name;
        private String price;
        private String total_money;
        private String thumbnail;

        public String getId() {
            return id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getStatus() {
            return status;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getTotal_money() {
            return total_money;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
