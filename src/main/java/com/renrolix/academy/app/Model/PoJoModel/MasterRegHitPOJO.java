package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class MasterRegHitPOJO implements Serializable {
    public String user_id;

    public MasterRegHitPOJO(String user_id) {
        this.user_id = user_id;
    }
}
