package com.renrolix.academy.app.Model.Courses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One tile of a daily-dose section: its picture, and the dose screen it opens (NordeNix's
 * frag_type, titled with name, with id as the dose id).
 */
public class NordeNixMenu implements Serializable {
    public String image;
    public String id;
    public String name;
    @SerializedName("frag_type")
    public String fragType;
    @SerializedName("child_type")
    public String childType;

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFragType() {
        return fragType;
    }

    public String getChildType() {
        return childType;
    }
}
