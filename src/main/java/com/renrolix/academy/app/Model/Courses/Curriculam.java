package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

public class Curriculam implements Serializable {
    public ArrayList<File_meta> file_meta;
    public String title;
    public String topic_id;

    public static class File_meta implements Serializable {
        public String file;
        public String id;
        public String link;
        public String tag;
        public String title;
        public String is_user_attemp;

        public String getFile() {
            return file;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String isIs_user_attemp() {
            return is_user_attemp;
        }
    }

    public ArrayList<File_meta> getFile_meta() {
        return file_meta;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_id() {
        return topic_id;
    }
}
