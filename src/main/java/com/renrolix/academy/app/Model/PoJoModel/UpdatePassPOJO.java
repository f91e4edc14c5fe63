package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class UpdatePassPOJO implements Serializable {
    public String c_code;
    public String otp;
    public String mobile;
    public String password;

    public UpdatePassPOJO(String c_code, String otp, String mobile, String password) {
        this.c_code = c_code;
        this.otp = otp;
        this.mobile = mobile;
        this.password = password;
    }
}
