/*
 * Top-level login reply: Gson fills status, message, error and the nested Data from the matching
 * JSON keys, and callers reach the inner fields through getData.
 */
package com.renrolix.academy.app.Login.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NimbusLogin {
    @SerializedName("data")
    @Expose
    public Data data;
    /**
     * With Object as the element type, Gson builds each entry as a String, Double, Boolean, map or
     * list, following the JSON.
     */
    @SerializedName("error")
    @Expose
    public List<Object> error = null;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the key is missing, so unboxing getStatus() directly in a condition would throw
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    public Boolean status;

    public Data getData() {
        return this.data;
    }

    public List<Object> getError() {
        return this.error;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setError(List<Object> error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
