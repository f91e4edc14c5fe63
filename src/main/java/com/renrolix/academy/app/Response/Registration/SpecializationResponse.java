/*
 * Extends StreamResponse with a parent_id string, reachable directly or through its getter and
 * setter.
 */
package com.renrolix.academy.app.Response.Registration;

public class SpecializationResponse extends StreamResponse {

    public String parent_id;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
