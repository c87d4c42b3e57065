/*
 * Category response extending BaseBean, with three lists. data holds plain id and name pairs in a
 * public field. main_category and groom_category use two separate classes that declare the same
 * six String fields. Both classes rename the "break" key through SerializedName, because break is
 * a Java keyword and cannot be a field name.
 */
package com.example.fulaifuwangcustomuser.bean;

import com.google.gson.annotations.SerializedName;
import com.melsavel.applib.bean.BaseBean;

import java.util.List;

public class DataCategory extends BaseBean {

    /**
     * Public and without accessors, unlike the two category lists below; its own DataBean type
     * holds only id and name.
     */
    public List<DataBean> data;
    private List<MainCategoryEntity> main_category;
    private List<GroomCategoryEntity> groom_category;

    public void setMain_category(List<MainCategoryEntity> main_category) {
        this.main_category = main_category;
    }

    public void setGroom_category(List<GroomCategoryEntity> groom_category) {
        this.groom_category = groom_category;
    }

    public List<MainCategoryEntity> getMain_category() {
        return main_category;
    }

    public List<GroomCategoryEntity> getGroom_category() {
        return groom_category;
    }

    public static class DataBean {
        public String id;
        public String name;
    }

    /**
     * Declared separately from GroomCategoryEntity even though the fields match, so any change to
     * one field set must be repeated in the other for both lists to read the same keys.
     */
    public static class MainCategoryEntity {
        private String id;
        private String name;
        private String category_icon;
        private String sort;
        private String isgroom;
        /**
         * Gson fills breaks from the JSON key "break"; without this annotation it would look for a
         * key named "breaks" and leave the field null.
         */
        @SerializedName("break")
        private String breaks;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCategory_icon(String category_icon) {
            this.category_icon = category_icon;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setIsgroom(String isgroom) {
            this.isgroom = isgroom;
        }

        public void setBreaks(String breaks) {
            this.breaks = breaks;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCategory_icon() {
            return category_icon;
        }

        public String getSort() {
            return sort;
        }

        public String getIsgroom() {
            return isgroom;
        }

        public String getBreaks() {
            return breaks;
        }
    }

    /**
     * Same six fields as MainCategoryEntity, read for the groom_category list. sort stays a String
     * here too, so comparing it as text orders "10" before "2".
     */
    public static class GroomCategoryEntity {
        private String id;
        private String name;
        private String category_icon;
        private String sort;
        private String isgroom;
        @SerializedName("break")
        private String breaks;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCategory_icon(String category_icon) {
            this.category_icon = category_icon;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setIsgroom(String isgroom) {
            this.isgroom = isgroom;
        }

        public void setBreaks(String breaks) {
            this.breaks = breaks;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCategory_icon() {
            return category_icon;
        }

        public String getSort() {
            return sort;
        }

        public String getIsgroom() {
            return isgroom;
        }

        public String getBreaks() {
            return breaks;
        }
    }
}
