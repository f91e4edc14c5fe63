package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class MyRewardPoints implements Serializable {
    public String conversion_rate;
    public String current_wallet;
    public String minimum_coin_to_redeem;
    public String refer_code;
    public String reward_points;
    public String total_earned_point;
    public String total_earned_wallet;

    public String getConversion_rate() {
        return conversion_rate;
    }

    public String getCurrent_wallet() {
        return current_wallet;
    }

    public String getMinimum_coin_to_redeem() {
        return minimum_coin_to_redeem;
    }

    public String getRefer_code() {
        return refer_code;
    }

    public String getReward_points() {
        return reward_points;
    }

    public String getTotal_earned_point() {
        return total_earned_point;
    }

    public String getTotal_earned_wallet() {
        return total_earned_wallet;
    }
}
