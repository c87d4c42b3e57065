/*
 * Holds an enterprise home page response: int status, msg text and a data block describing one
 * store. The store block carries contact, licence, image, address and rating fields, a sales count
 * and a list of goods. The store's sales_volume is an int while each good's sales_volume is a
 * String, so the two are read differently. There are only setters and getters with no checks, so
 * unset fields stay null or 0.
 */
package com.example.fulaifuwangcustomuser.bean;

import java.util.List;

/**
 * 企业主页
 */

public class EnterprisehomePageBean {

    private int status;
    private String msg;
    /**
     * Null until setData is called, which callers must allow for before reading any store field.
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
     * One store. Field names mirror the response keys with underscores; if Gson fills them by
     * name, renaming a field leaves it empty.
     */
    public static class DataEntity {
        private String id;
        private String store_name;
        private String contacts;
        private String service_phone;
        private String describe;
        private String other_qualifications;
        private String picture_licence;
        private String business_img_path;
        private String corporate_image;
        private String detailed_address;
        /**
         * user_star is a String, so a rating widget needs it parsed first, for example "4.5" to
         * 4.5f; empty or non-numeric text would make Float.parseFloat throw.
         */
        private String user_star;
        /**
         * Location comes as three name strings (province, city, district) plus detailed_address;
         * joining them for display is left to callers.
         */
        private String province_name;
        private String city_name;
        /**
         * The only numeric field in the store block. A missing key leaves it at 0 rather than
         * null, so 0 cannot be told apart from no value.
         */
        private int sales_volume;
        private String collect;
        private String district_name;
        /**
         * Stays null if goods is never set, so callers should check it before iterating.
         */
        private List<GoodsEntity> goods;

        public void setId(String id) {
            this.id = id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public void setService_phone(String service_phone) {
            this.service_phone = service_phone;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setOther_qualifications(String other_qualifications) {
            this.other_qualifications = other_qualifications;
        }

        public void setPicture_licence(String picture_licence) {
            this.picture_licence = picture_licence;
        }

        public void setBusiness_img_path(String business_img_path) {
            this.business_img_path = business_img_path;
        }

        public void setCorporate_image(String corporate_image) {
            this.corporate_image = corporate_image;
        }

        public void setDetailed_address(String detailed_address) {
            this.detailed_address = detailed_address;
        }

        public void setUser_star(String user_star) {
            this.user_star = user_star;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setSales_volume(int sales_volume) {
            this.sales_volume = sales_volume;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public void setDistrict_name(String district_name) {
            this.district_name = district_name;
        }

        public void setGoods(List<GoodsEntity> goods) {
            this.goods = goods;
        }

        public String getId() {
            return id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getContacts() {
            return contacts;
        }

        public String getService_phone() {
            return service_phone;
        }

        public String getDescribe() {
            return describe;
        }

        public String getOther_qualifications() {
            return other_qualifications;
        }

        public String getPicture_licence() {
            return picture_licence;
        }

        public String getBusiness_img_path() {
            return business_img_path;
        }

        public String getCorporate_image() {
            return corporate_image;
        }

        public String getDetailed_address() {
            return detailed_address;
        }

        public String getUser_star() {
            return user_star;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public int getSales_volume() {
            return sales_volume;
        }

        public String getCollect() {
            return collect;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public List<GoodsEntity> getGoods() {
            return goods;
        }

        /**
         * One good in the store's list, with every field a String. A price such as "12.50" must be
         * parsed before arithmetic, and since both sales_volume and sales_num exist, a screen must
         * pick one explicitly.
         */
        public static class GoodsEntity {
            private String id;
            private String name;
            private String price;
            private String thumbnail;
            private String sales_volume;
            private String sales_num;

            /**
             * Getters and setters are interleaved here, unlike in the store block, but each still
             * only reads or writes its own field.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setSales_volume(String sales_volume) {
                this.sales_volume = sales_volume;
            }

            public void setSales_num(String sales_num) {
                this.sales_num = sales_num;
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

            public String getSales_volume() {
                return sales_volume;
            }

            public String getSales_num() {
                return sales_num;
            }
        }
    }
}
