/*
 * Gson-mapped section whose data is a single string rather than a list, paired with a heading.
 * Overview holds it as description and description_2, and either field stays null if its key is
 * absent.
 */
package com.renrolix.academy.app.overview.model.overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Description implements Serializable {

    @SerializedName("heading")
    @Expose
    public String heading;
    @SerializedName("data")
    @Expose
    public String data;

    public String getData() {
        return data;
    }

    public String getHeading() {
        return heading;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

}
