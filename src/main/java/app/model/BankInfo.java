/*
 * Holds a bank name and an integer status code, and round-trips both through an Android Parcel in
 * a fixed order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankInfo implements Parcelable {
    public String bankName;
    public int statusCode;

    /**
     * The no-arg constructor leaves bankName null and statusCode zero until the setters run.
     */
    public BankInfo() {
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return bankName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The name is written before the code, and the Parcel constructor must read them in that
        // same order.
        parcel.writeString(bankName);
        parcel.writeInt(statusCode);
    }

    public static final Creator<BankInfo> CREATOR = new Parcelable.Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel parcel) {
            return new BankInfo(parcel);
        }

        @Override
        public BankInfo[] newArray(int i) {
            return new BankInfo[i];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping the two reads would pair
     * the string read with the int slot and misalign both values.
     */
    public BankInfo(Parcel parcel) {
        bankName = parcel.readString();
        statusCode = parcel.readInt();
    }
}
