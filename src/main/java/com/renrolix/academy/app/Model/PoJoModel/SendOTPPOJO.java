package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class SendOTPPOJO implements Serializable {
    public String mobile;
    public String otp;
    public String flag;

    public SendOTPPOJO(String mobile, String otp, String flag) {
        this.mobile = mobile;
        this.otp = otp;
        this.flag = flag;
    }
}
