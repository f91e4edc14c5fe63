/*
 * Request body holding one signedAttestation string, set through the public field or the setter.
 */
package com.renrolix.academy.app.SafetyNetSecure.model;

public class JWSRequest {
    public String signedAttestation;

    public void setSignedAttestation(String signedAttestation) {
        this.signedAttestation = signedAttestation;
    }
}
