/*
 * Extends ResultListener with one callback that delivers PaymentDetails and a type string.
 */
package app.callback3;

import app.payment.PaymentDetails;

public interface CartListener extends ResultListener {

    void onCart(PaymentDetails response, String type);

}
