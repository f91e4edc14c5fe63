package com.renrolix.academy.app.objectivetestsries.pojo;

import d.n.e.y.a_2;
import d.n.e.y.c_2;

import java.io.Serializable;
import java.util.List;

public class Questions implements Serializable {

    /**
     * Boxed Boolean that may be null; Boolean.TRUE.equals(status) reads it without risking a
     * NullPointerException.
     */
    @a_2
    @c_2("status")
    public Boolean status;
    @a_2
    @c_2("message")
    public String message;
    @a_2
    @c_2("data")
    public Data data;
    @a_2
    @c_2("is_ios_price")
    public Integer isIosPrice;
    /**
     * Typed List<Object>, so serializing this class throws NotSerializableException if any element
     * is not Serializable.
     */
    @a_2
    @c_2("error")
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
