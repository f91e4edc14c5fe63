package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class UpdateMobilePOJO implements Serializable {
    public String mobile;
    public String c_code;

    public UpdateMobilePOJO(String mobile, String c_code) {
        this.mobile = mobile;
        this.c_code = c_code;
    }
}
