/*
 * Holds a status code and a list of rows. Each row has an id, name, price, remark, province and
 * city names, and a thumbnail. Every value is a string, even price, and the list or any field
 * stays null when nothing filled it.
 */
package com.example.fulaifuwangcustomuser.bean;

import java.util.List;

/**
 * List reply of searchList, suitDemandList and getCollect: demands (or products and enterprises in
 * the same shape).
 */
public class DemandBean {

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
        private String remark;
        private String province_name;
        private String city_name;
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

        public String getRemark() {
            return remark;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
