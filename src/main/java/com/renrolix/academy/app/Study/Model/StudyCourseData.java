package com.renrolix.academy.app.Study.Model;

import d.n.e.y.a_2;
import d.n.e.y.c_2;

import java.io.Serializable;

public class StudyCourseData implements Serializable {

    /**
     * May be null, so check it before reading any of its lists.
     */
    @a_2
    @c_2("data")
    public DataStudy data;

    @a_2
    @c_2("message")
    public String message;

    /**
     * A boxed Boolean can be null, and using getStatus() directly as a condition then throws
     * NullPointerException. Boolean.TRUE.equals(getStatus()) treats null as false.
     */
    @a_2
    @c_2("status")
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
