package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.request.RequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's offline downloads. Files are downloaded by Fetch into the app's files under
 * "downloads/" and moved up into the app's files folder when done; each item keeps one offline
 * record (its download id and local file name), found by item id, type ("Feeds", "Videos" or a
 * course file type) and group id. Screens listen to a download id for its progress.
 */
public class OfflineDownloadManager implements Fetch.FetchListener {

    public interface DownloadListener {
        /**
         * status: 900 queued, 901 downloading, 902 paused, 903 done, 904 failed, 905 removed.
         */
        void onDownloadProgress(Integer progress, int status, long downloadId);

        void onFileMoved(File downloadedFile, File savedFile, String fileName);

        void onDownloadComplete(RequestInfo info, long downloadId, Video video);

        void onCancelled();
    }

    private static OfflineDownloadManager instance;

    private final Fetch fetch;
    private final Map<Long, Map<DownloadListener, Video>> listeners = new HashMap<>();

    private OfflineDownloadManager(Context context) {
        fetch = Fetch.getInstance(context);
        fetch.addFetchListener(this);
    }

    public static synchronized OfflineDownloadManager getInstance() {
        if (instance == null) {
            instance = new OfflineDownloadManager(MakeMyExam.getAppContext());
        }
        return instance;
    }

    /**
     * The downloads themselves: their state, and resume or retry by download id.
     */
    public static Fetch getRequestManager() {
        return getInstance().fetch;
    }

    public long enqueue(Context context, String id, String url, String fileName, String type, String groupId) {
        return enqueue(context, id, url, fileName, type, groupId, false);
    }

    /**
     * Starts downloading url as fileName and records it for the item; gives the download id, or 0
     * when there is nothing to download. A part of the file left by an earlier try is resumed
     * unless restart is set.
     */
    public long enqueue(Context context, String id, String url, String fileName, String type, String groupId, boolean restart) {
        if (url == null || url.isEmpty() || fileName == null || fileName.isEmpty()) {
            return 0;
        }
        File part = new File(context.getFilesDir(), "downloads/" + fileName);
        if (restart) {
            part.delete();
        }
        long downloadId = fetch.enqueue(url, part.getPath());
        record(context, type, groupId, id, downloadId, fileName);
        return downloadId;
    }

    public void addListener(long downloadId, DownloadListener listener) {
        addListener(downloadId, listener, null);
    }

    public void addListener(long downloadId, DownloadListener listener, Video video) {
        Map<DownloadListener, Video> forId = listeners.get(downloadId);
        if (forId == null) {
            forId = new LinkedHashMap<>();
            listeners.put(downloadId, forId);
        }
        forId.put(listener, video);
    }

    @Override
    public void onUpdate(long downloadId, int status, int progress) {
        File moved = null;
        File part = null;
        RequestInfo info = fetch.get(downloadId);
        if (status == Fetch.STATUS_DONE) {
            if (info == null) {
                return;
            }
            part = new File(info.getFilePath());
            // beside the downloads folder that enqueue made it in: the files folder of the app
            moved = new File(part.getParentFile().getParentFile(), part.getName());
            if (part.exists() && !part.renameTo(moved)) {
                status = Fetch.STATUS_ERROR;
            }
        }
        Map<DownloadListener, Video> forId = listeners.get(downloadId);
        if (forId == null) {
            return;
        }
        for (Map.Entry<DownloadListener, Video> entry : new ArrayList<>(forId.entrySet())) {
            DownloadListener listener = entry.getKey();
            listener.onDownloadProgress(progress, status, downloadId);
            if (status == Fetch.STATUS_DONE) {
                listener.onFileMoved(part, moved, moved.getName());
                listener.onDownloadComplete(info, downloadId, entry.getValue());
            } else if (status == Fetch.STATUS_REMOVED) {
                listener.onCancelled();
            }
        }
        if (status == Fetch.STATUS_DONE || status == Fetch.STATUS_REMOVED || status == Fetch.STATUS_ERROR) {
            listeners.remove(downloadId);
        }
    }

    /**
     * Records a finished download for the item. The local file is the one the download made; the
     * name in url (its last path part) stands in when the download is no longer known. The two
     * flags the callers pass change nothing here.
     */
    public static void saveDownload(String id, String url, Context context, boolean flag1, boolean flag2,
                                    String type, long downloadId, String groupId) {
        RequestInfo info = getRequestManager().get(downloadId);
        String fileName = info != null ? new File(info.getFilePath()).getName() : lastPart(url);
        record(context, type, groupId, id, downloadId, fileName);
    }

    /**
     * The item's offline record, without its request info, or null when it has none.
     */
    public static offlineData getOfflineData(String id, String type, Context context, String groupId) {
        String json = prefs(context).getString(key(type, groupId, id), null);
        return json == null ? null : read(json);
    }

    public static ArrayList<offlineData> getOfflineData(Context context) {
        ArrayList<offlineData> all = new ArrayList<>();
        for (Object json : prefs(context).getAll().values()) {
            all.add(read((String) json));
        }
        return all;
    }

    /**
     * Stops and forgets the item's download and deletes its file.
     */
    public static void deleteDownload(String id, String type, Context context, String groupId) {
        String key = key(type, groupId, id);
        offlineData data = getOfflineData(id, type, context, groupId);
        if (data != null) {
            getRequestManager().remove(data.getDownloadid());
            new File(context.getFilesDir(), data.getLink()).delete();
            prefs(context).edit().remove(key).apply();
        }
    }

    public static void deleteByType(String type, Context context) {
        for (String key : new ArrayList<>(prefs(context).getAll().keySet())) {
            String[] parts = key.split("\n", -1);
            if (parts[0].equals(type)) {
                deleteDownload(parts[2], type, context, parts[1]);
            }
        }
    }

    /**
     * Whether any file of the group is downloaded on the device.
     */
    public static boolean isFileAvailable(String groupId, Context context) {
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getKey().split("\n", -1)[1].equals(groupId)
                    && new File(context.getFilesDir(), read((String) entry.getValue()).getLink()).exists()) {
                return true;
            }
        }
        return false;
    }

    private static void record(Context context, String type, String groupId, String id, long downloadId, String fileName) {
        try {
            String json = new JSONObject().put("downloadid", downloadId).put("link", fileName).toString();
            prefs(context).edit().putString(key(type, groupId, id), json).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static offlineData read(String json) {
        try {
            JSONObject object = new JSONObject(json);
            offlineData data = new offlineData();
            data.downloadid = object.getLong("downloadid");
            data.link = object.getString("link");
            return data;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String lastPart(String url) {
        try {
            String[] parts = URLDecoder.decode(url, "UTF-8").split("/");
            return parts[parts.length - 1];
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(String type, String groupId, String id) {
        return type + "\n" + groupId + "\n" + id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("offline_data", Context.MODE_PRIVATE);
    }
}
