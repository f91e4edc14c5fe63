/*
 * Gson-mapped section that pairs a heading with a list of DataCurric entries. Overview holds it as
 * curriculum and curriculum_2.
 */
package com.renrolix.academy.app.overview.model.overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Curriculum implements Serializable {

    @SerializedName("heading")
    @Expose
    public String heading;
    @SerializedName("data")
    @Expose
    public List<DataCurric> data = null;

    public List<DataCurric> getData() {
        return data;
    }

    public String getHeading() {
        return heading;
    }

    public void setData(List<DataCurric> data) {
        this.data = data;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

}
