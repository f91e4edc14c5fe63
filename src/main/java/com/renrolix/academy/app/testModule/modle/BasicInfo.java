package com.renrolix.academy.app.testModule.modle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class BasicInfo implements Serializable {
    public String display_bookmark;
    public String display_bubble;
    @SerializedName("test_series_name")
    public String testSeriesName;
    public List<Part> parts;
    @SerializedName("time_in_mins")
    public String timeInMins;
    public long timeRemaining;

    public String getDisplay_bookmark() {
        return display_bookmark;
    }

    public String getDisplay_bubble() {
        return display_bubble;
    }

    public String getTestSeriesName() {
        return testSeriesName;
    }

    public List<Part> getParts() {
        return parts;
    }

    public String getTimeInMins() {
        return timeInMins;
    }

    public long getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(long timeRemaining) {
        this.timeRemaining = timeRemaining;
    }
}
