package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class RequestOnePOJO implements Serializable {
    public String url;

    public RequestOnePOJO(String url) {
        this.url = url;
    }
}
