package app.anim;

import android.util.Base64;

import com.renrolix.academy.app.Utils.MakeMyExam;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with UTF-8 key and IV strings (16 characters each), the cipher text as
 * Base64. Request bodies and answers use the app's key and IV, set as key and iv in
 * assets/crypto.properties. A video's URL uses a key and IV taken from its token: the first 16
 * characters are the key, the last 16 the IV.
 */
public class CryptoUtils {

    private static Properties settings;

    public static String encrypt(String plainText) {
        byte[] cipherText = run(Cipher.ENCRYPT_MODE, getKey(), getIv(), plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(cipherText, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when the text is not Base64 cipher text for this key and IV.
     */
    public static String decrypt(String cipherText, String key, String iv) {
        byte[] plainText = run(Cipher.DECRYPT_MODE, key, iv, Base64.decode(cipherText, Base64.DEFAULT));
        return new String(plainText, StandardCharsets.UTF_8);
    }

    public static String getKey() {
        return setting("key");
    }

    public static String getIv() {
        return setting("iv");
    }

    public static String keyFromToken(String token) {
        return token.substring(0, 16);
    }

    public static String ivFromToken(String token) {
        return token.substring(token.length() - 16);
    }

    private static byte[] run(int mode, String key, String iv, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static synchronized String setting(String name) {
        if (settings == null) {
            Properties loaded = new Properties();
            try (InputStream in = MakeMyExam.getInstance().getAssets().open("crypto.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("assets/crypto.properties is missing", e);
            }
            settings = loaded;
        }
        return settings.getProperty(name);
    }
}
