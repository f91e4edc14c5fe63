package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class BannerHitCountPOJO implements Serializable {
    public String banner_id;

    public BannerHitCountPOJO(String banner_id) {
        this.banner_id = banner_id;
    }
}
