package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class RegThreePOJO implements Serializable {
    public String name;
    public String email;
    public String location;
    public String age;
    public String gender;
    public String password;
    public String mobile;
    public String c_code;
    public String is_social;
    public String social_type;
    public String social_tokken;
    public String device_type;
    public String device_id;
    public String device_tokken;
    public String user_tokken;
    public String otp;

    public RegThreePOJO(String name, String email, String location, String age, String gender, String password, String mobile, String c_code, String is_social, String social_type, String social_tokken, String device_type, String device_id, String device_tokken, String user_tokken, String otp) {
        this.name = name;
        this.email = email;
        this.location = location;
        this.age = age;
        this.gender = gender;
        this.password = password;
        this.mobile = mobile;
        this.c_code = c_code;
        this.is_social = is_social;
        this.social_type = social_type;
        this.social_tokken = social_tokken;
        this.device_type = device_type;
        this.device_id = device_id;
        this.device_tokken = device_tokken;
        this.user_tokken = user_tokken;
        this.otp = otp;
    }
}
