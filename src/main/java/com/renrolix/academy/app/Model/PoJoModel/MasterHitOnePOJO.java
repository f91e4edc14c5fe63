package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class MasterHitOnePOJO implements Serializable {
    public String device_tokken;

    public MasterHitOnePOJO(String device_tokken) {
        this.device_tokken = device_tokken;
    }
}
