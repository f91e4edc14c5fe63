package com.renrolix.academy.app.Model.Courses;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class EMIInfo implements Serializable {
    @SerializedName("emi_mrp")
    public String emiMrp;
    @SerializedName("emi_no")
    public String emiNo;
    @SerializedName("emi_validity")
    public String emiValidity;
    @SerializedName("txn_id")
    public String txnId;
    @SerializedName("txn_status")
    public String txnStatus;
    @SerializedName("valid_from")
    public String validFrom;
    @SerializedName("valid_to")
    public String validTo;

    public String getEmiMrp() {
        return emiMrp;
    }

    public String getEmiNo() {
        return emiNo;
    }

    public String getEmiValidity() {
        return emiValidity;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }
}
