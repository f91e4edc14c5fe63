package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class MasterHitTwoPOJO implements Serializable {
    public String tag_id;

    public MasterHitTwoPOJO(String tag_id) {
        this.tag_id = tag_id;
    }
}
