package com.renrolix.academy.app.garmeFen.model;

import java.io.Serializable;

public class HelpSupportChatModel implements Serializable {

    public static class DataBean implements Serializable {
        public String close_date;
        public String description;
        public String id;
        public String time;

        public String getClose_date() {
            return close_date;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }
    }
}
