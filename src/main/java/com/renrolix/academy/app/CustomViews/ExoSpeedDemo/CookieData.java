package com.renrolix.academy.app.CustomViews.ExoSpeedDemo;

import java.io.Serializable;

public class CookieData implements Serializable {
    public String cloudFrontExpires;
    public String cloudFrontKeyPairId;
    public String cloudFrontSignature;

    public void setCloudFrontExpires(String cloudFrontExpires) {
        this.cloudFrontExpires = cloudFrontExpires;
    }

    public void setCloudFrontKeyPairId(String cloudFrontKeyPairId) {
        this.cloudFrontKeyPairId = cloudFrontKeyPairId;
    }

    public void setCloudFrontSignature(String cloudFrontSignature) {
        this.cloudFrontSignature = cloudFrontSignature;
    }
}
