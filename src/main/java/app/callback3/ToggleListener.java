/*
 * Two callbacks, one taking a boolean flag and one a PaymentResult2, each with a string; it does
 * not extend ResultListener.
 */
package app.callback3;

import app.payment.PaymentResult2;

public interface ToggleListener {

    void onChecked(boolean checked, String enableWiFi);

    void onResultFlag(PaymentResult2 checked, String chat);
}
