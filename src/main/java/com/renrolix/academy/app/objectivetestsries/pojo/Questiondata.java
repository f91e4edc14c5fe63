/*
 * Models a response envelope whose "data" key is a JSON array, which Gson decodes into a list of
 * Datum next to status, message, is_ios_price and error. Questions uses the same envelope keys but
 * holds a single Data object, so the two fit differently shaped responses. Unlike Questions, this
 * class is not Serializable.
 */
package com.renrolix.academy.app.objectivetestsries.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Questiondata {

    @Expose
    @SerializedName("status")
    public Boolean status;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("is_ios_price")
    public Integer isIosPrice;
    @Expose
    @SerializedName("data")
    public List<Datum> data = null;
    /**
     * Typed List<Object>, so Gson gives each error element its default untyped form, such as a
     * map, string, number or boolean.
     */
    @Expose
    @SerializedName("error")
    public List<Object> error = null;

    public List<Datum> getData() {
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

    public void setData(List<Datum> data) {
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
