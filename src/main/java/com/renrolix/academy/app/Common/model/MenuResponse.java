package com.renrolix.academy.app.Common.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the mobile menu answer: its "data" holds the top, left and bottom menus.
 */
public class MenuResponse {

    @SerializedName("data")
    public Data data;

    public Data getData() {
        return data;
    }
}
