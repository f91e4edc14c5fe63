package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class MyQuiresPOJO implements Serializable {
    public String user_id;

    public MyQuiresPOJO(String user_id) {
        this.user_id = user_id;
    }
}
