package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class MasterHitTwoPOJO implements Serializable {
    public String tag_id;

    public MasterHitTwoPOJO(String tag_id) {
        this.tag_id = tag_id;
    }
}
