/*
 * Wraps one AES/CBC/PKCS7Padding cipher, keyed by the UTF-8 bytes of a key string and an IV
 * string, that turns plain strings into Base64 ciphertext and back. The constructor checks its
 * inputs and builds the key, the IV and the cipher once. encrypt and decrypt each re-initialize
 * that shared cipher in their own mode before using it, so one instance must not serve overlapping
 * calls from several threads. Failures from the crypto and encoding calls are rethrown wrapped in
 * WelmelixEncrypterException.
 */
package com.welmelix.widevinelibrary;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypter {
    /**
     * The SecretKeySpec.
     */
    public SecretKeySpec secretKey;

    /**
     * The IvParameterSpec.
     */
    public IvParameterSpec ivSpec;

    /**
     * The Cipher.
     */
    public Cipher cipher;

    /**
     * The constructor.
     *
     * @param key The AES encryption key.
     * @param iv  The initial vector.
     */
    public AesEncrypter(String key, String iv) throws WelmelixEncrypterException {
        // Only null and empty values are refused here. The key's UTF-8 form must be 16, 24 or 32
        // bytes, or init in encrypt or decrypt throws InvalidKeyException.
        if (key == null || key.equals("")) {
            throw new WelmelixEncrypterException("The key can not be null or an empty string.");
        }

        // For CBC the IV must encode to exactly 16 UTF-8 bytes, the AES block size, or init throws
        // InvalidAlgorithmParameterException.
        if (iv == null || iv.equals("")) {
            throw new WelmelixEncrypterException("The initial vector can not be null or an empty string.");
        }
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException e) {
            throw new WelmelixEncrypterException(e);
        } catch (NoSuchPaddingException e) {
            throw new WelmelixEncrypterException(e);
        }

        try {
            // The string bytes are used directly, with no hashing or key derivation. For example,
            // a 16-character ASCII key gives 16 bytes and so selects AES-128.
            secretKey = new SecretKeySpec(key.getBytes("UTF8"), "AES");
            ivSpec = new IvParameterSpec(iv.getBytes("UTF8"));
        } catch (UnsupportedEncodingException e) {
            throw new WelmelixEncrypterException(e);
        }
    }

    /**
     * Decrypt with AES.
     *
     * @param cipherStr The base64 encoded ciphered string.
     * @return The plain string.
     * @throws WelmelixEncrypterException something error
     */
    public String decrypt(String cipherStr) throws WelmelixEncrypterException {
        // Empty input is refused here, unlike encrypt, which treats null as an empty string.
        if (cipherStr == null || cipherStr.equals(""))
            throw new WelmelixEncrypterException("The cipher string can not be null or an empty string.");
        try {
            // Re-initializing in decrypt mode with the same IV resets the shared cipher, so an
            // earlier encrypt call leaves no state behind.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        } catch (InvalidKeyException e) {
            throw new WelmelixEncrypterException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new WelmelixEncrypterException(e);
        }
        byte[] cipherText = null;
        byte[] plainText = null;
        try {
            // Bad Base64, a padding failure in doFinal (wrong key or IV, or truncated data) and
            // UTF-8 decoding all end up in the single catch below.
            cipherText = Base64Codec.decode(cipherStr);
            plainText = cipher.doFinal(cipherText);
            return new String(plainText, "UTF8");
        } catch (Exception edata) {
            throw new WelmelixEncrypterException(edata);
        }
    }

    /**
     * Encrypt with AES.
     *
     * @param plainStr The plain string for cipher text.
     * @return The base64 encoded AES ciphered string.
     * @throws WelmelixEncrypterException Something error.
     */
    public String encrypt(String plainStr) throws WelmelixEncrypterException {
        // Null becomes empty. Even an empty plaintext produces one full 16-byte padding block of
        // ciphertext before Base64 encoding.
        if (plainStr == null) {
            plainStr = "";
        }
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        } catch (InvalidKeyException e) {
            throw new WelmelixEncrypterException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new WelmelixEncrypterException(e);
        }
        try {
            byte[] plainData = plainStr.getBytes("UTF8");
            // PKCS7 always adds at least one byte and rounds up to a multiple of 16. For example,
            // 20 plain bytes become 32, and 32 become 48.
            byte[] cipherData = cipher.doFinal(plainData);
            return Base64Codec.encode(cipherData);
        } catch (UnsupportedEncodingException e) {
            throw new WelmelixEncrypterException(e);
        } catch (BadPaddingException e) {
            throw new WelmelixEncrypterException(e);
        } catch (IllegalBlockSizeException e) {
            throw new WelmelixEncrypterException(e);
        }
    }
}
