/*
 * One curriculum entry inside a Curriculum's data list, read by Gson from the JSON keys heading,
 * type and description. Each field is a plain String and stays null until it is set or parsed.
 */
package com.renrolix.academy.app.overview.model.overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataCurric implements Serializable {

    @SerializedName("heading")
    @Expose
    public String heading;

    /**
     * type is kept as raw text, and nothing here limits which values it may hold.
     */
    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("description")
    @Expose
    public String description;

    public String getDescription() {
        return description;
    }

    public String getHeading() {
        return heading;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setType(String type) {
        this.type = type;
    }
}
