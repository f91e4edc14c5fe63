package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class RequestOnePOJO implements Serializable {
    public String url;

    public RequestOnePOJO(String url) {
        this.url = url;
    }
}
