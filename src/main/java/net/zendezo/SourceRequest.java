package net.zendezo;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * A DownloadRequest read from a file (file: URI) or over HTTP(S), from its start offset, and
 * deciphered on the way when a cipher is set. Its lengths count the source's bytes.
 */
public class SourceRequest implements DownloadRequest {
    private URI uri;
    private long startOffset;
    private long contentLength = -1;
    private boolean resumable;
    private volatile long downloadedBytes;
    private volatile boolean running;
    private Cipher cipher;
    private CipherProvider cipherProvider;

    public SourceRequest(URI uri) {
        setSource(uri, 0);
    }

    @Override
    public void setSource(URI aUri, long aStartOffset) {
        uri = aUri;
        startOffset = aStartOffset;
        downloadedBytes = 0;
        if ("file".equals(uri.getScheme())) {
            contentLength = new File(uri).length();
            resumable = true;
        } else {
            contentLength = -1;
            resumable = false;
        }
    }

    @Override
    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public String getFileName() {
        String path = uri.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public String getMimeType() {
        String name = getFileName();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    @Override
    public boolean isComplete() {
        return contentLength >= 0 && startOffset + downloadedBytes >= contentLength;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isResumable() {
        return resumable;
    }

    @Override
    public long getStartOffset() {
        return startOffset;
    }

    @Override
    public void setCipher(Cipher aCiph) {
        cipher = aCiph;
    }

    @Override
    public void setCipherProvider(CipherProvider cipherProvider) {
        this.cipherProvider = cipherProvider;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        InputStream source;
        if ("file".equals(uri.getScheme())) {
            source = new FileInputStream(new File(uri));
            if (source.skip(startOffset) < startOffset) {
                source.close();
                throw new IOException("offset past the end of " + uri);
            }
        } else {
            HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
            if (startOffset > 0) {
                connection.setRequestProperty("Range", "bytes=" + startOffset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + uri);
            }
            resumable = code == HttpURLConnection.HTTP_PARTIAL || "bytes".equals(connection.getHeaderField("Accept-Ranges"));
            long length = connection.getContentLengthLong();
            contentLength = length < 0 ? -1 : (code == HttpURLConnection.HTTP_PARTIAL ? startOffset : 0) + length;
            if (code == HttpURLConnection.HTTP_OK) {
                startOffset = 0;
            }
            source = connection.getInputStream();
        }
        Cipher current = cipher;
        if (current == null && cipherProvider != null) {
            try {
                current = cipherProvider.createCipher();
            } catch (GeneralSecurityException e) {
                source.close();
                throw new IOException(e);
            }
        }
        running = true;
        InputStream counted = new FilterInputStream(source) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b >= 0) {
                    downloadedBytes++;
                }
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int count) throws IOException {
                int n = super.read(buffer, offset, count);
                if (n > 0) {
                    downloadedBytes += n;
                }
                return n;
            }

            @Override
            public void close() throws IOException {
                running = false;
                super.close();
            }
        };
        return current == null ? counted : new CipherInputStream(counted, current);
    }
}
