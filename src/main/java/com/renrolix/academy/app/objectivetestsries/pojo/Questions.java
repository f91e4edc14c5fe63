/*
 * Wraps a response whose "data" key is a single JSON object, which Gson decodes into Data, with
 * status, message, is_ios_price and error at the top level. Implementing Serializable lets a
 * decoded response be passed whole, which in turn needs Data to be Serializable.
 */
package com.renrolix.academy.app.objectivetestsries.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Questions implements Serializable {

    /**
     * Boxed Boolean, so it is null when the key is missing, and unboxing it directly in a
     * condition would then throw NullPointerException.
     */
    @Expose
    @SerializedName("status")
    public Boolean status;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public Data data;
    @Expose
    @SerializedName("is_ios_price")
    public Integer isIosPrice;
    @Expose
    @SerializedName("error")
    public List<Object> error = null;

    public Data getData() {
        return data;
    }

    public List<Object> getError() {
        return error;
    }

    public Integer getIsIosPrice() {
        return isIosPrice;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setError(List<Object> error) {
        this.error = error;
    }

    public void setIsIosPrice(Integer isIosPrice) {
        this.isIosPrice = isIosPrice;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
