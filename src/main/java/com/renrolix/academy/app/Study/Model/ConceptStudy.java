/*
 * Holds one concept entry of a study listing as Gson maps it from JSON. Each field is bound to a
 * snake_case key through @SerializedName, and every field also carries @Expose, so the mapping
 * holds whether or not the Gson instance excludes fields without that annotation. Apart from tags
 * and encryptedUrls, every value is kept as a String, including ids, flags, counts and times, so
 * any typing or parsing happens in the calling code. The getters and setters only read and write
 * the public fields, which callers can also reach directly.
 */
package com.renrolix.academy.app.Study.Model;

import com.renrolix.academy.app.Common.model.myNotesData.NoteTags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives one from the
 * class shape. Adding, removing or retyping a field changes that id, and bytes written under the
 * older shape then fail to read back with InvalidClassException. Serializing an instance also
 * requires every element of tags and encryptedUrls to be Serializable.
 */
public class ConceptStudy implements Serializable {
    @Expose
    @SerializedName("backend_user_id")
    public String backendUserId;
    @Expose
    @SerializedName("channel_id")
    public String channelId;
    @Expose
    @SerializedName("channel_url_type")
    public String channelUrlType;
    @Expose
    @SerializedName("chat_mode")
    public String chatMode;
    @Expose
    @SerializedName("created")
    public String created;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("description_2")
    public String description2;
    /**
     * Typed as List<Object>, so Gson chooses the element types itself: JSON strings become String,
     * numbers become Double (1 arrives as 1.0), and nested objects become maps. The explicit null
     * matches the default, and when the key is absent the field stays null rather than becoming an
     * empty list.
     */
    @Expose
    @SerializedName("encrypted_urls")
    public List<Object> encryptedUrls = null;
    @Expose
    @SerializedName("file_type")
    public String fileType;
    /**
     * fileUrl and fileUrlEnc are filled from separate keys, and nothing in this class derives one
     * from the other or keeps them in step.
     */
    @Expose
    @SerializedName("file_url")
    public String fileUrl;
    @Expose
    @SerializedName("file_url_enc")
    public String fileUrlEnc;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("ids")
    public String ids;
    /**
     * Flag values such as is_bookmarked, is_locked and is_vod are read into String fields, so a
     * JSON true arrives as "true" and a JSON 1 arrives as "1". A check with equals must match the
     * exact form the payload uses.
     */
    @Expose
    @SerializedName("is_bookmarked")
    public String isBookmarked;
    @Expose
    @SerializedName("is_locked")
    public String isLocked;
    @Expose
    @SerializedName("is_vod")
    public String isVod;
    /**
     * length, page_count and playtime are also Strings. Turning them into numbers with
     * Integer.parseInt throws NumberFormatException when the value is null, empty or not a whole
     * number, for example "12.5".
     */
    @Expose
    @SerializedName("length")
    public String length;
    @Expose
    @SerializedName("live_status")
    public String liveStatus;
    @Expose
    @SerializedName("main_id")
    public String mainId;
    @Expose
    @SerializedName("page_count")
    public String pageCount;
    @Expose
    @SerializedName("playtime")
    public String playtime;
    @Expose
    @SerializedName("sub_id")
    public String subId;
    @Expose
    @SerializedName("sub_title")
    public String subTitle;
    @Expose
    @SerializedName("sub_title_2")
    public String subTitle2;
    @Expose
    @SerializedName("sub_topic_id")
    public String subTopicId;
    @Expose
    @SerializedName("subject_id")
    public String subjectId;
    /**
     * Gson builds a NoteTags object for each element of the JSON array. The field is null when the
     * key is absent.
     */
    @Expose
    @SerializedName("tags")
    public ArrayList<NoteTags> tags;
    @Expose
    @SerializedName("teacher_id")
    public String teacherId;
    @Expose
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("title_2")
    public String title2;
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("topic_id")
    public String topicId;
    @Expose
    @SerializedName("video_type")
    public String videoType;

    /**
     * Each getter returns its field as stored, with no default for null, so a missing JSON key
     * shows up here as null.
     */
    public String getBackendUserId() {
        return backendUserId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUrlType() {
        return channelUrlType;
    }

    public String getChatMode() {
        return chatMode;
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription2() {
        return description2;
    }

    /**
     * Returns the list object itself, so changes made through the returned list are seen by this
     * instance and by anyone else holding it.
     */
    public List<Object> getEncryptedUrls() {
        return encryptedUrls;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileUrlEnc() {
        return fileUrlEnc;
    }

    public String getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public String getIsBookmarked() {
        return isBookmarked;
    }

    public String getIsLocked() {
        return isLocked;
    }

    public String getIsVod() {
        return isVod;
    }

    public String getLength() {
        return length;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getMainId() {
        return mainId;
    }

    public String getPageCount() {
        return pageCount;
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getSubId() {
        return subId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public String getSubTopicId() {
        return subTopicId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public ArrayList<NoteTags> getTags() {
        return tags;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getToken() {
        return token;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getVideoType() {
        return videoType;
    }

    /**
     * Each setter stores its argument as given, null included, with no validation or conversion.
     */
    public void setBackendUserId(String backendUserId) {
        this.backendUserId = backendUserId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelUrlType(String channelUrlType) {
        this.channelUrlType = channelUrlType;
    }

    public void setChatMode(String chatMode) {
        this.chatMode = chatMode;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public void setEncryptedUrls(List<Object> encryptedUrls) {
        this.encryptedUrls = encryptedUrls;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileUrlEnc(String fileUrlEnc) {
        this.fileUrlEnc = fileUrlEnc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIsBookmarked(String isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public void setIsVod(String isVod) {
        this.isVod = isVod;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public void setSubTopicId(String subTopicId) {
        this.subTopicId = subTopicId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later edits to that list change this
     * object's tags.
     */
    public void setTags(ArrayList<NoteTags> tags) {
        this.tags = tags;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
