package com.renrolix.academy.app.Model.videoTimeUpdate;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Data implements Serializable {
    @SerializedName("time_left")
    public String timeLeft;

    public String getTimeLeft() {
        return timeLeft;
    }
}
