package com.renrolix.academy.app.Common.model.myTransactionData;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class MyTransactions implements Serializable {
    @SerializedName("amount_paid")
    public String amountPaid;
    @SerializedName("course_type")
    public String courseType;
    @SerializedName("delivery_json")
    public ArrayList<DeliveryJson> deliveryJson;
    @SerializedName("delivery_status")
    public String deliveryStatus;
    @SerializedName("desc_header_image")
    public String descHeaderImage;
    @SerializedName("holder_type")
    public String holderType;
    @SerializedName("invoice_url")
    public String invoiceUrl;
    public String title;
    @SerializedName("transaction_date")
    public String transactionDate;
    @SerializedName("transaction_id")
    public String transactionId;
    @SerializedName("transaction_mode")
    public String transactionMode;
    @SerializedName("transaction_status")
    public String transactionStatus;
    public String validity;

    public String getAmountPaid() {
        return amountPaid;
    }

    public String getCourseType() {
        return courseType;
    }

    public ArrayList<DeliveryJson> getDeliveryJson() {
        return deliveryJson;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getDescHeaderImage() {
        return descHeaderImage;
    }

    public String getHolderType() {
        return holderType;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getValidity() {
        return validity;
    }
}
