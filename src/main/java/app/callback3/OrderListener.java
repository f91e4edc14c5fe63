/*
 * Extends ResultListener with an ItemsResponse delivery and a message callback, each paired with
 * an error-code-type string.
 */
package app.callback3;

import app.payment.ItemsResponse;

public interface OrderListener extends ResultListener {

    void onOrder(ItemsResponse response, String errorCodeType);

    void onAlert(String message, String errorCodeType);
}
