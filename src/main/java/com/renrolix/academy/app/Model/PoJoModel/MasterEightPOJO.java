package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class MasterEightPOJO implements Serializable {
    public String id;
    public String layer;
    public String main_id;
    public String subject_id;
    public String type;
    public String tile_type;
    public String tile_id;
    public String revert_api;
    public String filter_type;
    public int page;

    public MasterEightPOJO(String id, String layer, String main_id, String subject_id, String type, String tile_type, String tile_id, String revert_api, String filter_type, int page) {
        this.id = id;
        this.layer = layer;
        this.main_id = main_id;
        this.subject_id = subject_id;
        this.type = type;
        this.tile_type = tile_type;
        this.tile_id = tile_id;
        this.revert_api = revert_api;
        this.filter_type = filter_type;
        this.page = page;
    }
}
