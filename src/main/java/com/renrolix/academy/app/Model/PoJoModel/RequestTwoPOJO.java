package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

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
