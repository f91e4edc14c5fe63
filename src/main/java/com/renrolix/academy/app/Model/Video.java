package com.renrolix.academy.app.Model;

import com.google.gson.annotations.SerializedName;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import java.io.Serializable;
import java.util.ArrayList;

public class Video implements Serializable {
    public String allow_comments;
    public String author_name;
    public String chat_node;
    public String comments;
    public String creation_time;
    public String description;
    public ArrayList<EncryptedUrl> encrypted_urls;
    public String featured;
    public String file_type;
    public String file_url;
    public String id;
    @SerializedName("is_download")
    public String is_Download;
    public String is_favourite;
    public String is_like;
    public String is_live;
    public String is_locked;
    public String is_new;
    public String is_viewed;
    public String is_vod;
    public String likes;
    public String live_on;
    public String live_status;
    public ArrayList<CoursePDF> pdf;
    public String playtime;
    public String remaining_time;
    public String screen_tag;
    public TestJson test_json;
    public String thumbnail_url;
    public String title;
    public String token;
    public String URL;
    public String URL_ENC;
    public String video_desc;
    public String video_length;
    public String video_title;
    public String video_type;
    public String views;
    public String is_purchased;

    public static class TestJson implements Serializable {
        public TestList objective;
        public TestList quiz;
        public TestList subjective;

        public TestList getObjective() {
            return objective;
        }

        public TestList getQuiz() {
            return quiz;
        }

        public TestList getSubjective() {
            return subjective;
        }
    }

    public static class TestList implements Serializable {
        @SerializedName("test_list")
        public ArrayList<Quiz_Basic_Info> testList;
        public String title;

        public ArrayList<Quiz_Basic_Info> getTestList() {
            return testList;
        }

        public String getTitle() {
            return title;
        }
    }

    public String getAllow_comments() {
        return allow_comments;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getChat_node() {
        return chat_node;
    }

    public String getComments() {
        return comments;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<EncryptedUrl> getEncrypted_urls() {
        return encrypted_urls;
    }

    public String getFeatured() {
        return featured;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getId() {
        return id;
    }

    public String getIs_Download() {
        return is_Download;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    public String getIs_like() {
        return is_like;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getIs_viewed() {
        return is_viewed;
    }

    public String getIs_vod() {
        return is_vod;
    }

    public String getLikes() {
        return likes;
    }

    public String getLive_on() {
        return live_on;
    }

    public String getLive_status() {
        return live_status;
    }

    public ArrayList<CoursePDF> getPdf() {
        return pdf;
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public String getScreen_tag() {
        return screen_tag;
    }

    public TestJson getTest_json() {
        return test_json;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getURL() {
        return URL;
    }

    public String getURL_ENC() {
        return URL_ENC;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public String getVideo_length() {
        return video_length;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getViews() {
        return views;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setIs_locked(String is_locked) {
        this.is_locked = is_locked;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setIs_viewed(String is_viewed) {
        this.is_viewed = is_viewed;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setIs_purchased(String is_purchased) {
        this.is_purchased = is_purchased;
    }
}
