/*
 * Extends ResultListener with a no-argument start callback and a ContactDetails delivery paired
 * with a type.
 */
package app.callback3;

import app.payment.ContactDetails;

public interface StepListener extends ResultListener {

    void onStart();

    void onReceipt(ContactDetails contactEntity, String type);

}
