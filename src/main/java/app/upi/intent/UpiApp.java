package app.upi.intent;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for an installed payment app; the icon crosses the Parcel as a Bitmap.
 */
public class UpiApp implements Parcelable {

    public String label;
    public Drawable icon;
    public String packageName;

    public UpiApp(String label, Drawable icon, String packageName) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
    }

    public UpiApp(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<UpiApp> CREATOR = new Creator<UpiApp>() {
        @Override
        public UpiApp createFromParcel(Parcel in) {
            return new UpiApp(in);
        }

        @Override
        public UpiApp[] newArray(int size) {
            return new UpiApp[size];
        }
    };

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || !(obj instanceof UpiApp)) return false;

        UpiApp other = (UpiApp) obj;
        // Identity is the package name compared ignoring case; label and icon play no part. A null
        // packageName on this side throws.
        return packageName.equalsIgnoreCase(other.packageName);
    }

    @Override
    public int hashCode() {
        int result = 7;
        result = 31 * result + (icon == null ? label.length(): icon.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(label);
        if (icon != null){
            // Only a BitmapDrawable icon can be written; any other Drawable type throws
            // ClassCastException here.
            out.writeParcelable(((BitmapDrawable)icon).getBitmap(), 0);
        } else {
            // keep the layout readFromParcel expects
            out.writeParcelable(null, 0);
        }
        out.writeString(packageName);
    }

    /**
     * Reads in the exact order writeToParcel writes: label, bitmap, package name.
     */
    private void readFromParcel(Parcel in) {
        label = in.readString();
        icon = new BitmapDrawable((Bitmap)in.readParcelable(UpiApp.class.getClassLoader()));
        packageName = in.readString();
    }

}
