package com.renrolix.academy.app.Practice.Modal;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitData implements Serializable {
    public ArrayList<Chapter> chapter;
    public String id;
    public String is_live;
    public String name;
    public boolean setExpanded;

    public ArrayList<Chapter> getChapter() {
        return chapter;
    }

    public String getId() {
        return id;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getName() {
        return name;
    }

    public boolean isSetExpanded() {
        return setExpanded;
    }

    public void setSetExpanded(boolean setExpanded) {
        this.setExpanded = setExpanded;
    }
}
