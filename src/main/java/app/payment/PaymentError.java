/*
 * Describes a payment outcome as a parcelable PaymentResult3 subtype, adding the payment SDK's
 * TransactionResponse, an error JSON payload and a numeric status code. The one-argument
 * constructor sets the status to FAILED, while the others take it from the caller; each
 * constructor fixes the transaction response once. Parceling writes the parent's fields first and
 * then the transaction response, and the Parcel constructor reads them back in that same order.
 */
package app.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.payumoney.core.response.TransactionResponse;

import org.json.JSONObject;

public class PaymentError extends PaymentResult3 {

    public JSONObject errorData;
    /**
     * Stays -1 until setStatusCode is called.
     */
    public int statusCode = -1;
    /**
     * Final, so it is set once per instance; the first two constructors leave it null.
     */
    public final TransactionResponse transactionResponse;

    public PaymentError(String message) {
        super(message, PaymentResult3.PaymentStatus.FAILED);
        transactionResponse = null;
    }

    public PaymentError(String message, PaymentResult3.PaymentStatus paymentStatus) {
        super(message, paymentStatus);
        transactionResponse = null;
    }

    public PaymentError(String message, PaymentResult3.PaymentStatus paymentStatus, TransactionResponse transactionResponse) {
        super(message, paymentStatus);
        this.transactionResponse = transactionResponse;
    }

    public PaymentError(String message, String description, PaymentResult3.PaymentStatus paymentStatus, TransactionResponse transactionResponse) {
        super(message, description, paymentStatus);
        this.transactionResponse = transactionResponse;
    }

    public JSONObject getErrorData() {
        return errorData;
    }

    public void setErrorData(JSONObject errorData) {
        this.errorData = errorData;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public TransactionResponse getTransactionResponse() {
        return transactionResponse;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        super.writeToParcel(dest, flag);
        // Written after the parent's fields to match the read order in the Parcel constructor;
        // errorData and statusCode are not written, so an unparceled copy has them as null and -1.
        dest.writeParcelable(transactionResponse, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PaymentError(Parcel in) {
        super(in);
        transactionResponse = in.readParcelable(TransactionResponse.class.getClassLoader());
    }

    /**
     * Android rebuilds a Parcelable through its static CREATOR; this one hides the parent's, so
     * PaymentError parcels come back through the Parcel constructor as PaymentError.
     */
    public static final Parcelable.Creator<PaymentError> CREATOR = new Parcelable.Creator<PaymentError>() {
        @Override
        public PaymentError createFromParcel(Parcel source) {
            return new PaymentError(source);
        }

        @Override
        public PaymentError[] newArray(int size) {
            return new PaymentError[size];
        }
    };
}
