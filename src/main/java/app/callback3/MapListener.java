/*
 * Extends ResultListener with a map of PaymentMethod values keyed by string and a separate message
 * callback, both carrying a type string.
 */
package app.callback3;

import java.util.HashMap;

import app.payment.PaymentMethod;

public interface MapListener extends ResultListener {

    void onMapResult(HashMap<String, PaymentMethod> paymentDetailsHashMap, String type);

    void onNotify(String message, String type);
}
