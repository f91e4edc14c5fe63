package com.renrolix.academy.app.NordeNix.Model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Course_Subject_Data implements Serializable {
    @SerializedName("color_code")
    public String colorCode;
    public String id;
    public String image;
    public String name;

    public String getColorCode() {
        return colorCode;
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
}
