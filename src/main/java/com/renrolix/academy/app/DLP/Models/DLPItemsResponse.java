/*
 * Holds one entry of the "data" array that DLPItemsActivity parses with Gson: each field takes the
 * JSON value under the key named in its @SerializedName, and every scalar is kept as a String.
 * Besides the fields it shares with DLPResponse, it carries the nested "level_2" array as
 * DLPSubItems objects, the same type DLPItemsPdfActivity reads from its intent. The getters and
 * setters only read and write the public fields.
 */
package com.renrolix.academy.app.DLP.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also writes level2; ArrayList and DLPSubItems both implement
 * Serializable, so the nested list is written along with the entry.
 */
public class DLPItemsResponse implements Serializable {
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
    /**
     * Stays null when the JSON has no "level_2" key, so callers of getLevel2 must handle null as
     * well as an empty list.
     */
    @Expose
    @SerializedName("level_2")
    public ArrayList<DLPSubItems> level2=null;

    public String getColor() {
        return color;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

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

    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList<DLPSubItems> getLevel2() {
        return level2;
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

    public void setLevel2(ArrayList<DLPSubItems> level2) {
        this.level2 = level2;
    }
}
