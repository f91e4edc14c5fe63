package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class MasterHitOnePOJO implements Serializable {
    public String device_tokken;

    public MasterHitOnePOJO(String device_tokken) {
        this.device_tokken = device_tokken;
    }
}
