package com.welmelix.widevinelibrary;

/**
 * The fields of a Base64 JSON token, filled by WelmelixWVMSDK.getTokenInformation.
 */
public class WelmelixTokenInfo {
    public String drm_type = "";
    public String site_id = "";
    public String cid = "";
    public String userId = "";
    public String policy = "";
    public boolean keyRotation = false;

    public void setDrm_type(String drm_type) {
        this.drm_type = drm_type;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setKeyRotation(boolean keyRotation) {
        this.keyRotation = keyRotation;
    }

    public String getCid() {
        return cid;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getKeyRotation() {
        return keyRotation;
    }
}
