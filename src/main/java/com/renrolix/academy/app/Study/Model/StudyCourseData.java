/*
 * Wraps a study listing response. Gson fills data, message and status from the keys of the same
 * names, with data holding the DataStudy lists.
 */
package com.renrolix.academy.app.Study.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudyCourseData implements Serializable {

    @Expose
    @SerializedName("data")
    public DataStudy data;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * status is a Boolean, so it is null when the key is missing. Unboxing it, as in if
     * (getStatus()), then throws NullPointerException.
     */
    @Expose
    @SerializedName("status")
    public Boolean status;

    public DataStudy getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(DataStudy data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
