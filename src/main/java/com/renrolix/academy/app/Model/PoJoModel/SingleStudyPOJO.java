package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class SingleStudyPOJO implements Serializable {
    public String id;
    public String parent_id;

    public SingleStudyPOJO(String id, String parent_id) {
        this.id = id;
        this.parent_id = parent_id;
    }
}
