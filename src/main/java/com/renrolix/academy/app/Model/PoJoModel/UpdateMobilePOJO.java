package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class UpdateMobilePOJO implements Serializable {
    public String mobile;
    public String c_code;
    public String otp;

    public UpdateMobilePOJO(String mobile, String c_code) {
        this.mobile = mobile;
        this.c_code = c_code;
    }

    /** With the OTP that verifies the new number. */
    public UpdateMobilePOJO(String mobile, String c_code, String otp) {
        this(mobile, c_code);
        this.otp = otp;
    }
}
