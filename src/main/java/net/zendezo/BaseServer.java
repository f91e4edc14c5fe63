package net.zendezo;

import android.net.Uri;

import net.request.RequestParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * A small HTTP server for the app's own player and pages: it serves the current DownloadRequest,
 * deciphered when a cipher is set, at every path of its URLs (the path only names the file, so
 * that a player sees its extension), with byte ranges so that players can seek. The socket is
 * bound when the server is made; start and stop run and end its accepting thread.
 */
public class BaseServer implements HttpServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final ServerSocket socket;
    private volatile DownloadRequest request;
    private Cipher cipher;
    private CipherProvider cipherProvider;
    private Thread acceptor;

    public BaseServer(ServerMode mode) throws IOException {
        // LOCAL: reachable from this device only
        socket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
    }

    @Override
    public HttpServer setCipherProvider(CipherProvider aCipherProvider) {
        cipherProvider = aCipherProvider;
        if (request != null) {
            request.setCipherProvider(aCipherProvider);
        }
        return this;
    }

    @Override
    public HttpServer setRequest(DownloadRequest aRequest) {
        if (cipher != null) {
            aRequest.setCipher(cipher);
        }
        if (cipherProvider != null) {
            aRequest.setCipherProvider(cipherProvider);
        }
        request = aRequest;
        return this;
    }

    @Override
    public HttpServer setCipher(Cipher aCipher) {
        cipher = aCipher;
        if (request != null) {
            request.setCipher(aCipher);
        }
        return this;
    }

    @Override
    public String getURL(int width, int height, String path) {
        return buildUrl(new RequestParams(path).set("width", width).set("height", height));
    }

    @Override
    public String getURL(String path) {
        return buildUrl(new RequestParams(path));
    }

    @Override
    public String getURL(String path1, String path2) {
        return buildUrl(new RequestParams(path1 + "/" + path2));
    }

    @Override
    public String buildUrl(RequestParams params) {
        Uri.Builder builder = new Uri.Builder().scheme("http")
                .encodedAuthority("127.0.0.1:" + socket.getLocalPort());
        for (String segment : params.path.split("/")) {
            if (!segment.isEmpty()) {
                builder.appendPath(segment);
            }
        }
        for (Map.Entry<String, String> entry : params.query.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public synchronized void start() {
        if (acceptor != null) {
            return;
        }
        acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }).start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "LocalHttpServer");
        acceptor.start();
    }

    @Override
    public synchronized void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        acceptor = null;
    }

    @Override
    public UrlBridge getBridge() {
        return new UrlBridge() {
            @Override
            public String getURL(int width, int height, String url) {
                return BaseServer.this.getURL(width, height, url);
            }

            @Override
            public String getURL(String url1, String url2) {
                return BaseServer.this.getURL(url1, url2);
            }

            @Override
            public String getURL(String path) {
                return BaseServer.this.getURL(path);
            }
        };
    }

    private void serve(Socket client) {
        try (Socket connection = client; OutputStream out = connection.getOutputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] requestLine = String.valueOf(reader.readLine()).split(" ");
            String range = null;
            for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                if (line.toLowerCase().startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            DownloadRequest current = request;
            if (requestLine.length < 2 || !(requestLine[0].equals("GET") || requestLine[0].equals("HEAD"))) {
                head(out, "405 Method Not Allowed", null, 0, null);
                return;
            }
            if (current == null) {
                head(out, "404 Not Found", null, 0, null);
                return;
            }
            long length = current.getContentLength();
            long start = 0;
            long end = length - 1;
            Matcher matcher = range == null || length < 0 ? null : RANGE.matcher(range);
            boolean partial = matcher != null && matcher.matches();
            if (partial) {
                start = Long.parseLong(matcher.group(1));
                if (!matcher.group(2).isEmpty()) {
                    end = Math.min(end, Long.parseLong(matcher.group(2)));
                }
                if (start > end) {
                    head(out, "416 Range Not Satisfiable", null, 0, "bytes */" + length);
                    return;
                }
            }
            String type = current.getMimeType() == null ? "application/octet-stream" : current.getMimeType();
            head(out, partial ? "206 Partial Content" : "200 OK", type, length < 0 ? -1 : end - start + 1,
                    partial ? "bytes " + start + "-" + end + "/" + length : null);
            if (requestLine[0].equals("HEAD")) {
                return;
            }
            try (InputStream in = current.getInputStream()) {
                long skipped = 0;
                while (skipped < start) {
                    long n = in.skip(start - skipped);
                    if (n <= 0) {
                        if (in.read() < 0) {
                            return;
                        }
                        n = 1;
                    }
                    skipped += n;
                }
                long left = length < 0 ? Long.MAX_VALUE : end - start + 1;
                byte[] buffer = new byte[16384];
                int read;
                while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                    out.write(buffer, 0, read);
                    left -= read;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void head(OutputStream out, String status, String type, long length, String contentRange) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n")
                .append("Accept-Ranges: bytes\r\nConnection: close\r\n");
        if (type != null) {
            head.append("Content-Type: ").append(type).append("\r\n");
        }
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        if (contentRange != null) {
            head.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
