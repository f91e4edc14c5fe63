/*
 * Base callback contract extended by many listeners here, so implementers of any of them must also
 * supply these two message callbacks and one PaymentResult2 delivery.
 */
package app.callback3;

import app.payment.PaymentResult2;

public interface ResultListener {

    void onSuccess(String message, String type);

    void onError(String message, String debugMessage);

    void onResult(PaymentResult2 result, String type);
}
