package com.renrolix.academy.app.Login.Pojo;

import d.n.e.y.a_2;
import d.n.e.y.c_2;

import java.util.List;

public class NimbusLogin {
    @c_2("data")
    @a_2
    public Data data;
    @c_2("error")
    @a_2
    public List<Object> error = null;
    @c_2("message")
    @a_2
    public String message;
    /**
     * status is a boxed Boolean; using it directly in an if condition unboxes it and throws
     * NullPointerException when null.
     */
    @c_2("status")
    @a_2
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
