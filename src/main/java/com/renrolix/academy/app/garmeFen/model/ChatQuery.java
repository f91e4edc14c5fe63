package com.renrolix.academy.app.garmeFen.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ChatQuery implements Serializable {
    @SerializedName("create_date")
    public String createDate;
    public String text;
    public String type;

    public String getCreateDate() {
        return createDate;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
