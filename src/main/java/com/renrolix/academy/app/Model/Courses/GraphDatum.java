package com.renrolix.academy.app.Model.Courses;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class GraphDatum implements Serializable {
    public float marks;
    @SerializedName("test_name")
    public String testName;

    public float getMarks() {
        return marks;
    }

    public String getTestName() {
        return testName;
    }
}
