package com.renrolix.academy.app.Common.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class Menu implements Serializable {
    public String description;
    @SerializedName("have_child")
    public String haveChild;
    public String id;
    public String image;
    public String name;
    @SerializedName("sub_menu")
    public List<Menu> subMenu;
    public String type_code;
    /** The screen a row opens when its name is another, and what that screen shows (a study type). */
    public String screen;
    public String ids;
    public boolean expanded;
    public boolean selected;

    public String getDescription() {
        return description;
    }

    public String getHaveChild() {
        return haveChild;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public List<Menu> getSubMenu() {
        return subMenu;
    }

    public String getType_code() {
        return type_code;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
