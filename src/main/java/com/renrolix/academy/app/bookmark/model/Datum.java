/*
 * Holds one record of id, text and total, all kept as strings. Gson fills each m-prefixed field
 * from the JSON key named in its SerializedName annotation, so renaming a field does not change
 * the mapping.
 */
package com.renrolix.academy.app.bookmark.model;

import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    public String mId;
    @SerializedName("text")
    public String mText;
    @SerializedName("total")
    public String mTotal;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getTotal() {
        return mTotal;
    }

    public void setTotal(String total) {
        this.mTotal = total;
    }

}
