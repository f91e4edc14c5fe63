/*
 * Parcelable holder for four edge coordinates, a zoom value and a label, all public and also
 * reachable through getters and setters. CREATOR rebuilds instances through the Parcel
 * constructor, which must read fields in exactly the order writeToParcel writes them.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class BoundingBox implements Parcelable {

    public double west;
    public double south;
    public double north;
    public double east;
    public double zoom;
    public String label;

    /**
     * Leaves every coordinate and the zoom at 0.0 and the label null until the setters run.
     */
    public BoundingBox() {
    }

    public double getWest() {
        return this.west;
    }

    public double getSouth() {
        return this.south;
    }

    public double getNorth() {
        return this.north;
    }

    public double getEast() {
        return this.east;
    }

    public double getZoom() {
        return this.zoom;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.west);
        dest.writeDouble(this.south);
        // East is written before north, unlike the field declarations; the Parcel constructor
        // reads in this same order, and changing only one side would swap the two values.
        dest.writeDouble(this.east);
        dest.writeDouble(this.north);
        dest.writeDouble(this.zoom);
        dest.writeString(this.label);

    }

    public static final Parcelable.Creator<BoundingBox> CREATOR = new Parcelable.Creator<BoundingBox>() {
        public BoundingBox createFromParcel(Parcel source) {
            return new BoundingBox(source);
        }

        public BoundingBox[] newArray(int size) {
            return new BoundingBox[size];
        }
    };

    public BoundingBox(Parcel in) {
        this.west = in.readDouble();
        this.south = in.readDouble();
        this.east = in.readDouble();
        this.north = in.readDouble();
        this.zoom = in.readDouble();
        // A null label written by writeString is read back as null, so a missing label survives
        // the round trip.
        this.label = in.readString();

    }

    public void setWest(double west) {
        this.west = west;
    }

    public void setSouth(double south) {
        this.south = south;
    }

    public void setNorth(double north) {
        this.north = north;
    }

    public void setEast(double east) {
        this.east = east;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
