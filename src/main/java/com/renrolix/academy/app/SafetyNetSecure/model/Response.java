/*
 * Reply body with one isValidSignature flag, read through the field or its getter.
 */
package com.renrolix.academy.app.SafetyNetSecure.model;

public class Response {
    public boolean isValidSignature;

    public boolean isValidSignature() {
        return isValidSignature;
    }
}
