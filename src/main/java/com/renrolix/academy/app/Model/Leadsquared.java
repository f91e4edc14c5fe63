package com.renrolix.academy.app.Model;

import d.n.e.y.a_2;
import d.n.e.y.c_2;

import java.io.Serializable;

public class Leadsquared implements Serializable {
    /**
     * Both ids are Strings that start as null; compare them with equals, not ==.
     */
    @c_2("Id")
    @a_2
    public String id;
    @c_2("RelatedId")
    @a_2
    public String relatedId;

    public String getId() {
        return this.id;
    }

    public String getRelatedId() {
        return this.relatedId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }
}
