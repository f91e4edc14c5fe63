package com.renrolix.academy.app.Common.model.bannerHomeData;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BannerData implements Serializable {
    @SerializedName("banner_title")
    public String bannerTitle;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("course_link")
    public String courseLink;
    public String id;
    @SerializedName("image_link")
    public String imageLink;
    @SerializedName("study_type")
    public String studyType;
    public String text;
    @SerializedName("type_link")
    public String typeLink;
    @SerializedName("web_link")
    public String webLink;
    @SerializedName("feed_type")
    public String feedType;
    @SerializedName("link_level")
    public String linkLevel;
    @SerializedName("stude_type_detail")
    public String studeTypeDetail;

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getCourseLink() {
        return courseLink;
    }

    public String getId() {
        return id;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getStudyType() {
        return studyType;
    }

    public String getText() {
        return text;
    }

    public String getTypeLink() {
        return typeLink;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getLinkLevel() {
        return linkLevel;
    }

    public String getStudeTypeDetail() {
        return studeTypeDetail;
    }
}
