package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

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
