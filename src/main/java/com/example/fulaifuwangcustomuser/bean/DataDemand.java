/*
 * Demand response extending BaseBean. Its data holds one demand record with contact, pricing,
 * location and classify fields, three picture lists and linked products.
 */
package com.example.fulaifuwangcustomuser.bean;

import com.melsavel.applib.bean.BaseBean;

import java.util.List;

public class DataDemand extends BaseBean {

    public DataBean data;

    /**
     * Non-static inner class, so each instance refers to an enclosing DataDemand. lng, lat, price
     * and number all stay Strings and need parsing before any arithmetic.
     */
    public class DataBean {
        public String id;
        public String name;
        public String number;
        public String measure;
        public String specifications;
        public String price;
        public String person;
        public String phone;
        public String code;
        public String remark;
        public String classify_id;
        public String classify_name;
        public String city_name;
        public String province_name;
        public String province_id;
        public String city_id;
        public String address;
        public String select_address;
        public String lng;
        public String lat;
        public List<String> picture;
        public List<String> card_picture;
        public List<String> work_picture;
        /**
         * Reuses the product type from DataDemandProduct instead of declaring its own.
         */
        public List<DataDemandProduct.DataBean> product;
    }
}
