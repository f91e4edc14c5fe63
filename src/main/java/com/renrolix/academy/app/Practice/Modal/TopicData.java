package com.renrolix.academy.app.Practice.Modal;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class TopicData implements Serializable {
    public String id;
    public String is_live;
    public String name;
    @SerializedName("sub_topic")
    public ArrayList<SubTopic> subTopic;
    public boolean setExpanded;

    public String getId() {
        return id;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SubTopic> getSubTopic() {
        return subTopic;
    }

    public boolean isSetExpanded() {
        return setExpanded;
    }

    public void setSetExpanded(boolean setExpanded) {
        this.setExpanded = setExpanded;
    }
}
