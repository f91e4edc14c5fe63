// Stand-in for the app's API server: what users do with a video. One video's page, likes, views,
// comments (with replies, edits and deletes), the stream link of a protected video, the video
// sliders and the subjects that have videos. Every video carries a token: its first 16 characters
// are the AES key and its last 16 the IV that its file_url and its stream link are encrypted
// with, as the app's CryptoUtils reads them. What users do is kept in memory, on the video.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;
import static server.Api.fail;
import static server.Api.ok;
import static server.Api.str;

final class Videos {
    private static final String PATH = "data_model/video/";
    private static final long DAY = 24L * 3600 * 1000;
    private static final long START = System.currentTimeMillis();
    private static final int PAGE = 10;
    private static final byte[] SECRET = new byte[32];

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    private final Store store;
    private final Api api;
    private long lastCommentId;

    Videos(Store store, Api api) {
        this.store = store;
        this.api = api;
    }

    void register(BiConsumer<String, Courses.Handler> routes) {
        routes.accept(PATH + "video_channel/get_single_video_data", this::single);
        routes.accept(PATH + "video_channel/add_video_counter", this::view);
        routes.accept(PATH + "video_like/like_video", (p, u) -> like(p, u, true));
        routes.accept(PATH + "video_like/dislike_video", (p, u) -> like(p, u, false));
        routes.accept(PATH + "video_comment/get_video_comment", this::comments);
        routes.accept(PATH + "video_comment/add_comment", this::addComment);
        routes.accept(PATH + "video_comment/update_comment", (p, u) -> changeComment(p, u, false));
        routes.accept(PATH + "video_comment/delete_comment", (p, u) -> changeComment(p, u, true));
        routes.accept("data_model/fanwall/fan_wall/on_request_create_video_link", this::link);
        routes.accept("data_model/slider/get_slider", this::slider);
        routes.accept("data_model/courses/course/get_subject_by_category", this::subjects);
    }

    /** The fields of a video that are the same for every user (Api.video adds them). */
    static void describe(JsonObject out, JsonObject video) {
        String token = token(str(video, "id"));
        out.addProperty("token", token);
        out.addProperty("file_url", encrypt(str(video, "url"), token));
        out.addProperty("video_type", video.has("video_type") ? str(video, "video_type") : "0");
        out.addProperty("chat_node", str(video, "chat_node"));
        out.addProperty("likes", String.valueOf(list(video, "liked_by").size()));
        out.addProperty("comments", String.valueOf(list(video, "comment_list").size()));
        out.addProperty("allow_comments", "1");
        out.addProperty("is_download", "0");
        out.addProperty("screen_tag", "");
        out.addProperty("featured", "0");
        out.addProperty("is_new", "0");
        if (video.has("days_ago")) {
            out.addProperty("creation_time", String.valueOf(START - video.get("days_ago").getAsLong() * DAY));
        }
    }

    /** Whether the video channel lists the video: a live class (video_type 4) is a course's only. */
    static boolean onChannel(JsonObject video) {
        return !"4".equals(str(video, "video_type"));
    }

    /** What this user has done with the video: liked it, viewed it, made it a favourite. */
    static void personal(JsonObject out, JsonObject video, JsonObject user) {
        String id = str(user, "id");
        out.addProperty("is_like", list(video, "liked_by").contains(text(id)) ? "1" : "0");
        out.addProperty("is_viewed", list(video, "viewed_by").contains(text(id)) ? "1" : "0");
        out.addProperty("is_favourite", user != null && user.has("favourite_videos")
                && user.getAsJsonArray("favourite_videos").contains(video.get("id")) ? "1" : "0");
    }

