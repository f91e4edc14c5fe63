/*
 * Bundles an id, a subject id and a data_required string as one Serializable value. The
 * constructor fills it, and setters or the public fields can change it afterwards.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class BasicOnePOJO implements Serializable
{
    public String id,subject_id,data_required;

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance needs all
     * three values up front, even if some are null.
     */
    public BasicOnePOJO(String id, String subject_id, String data_required) {
        this.id = id;
        this.subject_id = subject_id;
        this.data_required = data_required;
    }

    public String getData_required() {
        return data_required;
    }

    public String getId() {
        return id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setData_required(String data_required) {
        this.data_required = data_required;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
}
