package com.renrolix.academy.app.Practice.BarGraph;

import java.io.Serializable;

public class TestData implements Serializable {
    public String testName;
    public String marks;

    public TestData(String testName, String marks) {
        this.testName = testName;
        this.marks = marks;
    }
}
