package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class NimbusLoginPOJO implements Serializable {
    public String user_tokken;
    public String is_social;
    public String social_type;
    public String social_tokken;
    public String device_type;
    public String device_tokken;

    public NimbusLoginPOJO(String user_tokken, String is_social, String social_type, String social_tokken, String device_type, String device_tokken) {
        this.user_tokken = user_tokken;
        this.is_social = is_social;
        this.social_type = social_type;
        this.social_tokken = social_tokken;
        this.device_type = device_type;
        this.device_tokken = device_tokken;
    }
}
