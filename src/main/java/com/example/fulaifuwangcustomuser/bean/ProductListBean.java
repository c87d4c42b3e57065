/*
 * Holds a status code and a list of the user's products, each with id, name, price, thumbnail,
 * collection and sales_volume. Counts and price are strings, so "10" against "9" compares wrongly
 * unless parsed.
 */
package com.example.fulaifuwangcustomuser.bean;

import java.util.List;

/**
 * List reply of suitProductList: the user's own products of one status.
 */
public class ProductListBean {

    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String name;
        private String price;
        private String thumbnail;
        private String collection;
        /**
         * A count held as a string; parse it before summing across rows.
         */
        private String sales_volume;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getCollection() {
            return collection;
        }

        public String getSales_volume() {
            return sales_volume;
        }
    }
}
