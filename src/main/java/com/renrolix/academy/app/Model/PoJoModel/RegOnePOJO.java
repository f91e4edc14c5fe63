package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class RegOnePOJO implements Serializable {
    public String name;
    public String email;
    public String password;
    public String mobile;
    public String c_code;
    public String is_social;
    public String social_type;
    public String social_tokken;
    public String device_type;
    public String device_id;
    public String device_tokken;
    public String profile_picture;

    public RegOnePOJO(String name, String email, String password, String mobile, String c_code, String is_social, String social_type, String social_tokken, String device_type, String device_id, String device_tokken, String profile_picture) {
        this.name = name;
        this.email = email;
        this.password = password;
        this.mobile = mobile;
        this.c_code = c_code;
        this.is_social = is_social;
        this.social_type = social_type;
        this.social_tokken = social_tokken;
        this.device_type = device_type;
        this.device_id = device_id;
        this.device_tokken = device_tokken;
        this.profile_picture = profile_picture;
    }
}
