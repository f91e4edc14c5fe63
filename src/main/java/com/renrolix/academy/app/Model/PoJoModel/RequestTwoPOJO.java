package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class RequestTwoPOJO implements Serializable {
    public String url;
    public String id;
    public String tile_id;

    public RequestTwoPOJO(String url, String id, String tile_id) {
        this.url = url;
        this.id = id;
        this.tile_id = tile_id;
    }
}
