// Stand-in for the file host behind the download links in the data (cdn.example): /video/<id>.mp4
// for each video, /audio/<id>.wav for one whose url is that audio file, and /pdf/<id>.pdf for each
// document of the study material packs and each paper of the subjective tests. A video (or audio
// file) is a placeholder of 1 KiB per second of its video_length: a WAV sound track (8-bit mono at
// 8000 Hz) with no picture, which players can play; a document is a one-page PDF that shows its
// title. Both answer byte ranges, so that downloads can resume. It also stands in for the app's S3
// storage (s3.ap-south-1.amazonaws.com): a PUT stores the body under its path, in memory, and a GET
// of that path answers it, as a GET of media-production/fanwall_videos/<url> answers the file of
// the video with that url, which the app downloads from there; and for YouTube's watch pages
// (www.youtube.com/watch?v=<youtube_id>) of the videos that have a youtube_id, whose stream is the
// video's file. Each video is also a
// protected DASH stream, /dash/<id>/stream.mpd (Widevine-marked, as the DRM library downloads it):
// two video representations of one file each (v1.mp4, v2.mp4: the video's bytes) and an audio one
// of an initialisation segment (init-a1.mp4) and four media segments (seg-a1-<n>.m4s). The
// invoices of paid orders (/invoice/<transaction>-<course>.pdf) are one-page PDFs that Courses
// keeps, as uploads are kept, in the store's files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class FileHost {
    private static final Pattern FILE = Pattern.compile("/(video|audio|pdf)/(\\d+)\\.(mp4|wav|pdf)");
    private static final Pattern DASH = Pattern.compile("/dash/(\\d+)/(stream\\.mpd|v[12]\\.mp4|init-a1\\.mp4|seg-a1-([1-4])\\.m4s)");
    private static final String WIDEVINE = "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final String CHANNEL_VIDEOS = "/media-production/fanwall_videos/";

    private final Store store;

    FileHost(Store store) {
        this.store = store;
    }

    /** Answers a file request and says so; false for any other path. */
    boolean serve(HttpExchange exchange, String path) throws IOException {
        if (exchange.getRequestMethod().equals("PUT") && !path.toLowerCase().contains("/index.php/")) {
            store.files.put(path, exchange.getRequestBody().readAllBytes());
            System.out.println("PUT " + path + " -> 200");
            exchange.sendResponseHeaders(200, -1);
            return true;
        }
        if (path.equals("/watch")) {
            String query = exchange.getRequestURI().getRawQuery();
            String page = watchPage(query == null ? "" : query.replaceAll("(^|.*&)v=([^&]*).*", "$2"));
            System.out.println("GET " + path + "?" + query + " -> " + (page == null ? 404 : 200));
            byte[] html = page == null ? new byte[0] : page.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(page == null ? 404 : 200, html.length == 0 ? -1 : html.length);
            exchange.getResponseBody().write(html);
            return true;
        }
        Matcher file = FILE.matcher(path);
        Matcher dash = DASH.matcher(path);
        byte[] content = store.files.get(path);
        if (content == null && path.startsWith(CHANNEL_VIDEOS)) {
            content = channelVideo(path.substring(CHANNEL_VIDEOS.length()));
        }
        if (content == null && !dash.matches() && (!file.matches() || !file.group(1).equals(Map.of("mp4", "video", "wav", "audio", "pdf", "pdf").get(file.group(3))))) {
            return false;
        }
        if (content == null) {
            content = dash.matches() ? dash(dash.group(1), dash.group(2), dash.group(3)) : file.group(1).equals("pdf") ? pdf(file.group(2)) : video(file.group(2));
        }
        if (content == null) {
            System.out.println(exchange.getRequestMethod() + " " + path + " -> 404");
            exchange.sendResponseHeaders(404, -1);
            return true;
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".wav") ? "audio/wav" : path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".mpd") ? "application/dash+xml" : "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int start = 0;
        int end = content.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher bytes = range == null ? null : RANGE.matcher(range.trim());
        int code = 200;
        if (bytes != null && bytes.matches()) {
            start = (int) Math.min(Long.parseLong(bytes.group(1)), Integer.MAX_VALUE);
            if (!bytes.group(2).isEmpty()) {
                end = (int) Math.min(end, Long.parseLong(bytes.group(2)));
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
                System.out.println(exchange.getRequestMethod() + " " + path + " " + range + " -> 416");
                exchange.sendResponseHeaders(416, -1);
                return true;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + content.length);
        }
        System.out.println(exchange.getRequestMethod() + " " + path + (range == null ? "" : " " + range) + " -> " + code);
        exchange.sendResponseHeaders(code, end - start + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content, start, end - start + 1);
        }
        return true;
    }

    /**
     * YouTube's watch page of the video whose youtube_id this is, or null: the page carries its
     * player response (ytInitialPlayerResponse), whose one stream, with and without sound, is the
     * video's file here.
     */
    private String watchPage(String youtubeId) {
        for (JsonElement item : store.list("videos")) {
            JsonObject video = item.getAsJsonObject();
            if (youtubeId.equals(Api.str(video, "youtube_id"))) {
                JsonObject stream = new JsonObject();
                stream.addProperty("url", "https://cdn.example/video/" + Api.str(video, "id") + ".mp4");
                stream.addProperty("mimeType", "video/mp4");
                JsonArray streams = new JsonArray();
                streams.add(stream);
                JsonObject streaming = new JsonObject();
                streaming.add("formats", streams);
                streaming.add("adaptiveFormats", streams);
                JsonObject details = new JsonObject();
                details.addProperty("videoId", youtubeId);
                details.addProperty("title", Api.str(video, "title"));
                details.addProperty("lengthSeconds", Api.str(video, "video_length"));
                JsonObject response = new JsonObject();
                response.add("streamingData", streaming);
                response.add("videoDetails", details);
                return "<html><head><title>" + Api.str(video, "title") + "</title></head><body><script>var ytInitialPlayerResponse = "
                        + response + ";</script></body></html>";
            }
        }
        return null;
    }

    /** The file of the video whose url this is, or null. */
    private byte[] channelVideo(String url) {
        for (JsonElement item : store.list("videos")) {
            if (url.equals(Api.str(item.getAsJsonObject(), "url"))) {
                return video(Api.str(item.getAsJsonObject(), "id"));
            }
        }
        return null;
    }

    private byte[] video(String id) {
        JsonObject video = store.find("videos", id);
        if (video == null) {
            return null;
        }
        byte[] content = new byte[Integer.parseInt(Api.str(video, "video_length")) * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31 + id.hashCode());
        }
        // a WAV header (8-bit mono PCM at 8000 Hz) in front, so that a player can play the file
        ByteBuffer wav = ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(ISO_8859_1)).putInt(content.length - 8).put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(ISO_8859_1)).putInt(content.length - 44);
        return content;
    }

    /** A part of the video's DASH stream: its manifest, a video track (the whole file) or an audio segment. */
    private byte[] dash(String id, String name, String segment) {
        byte[] video = video(id);
        if (video == null) {
            return null;
        }
        if (name.startsWith("v")) {
            return video;
        }
        if (name.startsWith("init-")) {
            return Arrays.copyOf(video, 44);
        }
        if (segment != null) {
            int quarter = video.length / 4;
            int n = Integer.parseInt(segment);
            return Arrays.copyOfRange(video, (n - 1) * quarter, n == 4 ? video.length : n * quarter);
        }
        ByteBuffer pssh = ByteBuffer.allocate(32).putInt(32).put("pssh".getBytes(ISO_8859_1)).putInt(0);
        UUID uuid = UUID.fromString(WIDEVINE);
        pssh.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).putInt(0);
        int seconds = Integer.parseInt(Api.str(store.find("videos", id), "video_length"));
        String protection = "   <ContentProtection schemeIdUri=\"urn:uuid:" + WIDEVINE + "\"><cenc:pssh>"
                + Base64.getEncoder().encodeToString(pssh.array()) + "</cenc:pssh></ContentProtection>\n";
        return ("<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\""
                + " mediaPresentationDuration=\"PT" + seconds + "S\" minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:full:2011\">\n"
                + " <Period id=\"0\" start=\"PT0S\">\n  <AdaptationSet id=\"0\" contentType=\"video\" mimeType=\"video/mp4\">\n" + protection
                + "   <Representation id=\"v1\" codecs=\"avc1.42c01e\" bandwidth=\"8000\" width=\"640\" height=\"360\"><BaseURL>v1.mp4</BaseURL></Representation>\n"
                + "   <Representation id=\"v2\" codecs=\"avc1.42c01f\" bandwidth=\"16000\" width=\"1280\" height=\"720\"><BaseURL>v2.mp4</BaseURL></Representation>\n"
                + "  </AdaptationSet>\n  <AdaptationSet id=\"1\" contentType=\"audio\" mimeType=\"audio/mp4\">\n" + protection
                + "   <SegmentTemplate timescale=\"1\" duration=\"" + (seconds + 3) / 4 + "\" initialization=\"init-$RepresentationID$.mp4\""
                + " media=\"seg-$RepresentationID$-$Number$.m4s\" startNumber=\"1\"/>\n"
                + "   <Representation id=\"a1\" codecs=\"mp4a.40.2\" bandwidth=\"4000\" audioSamplingRate=\"8000\"/>\n"
                + "  </AdaptationSet>\n </Period>\n</MPD>\n").getBytes(UTF_8);
    }

    private byte[] pdf(String id) {
        for (JsonElement test : store.list("subjective_tests")) {
            for (JsonElement paper : test.getAsJsonObject().getAsJsonArray("files")) {
                if (Api.str(paper.getAsJsonObject(), "id").equals(id)) {
                    return onePage(Api.str(paper.getAsJsonObject(), "title"));
                }
            }
        }
        for (JsonElement pack : store.list("dlp")) {
            for (JsonElement category : pack.getAsJsonObject().getAsJsonArray("categories")) {
                for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("level_2")) {
                    for (JsonElement document : sub.getAsJsonObject().getAsJsonArray("list")) {
                        if (Api.str(document.getAsJsonObject(), "id").equals(id)) {
                            return onePage(Api.str(document.getAsJsonObject(), "title"));
                        }
                    }
                }
            }
        }
        return null;
    }

    /** A one-page PDF with these lines in Helvetica, with its cross-reference table. */
    static byte[] onePage(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 56 760 Td");
        for (int i = 0; i < lines.length; i++) {
            text.append(i == 0 ? " (" : " 0 -28 Td (").append(lines[i].replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj");
        }
        String stream = text.append(" ET").toString();
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(ISO_8859_1);
    }
}
