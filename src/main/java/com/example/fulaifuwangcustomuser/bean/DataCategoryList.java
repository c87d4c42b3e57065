/*
 * Holds one page of the product feed as a status code plus a list of rows. Each row carries id,
 * name, price, solds and thumbnail, all as strings, so price and solds must be parsed before any
 * arithmetic.
 */
package com.example.fulaifuwangcustomuser.bean;

import java.util.List;

/**
 * List reply of getWhereProduct: the home page's product feed.
 */
public class DataCategoryList {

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
        private String solds;
        private String thumbnail;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getSolds() {
            return solds;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
