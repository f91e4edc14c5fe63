package com.renrolix.academy.app.DLP.Models;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DLPSubItemsDetails implements Serializable {
    @SerializedName("file_url")
    public String fileUrl;
    public String title;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getTitle() {
        return title;
    }
}
