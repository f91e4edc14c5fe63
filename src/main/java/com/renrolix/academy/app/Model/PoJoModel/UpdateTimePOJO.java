package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class UpdateTimePOJO implements Serializable {
    public String user_id;
    public String type;
    public String course_id;
    public String video_id;
    public String total_time;
    public String left_time;
    public String tile_id;

    public UpdateTimePOJO(String user_id, String type, String course_id, String video_id, String total_time, String left_time, String tile_id) {
        this.user_id = user_id;
        this.type = type;
        this.course_id = course_id;
        this.video_id = video_id;
        this.total_time = total_time;
        this.left_time = left_time;
        this.tile_id = tile_id;
    }
}
