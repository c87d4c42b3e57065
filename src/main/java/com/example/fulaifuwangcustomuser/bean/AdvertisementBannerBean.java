/*
 * Plain holder for a response made of an int status, a msg text, a data block and a data2 string.
 * The data block carries three lists: slides, type images and icons. Every level has only setters
 * and getters with no checks, so any value never set stays null, or 0 for status.
 */
package com.example.fulaifuwangcustomuser.bean;

import java.util.List;

public class AdvertisementBannerBean {

    /**
     * status is the only numeric field at this level; msg and data2 are kept as raw text.
     */
    private int status;
    private String msg;
    /**
     * Stays null until setData is called, so callers must check it before reaching getSlide or the
     * other lists.
     */
    private DataEntity data;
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
     * Field names use underscores, such as type_img and icon_arr. If a name-based JSON mapper like
     * Gson fills these fields, the field name is the key, so renaming one would leave it null.
     */
    public static class DataEntity {
        private List<SlideEntity> slide;
        private List<TypeImgEntity> type_img;
        private List<IconArrEntity> icon_arr;

        public void setSlide(List<SlideEntity> slide) {
            this.slide = slide;
        }

        public void setType_img(List<TypeImgEntity> type_img) {
            this.type_img = type_img;
        }

        public void setIcon_arr(List<IconArrEntity> icon_arr) {
            this.icon_arr = icon_arr;
        }

        public List<SlideEntity> getSlide() {
            return slide;
        }

        public List<TypeImgEntity> getType_img() {
            return type_img;
        }

        public List<IconArrEntity> getIcon_arr() {
            return icon_arr;
        }

        /**
         * One slide. Every field, s_sort and s_linkstatus included, is a String, so ordering or
         * status checks need parsing first; comparing s_sort as text puts "10" before "9".
         */
        public static class SlideEntity {
            private String s_id;
            private String s_url;
            private String s_sort;
            private String s_name;
            private String s_link;
            private String s_linkstatus;
            private String business_id;

            public void setS_id(String s_id) {
                this.s_id = s_id;
            }

            public void setS_url(String s_url) {
                this.s_url = s_url;
            }

            public void setS_sort(String s_sort) {
                this.s_sort = s_sort;
            }

            public void setS_name(String s_name) {
                this.s_name = s_name;
            }

            public void setS_link(String s_link) {
                this.s_link = s_link;
            }

            public void setS_linkstatus(String s_linkstatus) {
                this.s_linkstatus = s_linkstatus;
            }

            public void setBusiness_id(String business_id) {
                this.business_id = business_id;
            }

            public String getS_id() {
                return s_id;
            }

            public String getS_url() {
                return s_url;
            }

            public String getS_sort() {
                return s_sort;
            }

            public String getS_name() {
                return s_name;
            }

            public String getS_link() {
                return s_link;
            }

            public String getS_linkstatus() {
                return s_linkstatus;
            }

            public String getBusiness_id() {
                return business_id;
            }
        }

        /**
         * Pairs a type string with an image URL. IconArrEntity has the same type field but names
         * its image icon_img, and nothing here links the two lists.
         */
        public static class TypeImgEntity {
            private String type;
            private String img_url;

            public void setType(String type) {
                this.type = type;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getType() {
                return type;
            }

            public String getImg_url() {
                return img_url;
            }
        }

        public static class IconArrEntity {
            private String type;
            private String icon_img;

            public void setType(String type) {
                this.type = type;
            }

            public void setIcon_img(String icon_img) {
                this.icon_img = icon_img;
            }

            public String getType() {
                return type;
            }

            public String getIcon_img() {
                return icon_img;
            }
        }
    }
}
