/*
 * Sends one HTTPS request off the UI thread and hands the response body to a
 * CustomBrowserListener. doInBackground passes the task parameters to sendRequest, which writes
 * any post data, reads the whole body and returns it as a string. onPostExecute then routes that
 * string through deliverResult to the listener on the UI thread. Failures are not reported
 * separately: the exception text becomes the result.
 */
package app.network;

import android.os.AsyncTask;

import app.res.CustomBrowserListener;
import app.res.model.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class BrowserRequestTask extends AsyncTask {
    public CustomBrowserListener listener;

    public BrowserRequestTask() {
    }

    public BrowserRequestTask(CustomBrowserListener customBrowserListener) {
        listener = customBrowserListener;
    }

    public String sendRequest(HttpRequest... requests) {
        // Only the first request is sent; any further entries are ignored.
        HttpRequest request = requests[0];
        StringBuffer stringBuffer = new StringBuffer();
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());
            // An http URL fails this cast, and the catch below returns the exception text as the
            // result.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod(request.getMethod());
            // A new TlsSocketFactory per connection limits the handshake to TLS 1.2 or 1.3.
            connection.setSSLSocketFactory(new TlsSocketFactory());
            // 120000 ms, a two-minute connect timeout.
            connection.setConnectTimeout(120000);
            connection.setRequestProperty("Content-Type", request.getContentType());
            connection.setRequestProperty("Content-Length", request.getPostData() != null ? "" + request.getPostData().length() : "0");
            if (request.getPostData() != null) {
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(request.getPostData().getBytes());
                outputStream.close();
            }
            // Reads the body in 1024-byte chunks until read returns -1, then decodes it with the
            // platform default charset.
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            while (true) {
                int read = inputStream.read(chunk);
                if (read == -1) {
                    inputStream.close();
                    return stringBuffer.append(bytes.toString()).toString();
                }
                bytes.write(chunk, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            // Runs on both the success and the error return, so the connection is released either
            // way.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        return sendRequest((HttpRequest[]) params);
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((String) result);
    }

    public void deliverResult(String response) {
        super.onPostExecute(response);
        listener.onCustomBrowserAsyncTaskResponse(response);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
