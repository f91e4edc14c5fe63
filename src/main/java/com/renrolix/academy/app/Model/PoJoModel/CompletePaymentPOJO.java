package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class CompletePaymentPOJO implements Serializable {
    public String course_id;
    public String transaction_status;
    public String pre_transaction_id;
    public String post_transaction_id;
    public String emi_no;
    public String emi_txn_id;

    public CompletePaymentPOJO(String course_id, String transaction_status, String pre_transaction_id, String post_transaction_id, String emi_no, String emi_txn_id) {
        this.course_id = course_id;
        this.transaction_status = transaction_status;
        this.pre_transaction_id = pre_transaction_id;
        this.post_transaction_id = post_transaction_id;
        this.emi_no = emi_no;
        this.emi_txn_id = emi_txn_id;
    }
}
