/*
 * Declares two ways to obtain a Cipher, one of which takes a byte array.
 */
package net.zendezo;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public interface CipherProvider {
    Cipher createCipher() throws GeneralSecurityException;

    Cipher createCipher(byte[] ca) throws GeneralSecurityException;
}
