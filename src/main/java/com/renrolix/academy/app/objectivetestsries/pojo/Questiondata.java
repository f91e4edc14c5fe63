package com.renrolix.academy.app.objectivetestsries.pojo;

import d.n.e.y.a_2;
import d.n.e.y.c_2;

import java.util.List;

/**
 * Unlike Questions, this class is not Serializable, so it cannot go where a Serializable value is
 * required.
 */
public class Questiondata {

    /**
     * Boxed Boolean: it can be null, and unboxing it in a condition then throws
     * NullPointerException.
     */
    @a_2
    @c_2("status")
    public Boolean status;
    @a_2
    @c_2("message")
    public String message;
    @a_2
    @c_2("is_ios_price")
    public Integer isIosPrice;
    @a_2
    @c_2("data")
    public List<Datum> data = null;
    @a_2
    @c_2("error")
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
