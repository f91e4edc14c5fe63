/*
 * Holds a renrolixId, front and back image values and a verification state, all as strings, with
 * plain getters and setters.
 */
package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class RenrolixVerification implements Serializable {
    public String backImage;
    public String renrolixId;
    public String frontImage;
    /**
     * A String rather than a boolean, so any check must compare text, and null means the field was
     * never set.
     */
    public String isVerified;

    public String getBackImage() {
        return this.backImage;
    }

    public String getRenrolixId() {
        return this.renrolixId;
    }

    public String getFrontImage() {
        return this.frontImage;
    }

    public String getIsVerified() {
        return this.isVerified;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public void setRenrolixId(String renrolixId) {
        this.renrolixId = renrolixId;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }
}
