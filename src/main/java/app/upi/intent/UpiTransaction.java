/*
 * Carries the outcome of one UPI payment, together with the list of payment apps offered, and
 * moves it between components through a Parcel. The outcome covers ids, amount, status and
 * response code, message, and the payer and payee addresses. The Parcel constructor and
 * writeToParcel must list the fields in the same order, with the app list last as UpiApp parcels.
 * Fields are public, so direct writes bypass the setters.
 */
package app.upi.intent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UpiTransaction implements Parcelable {

    public String txnId;
    public String orderId;
    public String amount;
    public String status;
    public String responseCode;
    public String refId;
    public String message;
    /**
     * Defaults to "0" only for objects built with the no-argument constructor; the Parcel
     * constructor replaces it with whatever was written, null included.
     */
    public String errorCode = "0";
    public String payerVpa;
    public String payeeVpa;
    public List<UpiApp> availableApps;

    /**
     * Leaves every field null except errorCode.
     */
    public UpiTransaction(){

    }

    /**
     * Reads ten strings and then the app list, in writeToParcel's exact order; a new field must go
     * at the same place in both.
     */
    public UpiTransaction(Parcel in) {
        txnId = in.readString();
        orderId = in.readString();
        amount = in.readString();
        status = in.readString();
        responseCode = in.readString();
        refId = in.readString();
        message = in.readString();
        errorCode = in.readString();
        payerVpa = in.readString();
        payeeVpa = in.readString();
        // A null list written by writeTypedList comes back as null here, not empty.
        availableApps = in.createTypedArrayList(UpiApp.CREATOR);
    }

    public static final Creator<UpiTransaction> CREATOR = new Creator<UpiTransaction>() {
        @Override
        public UpiTransaction createFromParcel(Parcel in) {
            return new UpiTransaction(in);
        }

        @Override
        public UpiTransaction[] newArray(int size) {
            return new UpiTransaction[size];
        }
    };

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPayerVpa(String payerVpa) {
        this.payerVpa = payerVpa;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPayeeVpa(String payeeVpa) {
        this.payeeVpa = payeeVpa;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(txnId);
        dest.writeString(orderId);
        dest.writeString(amount);
        dest.writeString(status);
        dest.writeString(responseCode);
        dest.writeString(refId);
        dest.writeString(message);
        dest.writeString(errorCode);
        dest.writeString(payerVpa);
        dest.writeString(payeeVpa);
        // Writes each UpiApp with its icon drawn as a bitmap.
        dest.writeTypedList(availableApps);
    }

    /**
     * Returns the stored list itself, so a caller changing it changes this transaction.
     */
    public List<UpiApp> getAvailableApps() {
        return availableApps;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getPayerVpa() {
        return payerVpa;
    }

    public String getPayeeVpa() {
        return payeeVpa;
    }

    public void setAvailableApps(List<UpiApp> availableApps) {
        this.availableApps = availableApps;
    }
}