    /** The token of a video: 32 characters made from its id with this run's secret. */
    static String token(String videoId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(videoId.getBytes(UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 32);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC/PKCS5 with the token's first 16 characters as key and its last 16 as IV, in Base64. */
    static String encrypt(String plain, String token) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(token.substring(0, 16).getBytes(UTF_8), "AES"),
                    new IvParameterSpec(token.substring(token.length() - 16).getBytes(UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A seeded video, or the video of a member's post (Posts keeps those). */
    private JsonObject video(String id) {
        JsonObject video = store.find("videos", id);
        return video != null ? video : store.find("post_videos", id);
    }

    private JsonObject single(Map<String, String> p, JsonObject user) {
        JsonObject video = video(get(p, "video_id"));
        if (video == null) {
            return fail("This video is no longer available.");
        }
        JsonObject out = api.video(video);
        personal(out, video, user);
        return ok("", out);
    }

    /** A user's first view of a video counts once. */
    private JsonObject view(Map<String, String> p, JsonObject user) {
        JsonObject video = video(get(p, "video_id"));
        if (user == null) {
            return Api.signInFirst();
        }
        if (video == null) {
            return fail("This video is no longer available.");
        }
        JsonArray viewers = list(video, "viewed_by");
        if (!viewers.contains(text(str(user, "id")))) {
            viewers.add(str(user, "id"));
            video.addProperty("views", String.valueOf(Long.parseLong(str(video, "views")) + 1));
        }
        return ok("", Api.wrap("views", video.get("views")));
    }

    private JsonObject like(Map<String, String> p, JsonObject user, boolean like) {
        JsonObject video = store.find("videos", get(p, "video_id"));
        if (user == null) {
            return Api.signInFirst();
        }
        if (video == null) {
            return fail("This video is no longer available.");
        }
        JsonArray likers = list(video, "liked_by");
        if (likers.contains(text(str(user, "id"))) == like) {
            return fail(like ? "Video Already liked." : "Video Already Disliked.");
        }
        if (like) {
            likers.add(str(user, "id"));
        } else {
            likers.remove(text(str(user, "id")));
        }
        return ok(like ? "Video liked." : "Video disliked.", Api.wrap("likes", text(String.valueOf(likers.size()))));
    }

    /** A page of the comments on a video (parent_id "0" or none) or of the replies to one comment, newest first. */
    private JsonObject comments(Map<String, String> p, JsonObject user) {
        JsonObject video = store.find("videos", get(p, "video_id"));
        if (video == null) {
            return fail("This video is no longer available.");
        }
        String parent = get(p, "parent_id").isEmpty() ? "0" : get(p, "parent_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : list(video, "comment_list")) {
            if (parent.equals(str(item.getAsJsonObject(), "parent_id"))) {
                found.add(0, item.getAsJsonObject());
            }
        }
        JsonArray page = new JsonArray();
        boolean started = get(p, "last_comment_id").isEmpty();
        for (JsonObject comment : found) {
            if (started && page.size() < PAGE) {
                page.add(comment(video, comment));
            }
            started = started || str(comment, "id").equals(get(p, "last_comment_id"));
        }
        return page.isEmpty() ? fail(found.isEmpty() ? "No comments yet." : "No more comments.") : ok("", page);
    }

    private JsonObject addComment(Map<String, String> p, JsonObject user) {
        JsonObject video = store.find("videos", get(p, "video_id"));
        String parent = get(p, "parent_id").isEmpty() ? "0" : get(p, "parent_id");
        if (user == null) {
            return Api.signInFirst();
        }
        if (video == null) {
            return fail("This video is no longer available.");
        }
        if (get(p, "comment").isEmpty()) {
            return fail("Please write a comment.");
        }
        if (!parent.equals("0") && find(video, parent) == null) {
            return fail("The comment you replied to has been deleted.");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(++lastCommentId));
        comment.addProperty("user_id", str(user, "id"));
        comment.addProperty("parent_id", parent);
        comment.addProperty("comment", get(p, "comment"));
        comment.addProperty("time", String.valueOf(System.currentTimeMillis()));
        list(video, "comment_list").add(comment);
        return ok("Your comment has been posted.", comment(video, comment));
    }

    /** Its writer or a moderator may edit or delete a comment; deleting one deletes its replies. */
    private JsonObject changeComment(Map<String, String> p, JsonObject user, boolean delete) {
        JsonObject video = store.find("videos", get(p, "video_id"));
        JsonObject comment = video == null ? null : find(video, get(p, "comment_id"));
        if (user == null) {
            return Api.signInFirst();
        }
        if (comment == null) {
            return fail("This comment has been deleted.");
        }
        if (!str(comment, "user_id").equals(str(user, "id")) && !"1".equals(str(user, "is_moderate"))) {
            return fail("You can only change your own comments.");
        }
        if (delete) {
            list(video, "comment_list").asList().removeIf(item -> item.equals(comment)
                    || str(item.getAsJsonObject(), "parent_id").equals(str(comment, "id")));
            return ok("Your comment has been deleted.", null);
        }
        if (get(p, "comment").isEmpty()) {
            return fail("Please write a comment.");
        }
        comment.addProperty("comment", get(p, "comment"));
        return ok("Your comment has been updated.", comment(video, comment));
    }

    /**
     * The stream of a video, asked for by its link (URL) or by its encrypted file_url: "link" is the
     * stream itself, "url" the stream encrypted with the video's token, valid for an hour.
     */
    private JsonObject link(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        for (JsonElement item : store.list("videos")) {
            JsonObject video = item.getAsJsonObject();
            String token = token(str(video, "id"));
            if (!get(p, "url").isEmpty() && (get(p, "url").equals(str(video, "url")) || get(p, "url").equals(encrypt(str(video, "url"), token)))) {
                JsonObject data = new JsonObject();
                data.addProperty("link", str(video, "url"));
                data.addProperty("url", encrypt(str(video, "url"), token));
                data.addProperty("token", token);
                data.addProperty("CloudFront-Expires", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
                return ok("", data);
            }
        }
        return fail("This video is not available to stream.");
    }

    /** The banners of the user's stream, as the sliders read them. */
    private JsonObject slider(Map<String, String> p, JsonObject user) {
        JsonArray banners = new JsonArray();
        for (JsonElement item : store.list("banners")) {
            JsonObject banner = item.getAsJsonObject();
            if (str(banner, "stream").isEmpty() || str(banner, "stream").equals(str(user, "stream"))) {
                JsonObject out = new JsonObject();
                out.addProperty("id", str(banner, "id"));
                out.addProperty("image_url", str(banner, "image_link"));
                if (banner.has("course_link")) {
                    out.addProperty("course_id", str(banner, "course_link"));
                }
                banners.add(out);
            }
        }
        return banners.isEmpty() ? fail("No banners.") : ok("", banners);
    }

    /** The subjects of a stream (category_id) that have videos or articles; with is_video_page=1 only those with videos. */
    private JsonObject subjects(Map<String, String> p, JsonObject user) {
        List<String> lists = "1".equals(get(p, "is_video_page")) ? List.of("videos") : List.of("videos", "articles");
        JsonArray subjects = new JsonArray();
        for (JsonElement item : store.list("subjects")) {
            JsonObject subject = item.getAsJsonObject();
            boolean used = lists.stream().anyMatch(name -> store.list(name).asList().stream().anyMatch(content ->
                    str(content.getAsJsonObject(), "subject").equals(str(subject, "id"))
                            && str(content.getAsJsonObject(), "stream").equals(get(p, "category_id"))));
            if (used) {
                JsonObject out = new JsonObject();
                out.addProperty("id", str(subject, "id"));
                out.addProperty("name", str(subject, "name"));
                out.addProperty("colorCode", str(subject, "color"));
                out.addProperty("image", "https://cdn.example/img/" + str(subject, "color").replace("#", "") + ".png");
                subjects.add(out);
            }
        }
        return subjects.isEmpty() ? fail("No subjects have videos yet.") : ok("", subjects);
    }

    private JsonObject comment(JsonObject video, JsonObject comment) {
        JsonObject writer = store.users.get(str(comment, "user_id"));
        JsonObject out = comment.deepCopy();
        out.addProperty("post_id", str(video, "id"));
        out.addProperty("name", str(writer, "name"));
        out.addProperty("profile_picture", str(writer, "profile_picture"));
        out.addProperty("sub_comment_count", String.valueOf(list(video, "comment_list").asList().stream()
                .filter(item -> str(item.getAsJsonObject(), "parent_id").equals(str(comment, "id"))).count()));
        out.add("tagged_people", new JsonArray());
        return out;
    }

    private static JsonObject find(JsonObject video, String commentId) {
        for (JsonElement item : list(video, "comment_list")) {
            if (str(item.getAsJsonObject(), "id").equals(commentId)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** A list kept on the video, made empty the first time. */
    private static JsonArray list(JsonObject video, String name) {
        if (!video.has(name)) {
            video.add(name, new JsonArray());
        }
        return video.getAsJsonArray(name);
    }

    private static JsonElement text(String value) {
        return new JsonPrimitive(value);
    }

    private static String get(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value.trim();
    }
}
