package com.renrolix.academy.app.Common.model.bannerHomeData;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerResponse implements Serializable {
    public BannerList data;

    public static class BannerList implements Serializable {
        public ArrayList<BannerData> data;

        public ArrayList<BannerData> getData() {
            return data;
        }
    }

    public BannerList getData() {
        return data;
    }
}
