/*
 * Holds one product under a status code: id, owner uid, name, brief, price, phone, person, a list
 * of work_picture strings, city_name, detailed_address, store_name and the collect flag. All
 * single values are strings.
 */
package com.example.fulaifuwangcustomuser.bean;

import java.util.List;

/**
 * Reply of productInfo: one product. uid is its owner (the enterprise); collect "0" means not
 * collected.
 */
public class ProductDetailsBean {

    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String uid;
        private String name;
        private String brief;
        /**
         * Held as text, so parse it before adding or comparing amounts.
         */
        private String price;
        private String phone;
        private String person;
        /**
         * Stays null until filled, so check for null before iterating.
         */
        private List<String> work_picture;
        private String city_name;
        private String detailed_address;
        private String store_name;
        /**
         * This is a text flag, so test it with equals on the string.
         */
        private String collect;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getBrief() {
            return brief;
        }

        public String getPrice() {
            return price;
        }

        public String getPhone() {
            return phone;
        }

        public String getPerson() {
            return person;
        }

        public List<String> getWork_picture() {
            return work_picture;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getDetailed_address() {
            return detailed_address;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getCollect() {
            return collect;
        }
    }
}
