/*
 * Gson-mapped section that pairs a heading with a list of DataFaq entries. Overview holds it as
 * faq and faq_2.
 */
package com.renrolix.academy.app.overview.model.overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Faq implements Serializable {

    @SerializedName("heading")
    @Expose
    public String heading;
    @SerializedName("data")
    @Expose
    public List<DataFaq> data = null;

    public List<DataFaq> getData() {
        return data;
    }

    public String getHeading() {
        return heading;
    }

    public void setData(List<DataFaq> data) {
        this.data = data;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

}
