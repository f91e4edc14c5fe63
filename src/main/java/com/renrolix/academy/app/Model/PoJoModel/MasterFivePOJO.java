package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class MasterFivePOJO implements Serializable {
    public String id;
    public String layer;
    public String subject_id;
    public String main_id;
    public String tile_type;
    public String tile_id;
    public String revert_api;
    public String filter_type;
    public int page;

    public MasterFivePOJO(String id, String layer, String subject_id, String main_id, String tile_type, String tile_id, String revert_api, String filter_type, int page) {
        this.id = id;
        this.layer = layer;
        this.subject_id = subject_id;
        this.main_id = main_id;
        this.tile_type = tile_type;
        this.tile_id = tile_id;
        this.revert_api = revert_api;
        this.filter_type = filter_type;
        this.page = page;
    }
}
