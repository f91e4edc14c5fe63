package net.zendezo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The loopback server hands an encrypted downloaded file to a player deciphered, in byte ranges.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalHttpServerTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    private static HttpURLConnection get(String url, String range) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    @Test
    public void servesADecipheredFileInRanges() throws Exception {
        byte[] plain = new byte[50000];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (i % 251);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson.mp4");
        java.nio.file.Files.write(file.toPath(), cipher(Cipher.ENCRYPT_MODE).doFinal(plain));

        HttpServer server = new LocalHttpServer();
        server.start();
        try {
            String url = server.getURL("offline/lesson.mp4");
            assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/offline/lesson\\.mp4"));
            // nothing to serve yet
            assertEquals(404, get(url, null).getResponseCode());

            server.setCipherProvider(new CipherProvider() {
                @Override
                public Cipher createCipher() throws GeneralSecurityException {
                    return cipher(Cipher.DECRYPT_MODE);
                }

                @Override
                public Cipher createCipher(byte[] ca) throws GeneralSecurityException {
                    return cipher(Cipher.DECRYPT_MODE);
                }
            }).setRequest(new SourceRequest(file.toURI()));
            for (int start : new int[]{20000, 100}) {
                HttpURLConnection part = get(url, "bytes=" + start + "-" + (start + 999));
                assertEquals(206, part.getResponseCode());
                assertEquals("bytes " + start + "-" + (start + 999) + "/50000", part.getHeaderField("Content-Range"));
                try (InputStream in = part.getInputStream()) {
                    assertArrayEquals(Arrays.copyOfRange(plain, start, start + 1000), in.readAllBytes());
                }
            }
            HttpURLConnection whole = get(url, null);
            assertEquals(200, whole.getResponseCode());
            try (InputStream in = whole.getInputStream()) {
                assertArrayEquals(plain, in.readAllBytes());
            }
            assertEquals(416, get(url, "bytes=60000-").getResponseCode());
        } finally {
            server.stop();
        }
    }
}
