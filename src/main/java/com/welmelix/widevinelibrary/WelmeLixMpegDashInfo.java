/*
 * Downloads an MPD manifest over HTTP into stream.mpd under the app's external files directory. It
 * then finds a Base64 JSON payload on an "Info=" line before the MPD start tag and fills maps of
 * track sizes and metadata. extractWelmeLixMPDSizeInfo drives this: download on a worker thread
 * with a 3-second wait, line scan, then decode and parse. The getters render those maps as "key :
 * value" lines, so they report nothing useful until extraction has run. Repeated extractions add
 * to the maps, except the bitrate map, which is replaced.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import app.anim.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelmeLixMpegDashInfo {

    public static final String TAG = "welmelix_mpd_size";

    /**
     * Sent as is as the Cookie request header of the manifest download.
     */
    public String cookie;
    /**
     * Raw Base64 payload from the manifest, returned as is by getAllTrackInfo; null before
     * extraction or when no "Info=" line was found.
     */
    public String mpdAllTrackSizeInfo = null;
    public Uri mpdURI = null;
    /**
     * Keys and sizes come from the JSON; a repeated key keeps the last size, and a missing field
     * becomes an empty-string key or value.
     */
    public Map<String, String> videoResolutionSizeMap = new HashMap<>();
    /**
     * Replaced, not merged, whenever a parse sees a video array, by a map ordered by bitrate
     * string.
     */
    public Map<String, String> videoBitrateSizeMap = new HashMap<>();
    public Map<String, String> audioLanguageSizeMap = new HashMap<>();
    public Map<String, String> subtitleLanguageSizeMap = new HashMap<>();
    public Map<String, String> mpdMetaMap = new HashMap<>();
    /**
     * Stays null when external storage is unavailable, which makes every download fail.
     */
    public String mpdFilePath;

    private boolean mpdDownload() {
        // A one-element array lets the anonymous thread store its result; join makes that write
        // visible here once the thread has ended.
        final boolean[] downloaded = {false};
        Thread mpdDownloadThread = new Thread() {
            @Override
            public void run() {
                downloaded[0] = mpdFileHttpDownloader(mpdURI);
            }
        };
        mpdDownloadThread.start();
        // Waits at most 3 seconds for the download to finish
        try {
            mpdDownloadThread.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        // A thread still running after the timeout keeps going in the background, but this call
        // already reports failure. For example, a 5-second download returns false here even though
        // the file is written later.
        return !mpdDownloadThread.isAlive() && downloaded[0];
    }

    private boolean mpdFileHttpDownloader(Uri mpdUri) {
        try {
            URL myFileUrl = new URL(mpdUri.toString());
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setRequestProperty("Cookie", cookie);
            // Connect and read limits are 3 s each, but the whole call is also capped by the 3 s
            // join in mpdDownload.
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(3 * 1000);
            conn.connect();
            // try-with-resources closes the stream before the finally block disconnects.
            try (InputStream input = new BufferedInputStream(conn.getInputStream())) {

                // If mpdFilePath is null, File throws here and the catch-all below logs it, and
                // the download reports failure.
                File file = new File(mpdFilePath);
                try (OutputStream output = new FileOutputStream(file)) {

                    byte data[] = new byte[1024];
                    int count;
                    // Copies in 1 KB chunks until read signals end of stream with -1.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }
            } finally {
                conn.disconnect();
            }
            // Reached only after the whole body has been copied and flushed.
            return true;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every failure is printed and reduced to false, so the caller only learns success or
        // failure.
        return false;
    }

    public WelmeLixMpegDashInfo(Context context, Uri uri) {
        // Returns null when shared storage isn't available, leaving mpdFilePath null.
        File externalDir = context.getExternalFilesDir(null);
        if( null != externalDir ) {
            // Instances built with the same context write to the same path, so each download
            // overwrites the previous file.
            mpdFilePath = AppUtils.concat(externalDir.getAbsolutePath(), "/stream.mpd");
        }
        mpdURI = uri;
    }

    private void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * A null payload returns without touching the maps, so a manifest with no "Info=" line
     * finishes extraction without an error.
     */
    private void parseWelmeLixMPDInfo( String base64StringWithJsonTrackSize ) throws WelmelixDrmException {
        if (base64StringWithJsonTrackSize == null) {
            return;
        }

        try {
            byte[] decodedBytes = Base64.decode(base64StringWithJsonTrackSize, Base64.NO_WRAP);

            JSONObject all_trackObject = new JSONObject(new String(decodedBytes, StandardCharsets.UTF_8));

            // parsingJsonString yields "" for absent keys, so missing metadata shows up as empty
            // values rather than failing.
            mpdMetaMap.put("version", parsingJsonString(all_trackObject, "version"));
            mpdMetaMap.put("duration", parsingJsonString(all_trackObject, "duration"));
            mpdMetaMap.put("output_format", parsingJsonString(all_trackObject, "output_format"));

            // "tracks" is fetched as text and parsed again. A nested object comes back as its JSON
            // text, while a missing key gives "", which makes JSONObject throw.
            JSONObject jsonTrackObject = new JSONObject(
                parsingJsonString(all_trackObject, "tracks")
            );

            if( jsonTrackObject.has("audio")){
                JSONArray audioJSONArray = jsonTrackObject.getJSONArray("audio");

                for (int index = 0; index < audioJSONArray.length(); index++) {
                    JSONObject object = audioJSONArray.getJSONObject(index);
                    String language = parsingJsonString(object, "language");
                    String size = parsingJsonString(object, "size");
                    audioLanguageSizeMap.put(language, size);
                }
            }

            if( jsonTrackObject.has("text")){
                JSONArray textJSONArray = jsonTrackObject.getJSONArray("text");

                for (int index = 0; index < textJSONArray.length(); index++) {
                    JSONObject object = textJSONArray.getJSONObject(index);
                    String language = parsingJsonString(object, "language");
                    String size = parsingJsonString(object, "size");
                    subtitleLanguageSizeMap.put(language, size);
                }
            }

            if( jsonTrackObject.has("video")){
                // Collected unordered first, then copied into key order below.
                Map<String, String> videoBitrateMap = new HashMap<String, String>();
                JSONArray videoJSONArray = jsonTrackObject.getJSONArray("video");

                for (int index = 0; index < videoJSONArray.length(); index++) {
                    JSONObject object = videoJSONArray.getJSONObject(index);
                    String resolution = parsingJsonString(object, "resolution");
                    String size = parsingJsonString(object, "size");
                    String bitrate = parsingJsonString(object, "bitrate");
                    videoResolutionSizeMap.put(resolution, size);
                    videoBitrateMap.put(bitrate, size);
                }
                // Keys are compared as strings, so "1000" sorts before "800".
                videoBitrateSizeMap = sortMapByKey(videoBitrateMap);
            }

        } catch (JSONException e) {
            // Maps filled before the failing entry keep their partial contents.
            throw new WelmelixDrmException(e);
        }
    }

    /**
     * Scans lines until one contains "Info=" or the MPD start tag is reached. It returns null on
     * any file error or when no payload line is found.
     */
    private String readWelmeLixMPDInfo(String mpdFilePath) {
        String strWelmeLixMPDInfo = null;
        try {
            BufferedReader bufferReader = new BufferedReader(new FileReader(mpdFilePath));
            String stringLine;
            int startStrPos = 0;
            int endStrPos = 0;
            while ((stringLine = bufferReader.readLine()) != null) {
                // Only the first "Info=" on the line counts.
                startStrPos = stringLine.indexOf("Info=");
                if (startStrPos != -1) {
                    endStrPos = stringLine.lastIndexOf("-->");
                    // Skips the five characters of "Info=" and stops at the last "-->" on the
                    // line. For example, "<!--Info=abc-->" gives "abc". A comment that doesn't
                    // close on that same line gives null.
                    if (endStrPos >= startStrPos + 5) {
                        strWelmeLixMPDInfo = stringLine.substring((startStrPos + 5), endStrPos);
                    }
                    break;
                }
                // Arrive Start tag, terminate while - loop
                if (stringLine.indexOf("<MPD xmlns=") != -1) {
                    break;
                }
            }
            bufferReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return strWelmeLixMPDInfo;
    }

    /**
     * Returns an insertion-ordered copy whose iteration follows ascending key string order.
     */
    private LinkedHashMap<String, String> sortMapByKey(Map<String, String> map) {

        List<Map.Entry<String, String>> entries = new LinkedList<>(map.entrySet());
        Collections.sort(entries, (lhs, rhs)-> lhs.getKey().compareTo(rhs.getKey()));
        LinkedHashMap<String, String> result = new LinkedHashMap<>();

        for (Map.Entry<String, String> entry : entries) {
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }

    /**
     * Returns "" when the key is missing or can't be read as a string, after printing the error.
     */
    private String parsingJsonString(JSONObject object, String key) {
        String value=new String("");
        try {
            value = object.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Call this before any getter. A failed or timed-out download throws the network message, and
     * a parse error is rethrown with a fixed message while the original is only printed.
     */
    public void extractWelmeLixMPDSizeInfo() throws WelmelixDrmException {
        boolean mpddownload = mpdDownload();

        if( !mpddownload ) {
            throw new WelmelixDrmException("Please check if the URL is not valid or the network status is unstable.");
        }

        // The raw payload is stored even if parsing it fails afterwards.
        String strWelmeLixMPDTracksInfo = mpdAllTrackSizeInfo = readWelmeLixMPDInfo( mpdFilePath );

        try {
            parseWelmeLixMPDInfo(strWelmeLixMPDTracksInfo);
        } catch (WelmelixDrmException e) {
            e.printStackTrace();
            throw new WelmelixDrmException("There is no size information in the MPD file, or there is a problem reading the JSON.");
        }
    }

    /**
     * Each getter writes one line per map entry, ending in a newline. Order is the map's own: hash
     * order here, ascending key string for bitrates.
     */
    public String getVideoResolutionSize() {
        return mapToString( videoResolutionSizeMap );
    }

    public String getAllTrackInfo() {
        return mpdAllTrackSizeInfo;
    }

    public String getVideoBitrateSize() {
        return mapToString( videoBitrateSizeMap );
    }

    public String getAudioLanguageSize() {
        return mapToString( audioLanguageSizeMap );
    }

    public String getSubtitleLanguageSize() {
        return mapToString( subtitleLanguageSizeMap );
    }

    public String getMPDWelmeLixMeta() {
        return mapToString( mpdMetaMap );
    }

    /**
     * An empty map yields an empty string.
     */
    private String mapToString(Map<String,String> map) {
        StringBuilder stringBuilder = new StringBuilder();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            stringBuilder.append( (entry.getKey() + " : " + entry.getValue()) );
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }
}
