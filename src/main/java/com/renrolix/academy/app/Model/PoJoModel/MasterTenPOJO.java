package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class MasterTenPOJO implements Serializable {
    public String id;
    public String subject_id;
    public String unit_id;
    public String chapter_id;
    public String topic_id;
    public String sub_topic_id;
    public String layer;
    public String tile_type;
    public String tile_id;
    public String revert_api;

    public MasterTenPOJO(String id, String subject_id, String unit_id, String chapter_id, String topic_id, String sub_topic_id, String layer, String tile_type, String tile_id, String revert_api) {
        this.id = id;
        this.subject_id = subject_id;
        this.unit_id = unit_id;
        this.chapter_id = chapter_id;
        this.topic_id = topic_id;
        this.sub_topic_id = sub_topic_id;
        this.layer = layer;
        this.tile_type = tile_type;
        this.tile_id = tile_id;
        this.revert_api = revert_api;
    }
}
