/*
 * Extends ResultListener with an OrderStatus delivery and a message callback, each paired with a
 * product-status string.
 */
package app.callback3;

import app.payment.OrderStatus;

public interface ProductListener extends ResultListener {

    void onStatusChange(OrderStatus status, String productStatus);

    void onRefreshed(String message, String productStatus);
}
