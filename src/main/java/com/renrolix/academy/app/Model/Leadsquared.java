/*
 * Holds two identifiers, Id and RelatedId, mapped from JSON by Gson through their SerializedName
 * keys.
 */
package com.renrolix.academy.app.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Leadsquared implements Serializable {
    /**
     * Key matching is case-sensitive, so only a capitalised Id fills this field, and a lowercase
     * id leaves it null.
     */
    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("RelatedId")
    @Expose
    public String relatedId;

    public String getId() {
        return this.id;
    }

    public String getRelatedId() {
        return this.relatedId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }
}
