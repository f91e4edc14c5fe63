// Stand-in for the PayUmoney SDK's transaction result (see PayUmoneyFlowManager): the status, the
// gateway's answer as JSON and a message.
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionResponse implements Parcelable {

    public enum TransactionStatus {SUCCESSFUL, FAILED, CANCELLED}

    private final TransactionStatus transactionStatus;
    private final String payuResponse;
    private final String message;

    public TransactionResponse(TransactionStatus transactionStatus, String payuResponse, String message) {
        this.transactionStatus = transactionStatus;
        this.payuResponse = payuResponse;
        this.message = message;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    public String getPayuResponse() {
        return payuResponse;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionStatus.name());
        dest.writeString(payuResponse);
        dest.writeString(message);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel in) {
            return new TransactionResponse(TransactionStatus.valueOf(in.readString()), in.readString(), in.readString());
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
}
