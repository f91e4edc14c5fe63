package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class MyQuiresPOJO implements Serializable {
    public String user_id;

    public MyQuiresPOJO(String user_id) {
        this.user_id = user_id;
    }
}
