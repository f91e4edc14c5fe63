/*
 * Holds a Gson-parsed reply made of a list of ToppersDeskData under "data", a Boolean "status" and
 * a "message" string, each read and written through plain getters and setters.
 */
package com.renrolix.academy.app.Common.model.topperDeskData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TopperDeskResponse implements Serializable {

    @SerializedName("data")
    @Expose
    public List<ToppersDeskData> data = null;
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("message")
    @Expose
    public String message;

    public List<ToppersDeskData> getData() {
        return data;
    }

    public void setData(List<ToppersDeskData> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
