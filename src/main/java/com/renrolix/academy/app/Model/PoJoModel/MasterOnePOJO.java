package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class MasterOnePOJO implements Serializable {
    public String id;
    public String layer;
    public String tile_type;
    public String tile_id;
    public String revert_api;
    public String combo_course_ids;

    public MasterOnePOJO(String id, String layer, String tile_type, String tile_id, String revert_api, String combo_course_ids) {
        this.id = id;
        this.layer = layer;
        this.tile_type = tile_type;
        this.tile_id = tile_id;
        this.revert_api = revert_api;
        this.combo_course_ids = combo_course_ids;
    }
}
