/*
 * Extends StreamResponse with two strings, parent_id and subject_ids, each public and also
 * reachable through a getter and setter.
 */
package com.renrolix.academy.app.Response.Registration;

public class SubStreamResponse extends StreamResponse {

    public String parent_id;
    public String subject_ids;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSubject_ids() {
        return subject_ids;
    }

    public void setSubject_ids(String subject_ids) {
        this.subject_ids = subject_ids;
    }
}
