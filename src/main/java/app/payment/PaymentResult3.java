/*
 * Holds a payment outcome (message, PaymentStatus and optional description) and parcels it for
 * Android. writeToParcel and the Parcel constructor must keep the same field order: message, then
 * status ordinal, then description.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentResult3 implements Parcelable {

    public enum PaymentStatus {
        SUCCESSFUL,
        FAILED,
        CANCELLED,
        PG_REJECTED,
    }

    public String message = null;
    public PaymentStatus status = null;
    public String description = null;

    /**
     * Leaves all three fields null.
     */
    public PaymentResult3() {
    }

    public PaymentStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(message);
        // Status is written as its ordinal, with -1 for null; for example, CANCELLED is written as
        // 2, so reordering the enum changes how parceled data decodes.
        dest.writeInt((status == null ? -1 : status.ordinal()));
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PaymentResult3(String message, PaymentStatus status) {
        this.message = message;
        this.status = status;
    }

    public PaymentResult3(String message, String description, PaymentStatus status) {
        this.message = message;
        this.description = description;
        this.status = status;
    }

    public PaymentResult3(Parcel in) {
        message = in.readString();
        int statusIndex = in.readInt();
        // Maps -1 back to null and any other index through values(); an index outside 0 to 3 would
        // throw ArrayIndexOutOfBoundsException.
        status = statusIndex == -1 ? null : PaymentStatus.values()[statusIndex];
        description = in.readString();
    }

    public static final Parcelable.Creator<PaymentResult3> CREATOR = new Parcelable.Creator<PaymentResult3>() {
        @Override
        public PaymentResult3 createFromParcel(Parcel source) {
            return new PaymentResult3(source);
        }

        @Override
        public PaymentResult3[] newArray(int size) {
            return new PaymentResult3[size];
        }
    };

}
