package com.welmelix.widevinelibrary;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values that WelmelixDataStore keeps: AES-256-CBC with a key made from the app's
 * package name and the device's ANDROID_ID, so a copied database file does not open elsewhere.
 * The text form is Base64 of a random 16-byte IV followed by the cipher text.
 */
public final class DataCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static DataCipher instance;

    private final SecureRandom random = new SecureRandom();

    private DataCipher() {
    }

    public static synchronized DataCipher getInstance() {
        if (instance == null) {
            instance = new DataCipher();
        }
        return instance;
    }

    /**
     * Returns null for a null value.
     */
    public String encrypt(Context context, String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + cipherText.length);
            System.arraycopy(cipherText, 0, out, IV_LENGTH, cipherText.length);
            return Base64Codec.encode(out);
        } catch (GeneralSecurityException e) {
            // AES-CBC is on every Android device, so this only means a broken platform.
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(Context context, String encrypted) throws DatabaseDecryptException {
        if (encrypted == null) {
            throw new DatabaseDecryptException("No value to decrypt");
        }
        try {
            byte[] data = Base64Codec.decode(encrypted);
            if (data.length <= IV_LENGTH) {
                throw new DatabaseDecryptException("The value is too short");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (DatabaseDecryptException e) {
            throw e;
        } catch (Exception e) {
            throw new DatabaseDecryptException(e);
        }
    }

    private static SecretKeySpec key(Context context) throws GeneralSecurityException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "/" + androidId;
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
