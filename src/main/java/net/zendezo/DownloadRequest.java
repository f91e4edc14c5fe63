/*
 * Declares a download whose source is set by URI and start offset, with progress, metadata and
 * state queries, an optional Cipher or CipherProvider, and access to the data as an InputStream.
 */
package net.zendezo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import javax.crypto.Cipher;

public interface DownloadRequest {
    void setSource(URI aUri, long aStartOffset);

    long getDownloadedBytes();

    long getContentLength();

    String getFileName();

    String getMimeType();

    boolean isComplete();

    boolean isRunning();

    boolean isResumable();

    long getStartOffset();

    void setCipher(Cipher aCiph);

    InputStream getInputStream() throws IOException;

    void setCipherProvider(CipherProvider cipherProvider);
}
