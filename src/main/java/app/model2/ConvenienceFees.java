/*
 * Parcelable wrapper around a two-level map of Double values, keyed by strings at both levels,
 * which the Parcel writes and reads back as one value.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class ConvenienceFees implements Parcelable {

    public Map<String, Map<String, Double>> convenienceFeeMap;

    /**
     * Leaves the map null until setConvenienceFeeMap is called.
     */
    public ConvenienceFees() {
    }

    public void setConvenienceFeeMap(Map<String, Map<String, Double>> convenienceFeeMap) {
        this.convenienceFeeMap = convenienceFeeMap;
    }

    public Map<String, Map<String, Double>> getConvenienceFeeMap() {
        return convenienceFeeMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null map is written as a marker that readHashMap turns back into null.
        dest.writeMap(this.convenienceFeeMap);
    }

    public static final Parcelable.Creator<ConvenienceFees> CREATOR = new Parcelable.Creator<ConvenienceFees>() {
        public ConvenienceFees createFromParcel(Parcel in) {
            return new ConvenienceFees(in);
        }

        public ConvenienceFees[] newArray(int size) {
            return new ConvenienceFees[size];
        }
    };

    public ConvenienceFees(Parcel in) {
        // readHashMap always yields a HashMap, whatever Map type was written, and the null class
        // loader selects the default one; strings, doubles and nested maps are all Parcel built-in
        // types.
        this.convenienceFeeMap = in.readHashMap(null);
    }
}
