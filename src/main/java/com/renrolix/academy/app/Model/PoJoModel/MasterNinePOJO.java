package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class MasterNinePOJO implements Serializable {
    public String id;
    public String layer;
    public String main_id;
    public String tile_id;
    public String revert_api;
    public String tile_type;
    public String video_id;
    public String extra;

    public MasterNinePOJO(String id, String layer, String main_id, String tile_id, String revert_api, String tile_type, String video_id, String extra) {
        this.id = id;
        this.layer = layer;
        this.main_id = main_id;
        this.tile_id = tile_id;
        this.revert_api = revert_api;
        this.tile_type = tile_type;
        this.video_id = video_id;
        this.extra = extra;
    }
}
