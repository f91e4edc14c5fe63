/*
 * Describes one second-level entry of the kind found under "level_2" of a DLPItemsResponse, with
 * the same string fields plus a "list" array of DLPSubItemsDetails. DLPItemsPdfActivity reads an
 * instance from its "data" intent extra, titles its toolbar with getName and hands getList to its
 * adapter as the rows to show.
 */
package com.renrolix.academy.app.DLP.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Read back with getSerializable in DLPItemsPdfActivity; Java serialization also writes every
 * element of list, so DLPSubItemsDetails must be serializable as well for that to succeed.
 */
public class DLPSubItems implements Serializable {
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
     * Stays null when the JSON lacks a "list" key, and DLPItemsPdfActivity then passes that null
     * straight to its adapter.
     */
    @Expose
    @SerializedName("list")
    public ArrayList<DLPSubItemsDetails> list=null;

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

    /**
     * Used as the toolbar title in DLPItemsPdfActivity.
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

    /**
     * Returns the field itself, not a copy, and null when no "list" key was parsed.
     */
    public ArrayList<DLPSubItemsDetails> getList() {
        return list;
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

    public void setList(ArrayList<DLPSubItemsDetails> list) {
        this.list = list;
    }
}
