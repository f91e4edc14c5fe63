package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class BannerHitCountPOJO implements Serializable {
    public String banner_id;

    public BannerHitCountPOJO(String banner_id) {
        this.banner_id = banner_id;
    }
}
