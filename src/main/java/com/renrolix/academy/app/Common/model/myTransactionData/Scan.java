package com.renrolix.academy.app.Common.model.myTransactionData;

import java.io.Serializable;

public class Scan implements Serializable {
    public String location;
    public String status;
    public String time;

    public String getLocation() {
        return location;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
