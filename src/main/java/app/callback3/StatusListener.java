/*
 * Extends ResultListener with an OrderStatus delivery and a message callback, each paired with a
 * type string.
 */
package app.callback3;

import app.payment.OrderStatus;

public interface StatusListener extends ResultListener {

    void onStatus(OrderStatus status, String type);
    void onRefresh(String message, String type);
}
