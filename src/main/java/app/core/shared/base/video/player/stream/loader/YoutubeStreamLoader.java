package app.core.shared.base.video.player.stream.loader;

import android.os.Handler;
import android.os.Looper;

import com.renrolix.academy.app.video.YoutubeExo.YoutubeExtractor.YoutubeExtractor.model.YTMedia;
import com.renrolix.academy.app.video.YoutubeExo.YoutubeExtractor.YoutubeExtractor.model.YTSubtitles;
import com.renrolix.academy.app.video.YoutubeExo.YoutubeExtractor.YoutubeExtractor.model.YoutubeMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import d.i.a.a.v.player.error.PlayerException;

/**
 * Finds the streams of a YouTube video. extract(watchUrl) reads the watch page off the main
 * thread and takes the player response that the page carries (the JSON assigned to
 * ytInitialPlayerResponse): its "formats" (audio and video in one stream) become the muxed list,
 * its "adaptiveFormats" (audio or video alone) the adaptive list, its caption tracks the
 * subtitles, and its videoDetails the meta. Streams whose URL YouTube hides behind a signature
 * cipher are left out. The callback runs on the main thread.
 */
public class YoutubeStreamLoader {

    private static final String PLAYER_RESPONSE = "ytInitialPlayerResponse";

    public interface LoadCallback {
        void onExtracted(List<YTMedia> muxed, List<YTMedia> adaptive, List<YTSubtitles> subtitles, YoutubeMeta meta);

        void onError(PlayerException error);
    }

    private final LoadCallback callback;
    private Handler mainHandler;

    public YoutubeStreamLoader(LoadCallback callback) {
        this.callback = callback;
    }

    public YoutubeStreamLoader prepare() {
        mainHandler = new Handler(Looper.getMainLooper());
        return this;
    }

    public void extract(final String watchUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = playerResponse(download(watchUrl));
                    final List<YTMedia> muxed = streams(response, "formats");
                    final List<YTMedia> adaptive = streams(response, "adaptiveFormats");
                    final List<YTSubtitles> subtitles = subtitles(response);
                    JSONObject details = response.optJSONObject("videoDetails");
                    final YoutubeMeta meta = details == null ? null
                            : new YoutubeMeta(details.optString("videoId"), details.optString("title"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onExtracted(muxed, adaptive, subtitles, meta);
                        }
                    });
                } catch (final IOException | JSONException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new PlayerException(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static String download(String watchUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(watchUrl).openConnection();
        connection.setRequestProperty("Accept-Language", "en");
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("The video page answered " + connection.getResponseCode() + ".");
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                page.write(buffer, 0, n);
            }
            return page.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }

    /** The JSON object assigned to ytInitialPlayerResponse in the page, read up to its closing brace. */
    private static JSONObject playerResponse(String page) throws JSONException {
        int name = page.indexOf(PLAYER_RESPONSE);
        int start = name < 0 ? -1 : page.indexOf('{', name);
        if (start < 0) {
            throw new JSONException("The video page has no player response.");
        }
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < page.length(); i++) {
            char c = page.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return new JSONObject(page.substring(start, i + 1));
            }
        }
        throw new JSONException("The player response of the video page is cut short.");
    }

    private static List<YTMedia> streams(JSONObject response, String kind) {
        List<YTMedia> streams = new ArrayList<>();
        JSONObject data = response.optJSONObject("streamingData");
        JSONArray formats = data == null ? null : data.optJSONArray(kind);
        for (int i = 0; formats != null && i < formats.length(); i++) {
            String url = formats.optJSONObject(i).optString("url");
            if (!url.isEmpty()) {
                streams.add(new YTMedia(url));
            }
        }
        return streams;
    }

    private static List<YTSubtitles> subtitles(JSONObject response) {
        List<YTSubtitles> subtitles = new ArrayList<>();
        JSONObject captions = response.optJSONObject("captions");
        JSONObject list = captions == null ? null : captions.optJSONObject("playerCaptionsTracklistRenderer");
        JSONArray tracks = list == null ? null : list.optJSONArray("captionTracks");
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            JSONObject track = tracks.optJSONObject(i);
            subtitles.add(new YTSubtitles(track.optString("languageCode"), track.optString("baseUrl")));
        }
        return subtitles;
    }
}
