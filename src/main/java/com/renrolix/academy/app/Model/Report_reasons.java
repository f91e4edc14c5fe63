package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class Report_reasons implements Serializable {
    public String id;
    public String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
