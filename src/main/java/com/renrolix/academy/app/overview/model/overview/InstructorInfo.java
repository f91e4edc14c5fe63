/*
 * Gson-mapped section that pairs a heading with a list of People entries from the app's Model
 * package. Overview holds it as instructorInfo and instructorInfo_2.
 */
package com.renrolix.academy.app.overview.model.overview;

import com.renrolix.academy.app.Model.People;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InstructorInfo implements Serializable {

    @SerializedName("heading")
    @Expose
    public String heading;

    @SerializedName("data")
    @Expose
    public List<People> data = null;

    public List<People> getData() {
        return data;
    }

    public String getHeading() {
        return heading;
    }

    public void setData(List<People> data) {
        this.data = data;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }
}
