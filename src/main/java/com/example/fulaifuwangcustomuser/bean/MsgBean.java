/*
 * Holds a status code and the message list. Each message has a name, content, phone and time, all
 * as strings.
 */
package com.example.fulaifuwangcustomuser.bean;

import java.util.List;

/**
 * List reply of listMessage: messages received by the user.
 */
public class MsgBean {

    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String content;
        private String phone;
        /**
         * Kept as the given string, with no parsing into a date.
         */
        private String time;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getPhone() {
            return phone;
        }

        public String getTime() {
            return time;
        }
    }
}
