package com.renrolix.academy.app.payment_type;

/**
 * The "result" of a PayUmoney answer: the gateway's payment id, or its error message.
 */
public class PaymentResult {
    public String paymentId;
    public String errorMessage;

    public String getPaymentId() {
        return paymentId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
