package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class RewardTransaction implements Serializable {
    public String area;
    public String creation_time;
    public String id;
    public String reward;

    public String getArea() {
        return area;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getId() {
        return id;
    }

    public String getReward() {
        return reward;
    }
}
