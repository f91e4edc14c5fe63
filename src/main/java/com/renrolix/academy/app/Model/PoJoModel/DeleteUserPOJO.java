/*
 * Pairs a user id with a free-text reason as one Serializable value, and neither is validated
 * here.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class DeleteUserPOJO implements Serializable {

    public String user_id,reason;

    /**
     * Both strings, including an empty reason, are stored exactly as passed.
     */
    public DeleteUserPOJO(String user_id, String reason) {
        this.user_id = user_id;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
