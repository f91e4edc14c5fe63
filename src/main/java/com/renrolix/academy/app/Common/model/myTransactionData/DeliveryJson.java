package com.renrolix.academy.app.Common.model.myTransactionData;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DeliveryJson implements Serializable {
    public String carrier;
    public String from;
    @SerializedName("order_id")
    public String orderId;
    public String pickupdate;
    public ArrayList<Scan> scans;
    public String to;
    @SerializedName("tracking_url")
    public String trackingUrl;

    public String getCarrier() {
        return carrier;
    }

    public String getFrom() {
        return from;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPickupdate() {
        return pickupdate;
    }

    public ArrayList<Scan> getScans() {
        return scans;
    }

    public String getTo() {
        return to;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }
}
