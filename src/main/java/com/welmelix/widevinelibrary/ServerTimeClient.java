package com.welmelix.widevinelibrary;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the trusted time for DeviceTimeUtil: the HTTP Date header of the DRM service's time
 * address, in epoch seconds.
 */
public final class ServerTimeClient {
    public static final String TIME_URL = "https://license.drm-service.example/drm/time";
    public static final int TIMEOUT_MS = 5000;

    private static ServerTimeClient instance;

    private ServerTimeClient() {
    }

    public static synchronized ServerTimeClient getInstance() {
        if (instance == null) {
            instance = new ServerTimeClient();
        }
        return instance;
    }

    /**
     * @throws IOException when the server cannot be reached or sends no Date header
     */
    public long fetchTime(Context context) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(TIME_URL).openConnection();
        try {
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.getResponseCode();
            long dateMs = connection.getDate();
            if (dateMs <= 0) {
                throw new IOException("The time server sent no Date header");
            }
            WelmelixLog.log(" Server time \n time = " + dateMs / 1000);
            return dateMs / 1000;
        } finally {
            connection.disconnect();
        }
    }
}
