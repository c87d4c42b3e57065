/*
 * Holds a status code and a list of enterprise rows: id, store_name, the two image paths
 * business_img_path and shop_img_path, province and city names, time and distance. Each value,
 * distance included, is a string, so sorting or comparing by distance needs parsing first.
 */
package com.example.fulaifuwangcustomuser.bean;

import java.util.List;

/**
 * List reply of searchList type 2: enterprises.
 */
public class EnterpriseBean {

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
        private String store_name;
        private String business_img_path;
        private String shop_img_path;
        private String province_name;
        private String city_name;
        private String time;
        /**
         * Stored as text, not a number, so "10" sorts before "9" when compared as strings.
         */
        private String distance;

        public String getId() {
            return id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getBusiness_img_path() {
            return business_img_path;
        }

        public String getShop_img_path() {
            return shop_img_path;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getTime() {
            return time;
        }

        public String getDistance() {
            return distance;
        }
    }
}
