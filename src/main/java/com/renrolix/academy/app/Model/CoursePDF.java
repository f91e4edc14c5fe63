package com.renrolix.academy.app.Model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CoursePDF implements Serializable {
    public String is_downloadable;
    @SerializedName("pdf_title")
    public String pdfTitle;
    @SerializedName("pdf_url")
    public String pdfUrl;

    public String getIs_downloadable() {
        return is_downloadable;
    }

    public String getPdfTitle() {
        return pdfTitle;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }
}
