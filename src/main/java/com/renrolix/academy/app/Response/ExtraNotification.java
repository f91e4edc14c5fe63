package com.renrolix.academy.app.Response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ExtraNotification implements Serializable {
    public String type;
    public String url;
    @SerializedName("url_type")
    public String urlType;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }
}
