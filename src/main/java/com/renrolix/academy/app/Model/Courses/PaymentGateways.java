package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

public class PaymentGateways implements Serializable {
    public String id;
    public String name;

    public PaymentGateways(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }
}
