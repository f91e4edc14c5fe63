/*
 * Gson-mapped section that pairs a heading with a list of text lines. Overview holds two of these,
 * advantage and advantage_2.
 */
package com.renrolix.academy.app.overview.model.overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Advantage implements Serializable {

    @SerializedName("heading")
    @Expose
    public String heading;
    @SerializedName("data")
    @Expose
    public List<String> data = null;

    public List<String> getData() {
        return data;
    }

    public String getHeading() {
        return heading;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

}
