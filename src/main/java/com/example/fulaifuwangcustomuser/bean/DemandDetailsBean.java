/*
 * Holds one demand under a status code: its id, owner uid, name, city, price, addtime, number with
 * its measure, contact phone and address, remark, the collect flag and a list of picture strings.
 * All single values are strings, so flags and amounts are compared or parsed as text.
 */
package com.example.fulaifuwangcustomuser.bean;

import java.util.List;

/**
 * Reply of demandDetails: one demand. uid is the demand's owner; collect "0" means not collected.
 */
public class DemandDetailsBean {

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
        private String city_name;
        private String price;
        private String addtime;
        private String number;
        private String measure;
        private String phone;
        private String address;
        private String remark;
        /**
         * This is a text flag, so check it with equals against "0" rather than with a numeric
         * comparison.
         */
        private String collect;
        /**
         * Stays null until filled, so check for null before iterating.
         */
        private List<String> picture;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getPrice() {
            return price;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getNumber() {
            return number;
        }

        public String getMeasure() {
            return measure;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getRemark() {
            return remark;
        }

        public String getCollect() {
            return collect;
        }

        public List<String> getPicture() {
            return picture;
        }
    }
}
