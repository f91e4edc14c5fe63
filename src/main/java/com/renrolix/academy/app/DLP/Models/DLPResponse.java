/*
 * Carries one category record with the same string fields as DLPItemsResponse but no nested list.
 * DLPItemsActivity receives it as the "data" intent extra, shows getName in its toolbar and sends
 * getId as the argument of its category request. The getters and setters only read and write the
 * public fields.
 */
package com.renrolix.academy.app.DLP.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Must stay Serializable: DLPItemsActivity reads it back with getSerializable and casts it, so
 * changing its type or serializability breaks the start of that screen.
 */
public class DLPResponse implements Serializable {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("subject_id")
    public String subjectId;
    @Expose
    @SerializedName("name_2")
    public String name2;
    @Expose
    @SerializedName("parent_id")
    public String parentId;
    @Expose
    @SerializedName("color")
    public String color;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("creation_time")
    public String creationTime;
    @Expose
    @SerializedName("last_updated")
    public String lastUpdated;
    @Expose
    @SerializedName("position")
    public String position;
    @Expose
    @SerializedName("status")
    public String status;

    public String getColor() {
        return color;
    }

    public String getCreationTime() {
        return creationTime;
    }

    /**
     * DLPItemsActivity passes this value as the only argument of getDLPCategoryData.
     */
    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Shown as the toolbar title in DLPItemsActivity; it is null when the source JSON had no
     * "name".
     */
    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPosition() {
        return position;
    }

    public String getStatus() {
        return status;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
