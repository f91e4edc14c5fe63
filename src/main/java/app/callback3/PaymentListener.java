/*
 * Extends ResultListener with a PaymentMethod delivery and a message callback, each paired with an
 * error-code-type string.
 */
package app.callback3;

import app.payment.PaymentMethod;

public interface PaymentListener extends ResultListener {

    void onPayment(PaymentMethod response, String errorCodeType);

    void onCancel(String message, String errorCodeType);
}
