/*
 * Holds a comment type and a comment message as one Serializable value. The constructor sets both,
 * and accessors or the public fields can read or change them later.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class HelpSupportPOJO implements Serializable {

    public String comment_type,comment_msg;

    /**
     * Neither string is checked, so an empty message is kept as is.
     */
    public HelpSupportPOJO(String comment_type, String comment_msg) {
        this.comment_type = comment_type;
        this.comment_msg = comment_msg;
    }

    public String getComment_msg() {
        return comment_msg;
    }

    public String getComment_type() {
        return comment_type;
    }

    public void setComment_msg(String comment_msg) {
        this.comment_msg = comment_msg;
    }

    public void setComment_type(String comment_type) {
        this.comment_type = comment_type;
    }
}
