/*
 * Holds one payment app's display label, icon and package name, and carries them across a Parcel.
 * Writing turns the icon into a Bitmap, drawing it first when it is not a BitmapDrawable. Reading
 * wraps that Bitmap in a new BitmapDrawable, so after a round trip the icon is a BitmapDrawable or
 * null. Identity rests on the package name alone, compared without regard to case.
 */
package app.upi.intent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class UpiApp implements Parcelable {

    public String label;
    public Drawable icon;
    public String packageName;

    public UpiApp(String label, Drawable icon, String packageName) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
    }

    /**
     * Fills every field from the parcel, in the order writeToParcel used.
     */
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
        // Label and icon are ignored, so two entries whose package names differ only in case are
        // equal.
        return packageName.equalsIgnoreCase(other.packageName);
    }

    @Override
    public int hashCode() {
        int result = 7;
        // Lower-cases with a fixed locale so names that equals treats as the same give the same
        // hash; a null name gives 7 * 31 = 217.
        result = 31 * result + (packageName == null ? 0 : packageName.toLowerCase(Locale.ROOT).hashCode());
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
            // Any Drawable type is rendered to a Bitmap before it is written.
            out.writeParcelable(toBitmap(icon), 0);
        } else {
            // keep the layout readFromParcel expects
            out.writeParcelable(null, 0);
        }
        out.writeString(packageName);
    }

    /**
     * Label, bitmap and package name must be read in exactly the write order, or every later value
     * shifts.
     */
    private void readFromParcel(Parcel in) {
        label = in.readString();
        Bitmap bitmap = (Bitmap) in.readParcelable(UpiApp.class.getClassLoader());
        icon = bitmap == null ? null : new BitmapDrawable(bitmap);
        packageName = in.readString();
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn at its intrinsic
     * size, floored at 1, so one reporting -1 still gets a 1x1 bitmap.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        // Puts back the caller's bounds, which drawing changed.
        drawable.setBounds(oldBounds);
        return bitmap;
    }

}
