package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class SingleStudyPOJO implements Serializable {
    public String id;
    public String parent_id;

    public SingleStudyPOJO(String id, String parent_id) {
        this.id = id;
        this.parent_id = parent_id;
    }
}
