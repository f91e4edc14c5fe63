/*
 * Declares a server that is set up through setters that each return the server for chaining,
 * builds URL strings from paths, sizes or RequestParams, and is started and stopped explicitly.
 */
package net.zendezo;

import android.webkit.JavascriptInterface;

import javax.crypto.Cipher;

import net.request.RequestParams;

public interface HttpServer {
    /**
     * Each getURL overload carries JavascriptInterface, so page scripts can call it once the
     * object is added to a WebView.
     */
    interface UrlBridge {
        @JavascriptInterface
        String getURL(int width, int height, String url);

        @JavascriptInterface
        String getURL(String url1, String url2);

        @JavascriptInterface
        String getURL(String path);
    }

    HttpServer setCipherProvider(CipherProvider aCipherProvider);

    HttpServer setRequest(DownloadRequest aRequest);

    HttpServer setCipher(Cipher aCipher);

    String getURL(int width, int height, String path);

    String getURL(String path);

    String getURL(String path1, String path2);

    String buildUrl(RequestParams params);

    void start();

    void stop();

    UrlBridge getBridge();
}
