package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class RequestThreePOJO implements Serializable {
    public String entry_id;
    public String id;
    public String type;
    public String tile_id;

    public RequestThreePOJO(String entry_id, String id, String type, String tile_id) {
        this.entry_id = entry_id;
        this.id = id;
        this.type = type;
        this.tile_id = tile_id;
    }
}
