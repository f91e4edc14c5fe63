/*
 * Serializable Gson model for a test part, carrying its name, id and owning test-series id from
 * the JSON keys "part_name", "id" and "test_series_id". indexOf has no JSON annotations and is
 * filled in by the app.
 */
package com.renrolix.academy.app.testModule.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Part implements Serializable {

    @Expose
    @SerializedName("part_name")
    public String partName;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("test_series_id")
    public String testSeriesId;
    /**
     * Set through either setIndexOf or setIndex; both write this same field.
     */
    public int indexOf;

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTestSeriesId() {
        return testSeriesId;
    }

    public void setTestSeriesId(String testSeriesId) {
        this.testSeriesId = testSeriesId;
    }

    public int getIndexOf() {
        return indexOf;
    }

    public void setIndexOf(int indexOf) {
        this.indexOf = indexOf;
    }

    public void setIndex(int aIndexOf) {
        indexOf = aIndexOf;
    }
}
