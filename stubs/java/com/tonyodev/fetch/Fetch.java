// Stand-in for Fetch, the download library 1.x (com.tonyodev.fetch), which no package registry
// reached here serves. It downloads over HTTP(S) with HttpURLConnection, one file at a time, into
// the given path; keeps each download's state (status codes 900-905, bytes, size) in the app's
// shared preferences, so that a download cut off by the app's end shows as paused afterwards; and
// resumes a paused or failed download from the bytes already on disk with an HTTP Range request.
package com.tonyodev.fetch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch.request.RequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Fetch {
    public static final int STATUS_QUEUED = 900;
    public static final int STATUS_DOWNLOADING = 901;
    public static final int STATUS_PAUSED = 902;
    public static final int STATUS_DONE = 903;
    public static final int STATUS_ERROR = 904;
    public static final int STATUS_REMOVED = 905;

    /**
     * Told on the main thread of every change of a download's status or whole percent.
     */
    public interface FetchListener {
        void onUpdate(long id, int status, int progress);
    }

    private static Fetch instance;

    private final SharedPreferences store;
    private final Map<Long, RequestInfo> requests = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized Fetch getInstance(Context context) {
        if (instance == null) {
            instance = new Fetch(context.getApplicationContext());
        }
        return instance;
    }

    private Fetch(Context context) {
        store = context.getSharedPreferences("fetch_requests", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject((String) entry.getValue());
                RequestInfo info = new RequestInfo(Long.parseLong(entry.getKey()), json.getString("url"),
                        json.getString("path"), json.getInt("status"));
                info.downloadedBytes = new File(info.filePath).length();
                info.fileSize = json.getLong("size");
                // nothing runs yet in a new process: a download that was queued or running is paused
                if (info.status == STATUS_QUEUED || info.status == STATUS_DOWNLOADING) {
                    info.status = STATUS_PAUSED;
                }
                requests.put(info.id, info);
            } catch (JSONException | ClassCastException | NumberFormatException e) {
                store.edit().remove(entry.getKey()).apply();
            }
        }
    }

    public void addFetchListener(FetchListener listener) {
        listeners.addIfAbsent(listener);
    }

    /**
     * Queues the download of url into filePath (its folder is made) and gives its id.
     */
    public synchronized long enqueue(String url, String filePath) {
        long id = Math.max(System.currentTimeMillis(), store.getLong("last_id", 0) + 1);
        store.edit().putLong("last_id", id).apply();
        RequestInfo info = new RequestInfo(id, url, filePath, STATUS_QUEUED);
        requests.put(id, info);
        start(info);
        return id;
    }

    public RequestInfo get(long id) {
        return requests.get(id);
    }

    /**
     * Goes on with a paused download from where it stopped.
     */
    public void resume(long id) {
        restart(id, STATUS_PAUSED);
    }

    /**
     * Tries a failed download again, from the bytes it has.
     */
    public void retry(long id) {
        restart(id, STATUS_ERROR);
    }

    /**
     * Stops the download, deletes its file and forgets it.
     */
    public void remove(long id) {
        RequestInfo info = requests.remove(id);
        if (info != null) {
            info.status = STATUS_REMOVED;
            store.edit().remove(String.valueOf(id)).apply();
            new File(info.filePath).delete();
            notify(info);
        }
    }

    private void restart(long id, int from) {
        RequestInfo info = requests.get(id);
        if (info != null && info.status == from) {
            info.status = STATUS_QUEUED;
            start(info);
        }
    }

    private void start(final RequestInfo info) {
        save(info);
        notify(info);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(RequestInfo info) {
        if (info.status != STATUS_QUEUED) {
            return;
        }
        File file = new File(info.filePath);
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            long have = file.length();
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            // the part on disk is already the whole file
            if (code == 416 && have > 0 && ("bytes */" + have).equals(connection.getHeaderField("Content-Range"))) {
                info.downloadedBytes = have;
                info.fileSize = have;
                finish(info, STATUS_DONE);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            info.downloadedBytes = append ? have : 0;
            long length = connection.getContentLengthLong();
            info.fileSize = length < 0 ? -1 : info.downloadedBytes + length;
            info.status = STATUS_DOWNLOADING;
            save(info);
            notify(info);
            int shown = info.getProgress();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (info.status != STATUS_DOWNLOADING) {
                        return; // removed meanwhile
                    }
                    out.write(buffer, 0, read);
                    info.downloadedBytes += read;
                    if (info.getProgress() != shown) {
                        shown = info.getProgress();
                        notify(info);
                    }
                }
            }
            if (info.fileSize < 0) {
                info.fileSize = info.downloadedBytes;
            }
            finish(info, info.downloadedBytes == info.fileSize ? STATUS_DONE : STATUS_ERROR);
        } catch (IOException e) {
            finish(info, STATUS_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(RequestInfo info, int status) {
        if (info.status == STATUS_REMOVED) {
            return;
        }
        info.status = status;
        save(info);
        notify(info);
    }

    private void save(RequestInfo info) {
        if (!requests.containsKey(info.id)) {
            return;
        }
        try {
            JSONObject json = new JSONObject().put("url", info.url).put("path", info.filePath)
                    .put("status", info.status).put("size", info.fileSize);
            store.edit().putString(String.valueOf(info.id), json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void notify(RequestInfo info) {
        final long id = info.id;
        final int status = info.status;
        final int progress = info.getProgress();
        main.post(new Runnable() {
            @Override
            public void run() {
                for (FetchListener listener : listeners) {
                    listener.onUpdate(id, status, progress);
                }
            }
        });
    }
}
