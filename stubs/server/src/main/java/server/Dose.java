// Stand-in for the app's API server: the daily dose. A home tab's dose menu (sections of tiles, each
// tile shown when the user's stream has something for it), the dose posts on the fan wall (current
// affairs, reviews, vocab, articles made from the seed's articles, quizzes made from its tests),
// bookmarks, the notes users take on posts, the toppers' desk, and the videos with favourites.
// What users save is kept in memory: bookmarks and favourites on the user, notes here.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import static server.Api.fail;
import static server.Api.ok;
import static server.Api.str;

final class Dose {
    /** Post types that only the dose screens and saved posts show, not the plain feed (which shows quizzes). */
    private static final Set<String> TYPES = Set.of("user_post_type_current_affair", "user_post_type_review", "user_post_type_vocab",
            "user_post_type_article");
    /** Saved posts' filter_type (the app's postTypeArray): the post types each one shows. */
    private static final Map<String, List<String>> SAVED = Map.of("1", List.of("user_post_type_mcq"), "2", List.of("user_post_type_quiz"),
            "3", List.of("user_post_type_video"), "4", List.of("user_post_type_article", "user_post_type_current_affair",
                    "user_post_type_vocab", "user_post_type_review"), "5", List.of("user_post_type_concept"), "7", List.of("user_post_type_normal"));
    private static final long DAY = 24L * 3600 * 1000;
    private static final int PAGE = 20;

    private final Store store;
    private final Api api;
    private final long now = System.currentTimeMillis();
    /** Notes, oldest first. */
    private final List<JsonObject> notes = new ArrayList<>();

    Dose(Store store, Api api) {
        this.store = store;
        this.api = api;
        for (JsonElement seed : store.list("dose_posts")) {
            JsonObject post = seed.getAsJsonObject().deepCopy();
            post.addProperty("creation_time", String.valueOf(now - post.remove("minutes_ago").getAsLong() * 60_000));
            post.add("likes", new JsonArray());
            post.addProperty("comments", "0");
            store.posts.add(post);
        }
    }

    void register(BiConsumer<String, Courses.Handler> routes) {
        routes.accept("data_model/fanwall/master_hit/daily_dose_menu", (p, u) -> menu(get(p, "menu_id"), str(u, "stream")));
        routes.accept("data_model/user/post_bookmarks/add_to_bookmarks", (p, u) -> bookmark(p, user(p, u), true));
        routes.accept("data_model/user/post_bookmarks/remove_from_bookmarks", (p, u) -> bookmark(p, user(p, u), false));
        routes.accept("data_model/notes/notes/notes", (p, u) -> addNote(p, user(p, u)));
        routes.accept("data_model/notes/notes/get_notes_my_notes", (p, u) -> notes(p, user(p, u)));
        routes.accept("data_model/notes/notes/edit_my_notes", (p, u) -> changeNote(p, user(p, u), true));
        routes.accept("data_model/notes/notes/delete_my_notes", (p, u) -> changeNote(p, user(p, u), false));
        routes.accept("data_model/toppers_desk", (p, u) -> toppers());
        routes.accept("data_model/video/video_channel/get_videos_for_tag_list", (p, u) -> videos(p, user(p, u)));
        routes.accept("data_model/video/video_channel/remove_favourite_video", (p, u) -> favourite(p, user(p, u)));
        routes.accept("data_model/video/video_channel/get_favourite_video_list", (p, u) -> {
            p.put("is_favourite", "1");
            return videos(p, user(p, u));
        });
    }

    /** Whether the fan wall shows the post for these parameters: dose posts only when asked for. */
    boolean shows(JsonObject post, Map<String, String> p, JsonObject viewer) {
        String type = str(post, "post_type");
        if ("yes".equals(get(p, "bookmark_request"))) {
            String filter = get(p, "filter_type");
            return bookmarked(viewer, post) && (filter.isEmpty() || SAVED.getOrDefault(filter, List.of()).contains(type));
        }
        String wanted = get(p, "post_searching");
        return (wanted.isEmpty() ? !TYPES.contains(type) : wanted.equals(type))
                && (get(p, "dose_id").isEmpty() || get(p, "dose_id").equals(str(post, "dose_id")));
    }

    /** Whether the post carries this tag (the article tags that the app sends as tag_id). */
    static boolean tagged(JsonObject post, String tag) {
        return post.has("tags") && post.getAsJsonArray("tags").contains(new JsonPrimitive(tag));
    }

    /** Adds to the post as the app reads it what dose posts and bookmarks add. */
    void decorate(JsonObject post, JsonObject out, JsonObject viewer) {
        JsonObject data = out.getAsJsonObject("post_data");
        data.addProperty("post_id", str(post, "id"));
        out.addProperty("is_bookmarked", bookmarked(viewer, post));
        JsonObject article = store.find("articles", str(post, "article_id"));
        JsonObject source = article != null ? article : post;
        if (source.has("title")) {
            out.addProperty("post_headline", str(source, "title"));
            out.addProperty("title", str(source, "title"));
            out.addProperty("display_picture", str(source, "image"));
            data.addProperty("text", str(source, "text"));
        }
        if (post.has("tags")) {
            JsonArray tags = new JsonArray();
            post.getAsJsonArray("tags").forEach(tag -> tags.add(Api.wrap("tag_name", tag)));
            data.add("tag", tags);
        }
        JsonObject test = store.attempts.test(str(post, "quiz_id"));
        if (test != null) {
            JsonObject latest = viewer == null ? null : store.attempts.latest(str(viewer, "id"), str(test, "id"));
            out.addProperty("post_headline", str(test, "title"));
            out.addProperty("quiz_id", str(test, "id"));
            out.addProperty("quiz_no_of_questions", String.valueOf(test.getAsJsonArray("questions").size()));
            out.addProperty("quiz_time", str(test, "minutes"));
            out.addProperty("state", str(latest, "state"));
            // the submitted attempt whose result the post's View results opens
            out.addProperty("test_segment_id", "1".equals(str(latest, "state")) ? str(latest, "id") : "");
        }
    }

    /** The sections of the menu's dose, each with the tiles that have something in the stream. */
    private JsonObject menu(String menuId, String stream) {
        JsonArray sections = new JsonArray();
        for (JsonElement item : store.list("dose_menu")) {
            JsonObject section = item.getAsJsonObject();
            JsonArray tiles = new JsonArray();
            for (JsonElement element : section.getAsJsonArray("tiles")) {
                JsonObject tile = element.getAsJsonObject();
                boolean filled = tile.has("post_type")
                        ? store.posts.stream().anyMatch(post -> str(post, "post_type").equals(str(tile, "post_type")) && inStream(post, stream))
                        : store.list("videos").asList().stream().anyMatch(video -> inStream(video.getAsJsonObject(), stream));
                if (filled) {
                    JsonObject out = new JsonObject();
                    for (String field : List.of("id", "name", "frag_type", "child_type")) {
                        out.addProperty(field, str(tile, field));
                    }
                    out.addProperty("image", "https://cdn.example/img/" + str(tile, "color").replace("#", "") + ".png");
                    tiles.add(out);
                }
            }
            if (str(section, "menu_id").equals(menuId) && tiles.size() > 0) {
                JsonObject out = new JsonObject();
                out.addProperty("name", str(section, "name"));
                out.add("dose_menu", tiles);
                sections.add(out);
            }
        }
        return sections.isEmpty() ? fail("There is no daily dose for this menu yet.") : ok("", sections);
    }

    private JsonObject bookmark(Map<String, String> p, JsonObject user, boolean add) {
        if (user == null) {
            return Api.signInFirst();
        }
        JsonObject post = post(get(p, "post_id"));
        if (post == null) {
            return fail("No such post.");
        }
        if (!user.has("bookmarks")) {
            user.add("bookmarks", new JsonArray());
        }
        JsonArray saved = user.getAsJsonArray("bookmarks");
        if (add == saved.contains(post.get("id"))) {
            return fail(add ? "This post is already in your bookmarks." : "This post is not in your bookmarks.");
        }
        if (add) {
            saved.add(post.get("id"));
        } else {
            saved.remove(post.get("id"));
        }
        return ok(add ? "Added to your bookmarks." : "Removed from your bookmarks.", api.post(post, store.users.get(str(post, "user_id")), user));
    }

    private JsonObject addNote(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        JsonObject post = post(get(p, "post_id"));
        if (post == null) {
            return fail("No such post.");
        }
        if (get(p, "notes").isEmpty()) {
            return fail("Please write your note.");
        }
        JsonObject note = new JsonObject();
        note.addProperty("id", String.valueOf(notes.isEmpty() ? 1 : Long.parseLong(str(notes.get(notes.size() - 1), "id")) + 1));
        note.addProperty("user_id", str(user, "id"));
        note.addProperty("post_id", str(post, "id"));
        note.addProperty("note_data", get(p, "notes"));
        note.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        notes.add(note);
        return ok("Your note is saved.", note);
    }

    /** The user's notes, newest first, a page at a time after last_post_id, each with its post. */
    private JsonObject notes(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        String after = get(p, "last_post_id");
        JsonArray page = new JsonArray();
        for (int i = notes.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            JsonObject note = notes.get(i);
            if (str(note, "user_id").equals(str(user, "id")) && (after.isEmpty() || Long.parseLong(str(note, "id")) < Long.parseLong(after.replaceAll("\\D", "0")))) {
                JsonObject post = post(str(note, "post_id"));
                JsonObject out = note.deepCopy();
                out.remove("user_id");
                out.add("article_data", api.post(post, store.users.get(str(post, "user_id")), user));
                page.add(out);
            }
        }
        return page.isEmpty() && after.isEmpty() ? fail("You have not taken any notes yet.") : ok("", page);
    }

    private JsonObject changeNote(Map<String, String> p, JsonObject user, boolean edit) {
        if (user == null) {
            return Api.signInFirst();
        }
        JsonObject note = notes.stream().filter(n -> str(n, "id").equals(get(p, "note_id")) && str(n, "user_id").equals(str(user, "id")))
                .findFirst().orElse(null);
        if (note == null) {
            return fail("No such note.");
        }
        if (!edit) {
            notes.remove(note);
            return ok("Your note is deleted.", null);
        }
        if (get(p, "notes").isEmpty()) {
            return fail("Please write your note.");
        }
        note.addProperty("note_data", get(p, "notes"));
        return ok("Your note is updated.", null);
    }

    private JsonObject toppers() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement seed : store.list("toppers_desk")) {
            JsonObject item = seed.getAsJsonObject().deepCopy();
            item.addProperty("created", String.valueOf(now - item.remove("days_ago").getAsLong() * DAY));
            items.add(item);
        }
        items.sort(Comparator.comparingLong((JsonObject item) -> Long.parseLong(str(item, "created"))).reversed());
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return ok("", out);
    }

    /**
     * The videos of the user's stream (or of main_cat_id), newest first (most viewed first for
     * sort_by "views"): of one subject (tag_id, "0" for all), the others of one video's subject
     * (video_id) or the favourites (is_favourite "1"), a page after last_video_id.
     */
    private JsonObject videos(Map<String, String> p, JsonObject user) {
        String stream = get(p, "main_cat_id").isEmpty() ? str(user, "stream") : get(p, "main_cat_id");
        String tag = get(p, "tag_id").equals("0") ? "" : get(p, "tag_id");
        JsonObject shown = store.find("videos", get(p, "video_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.list("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (Videos.onChannel(video) && (shown == null ? inStream(video, stream) && (tag.isEmpty() || tag.equals(str(video, "subject")))
                    : str(shown, "subject").equals(str(video, "subject")) && shown != video) && (!"1".equals(get(p, "is_favourite")) || favourite(user, video))) {
                found.add(video);
            }
        }
        found.sort("views".equals(get(p, "sort_by")) ? Comparator.comparingLong(video -> -Long.parseLong(str(video, "views")))
                : Comparator.comparingLong(video -> video.get("days_ago").getAsLong()));
        JsonArray page = new JsonArray();
        boolean started = get(p, "last_video_id").isEmpty();
        for (JsonObject video : found) {
            if (started && page.size() < PAGE) {
                JsonObject out = api.video(video);
                out.addProperty("creation_time", String.valueOf(now - video.get("days_ago").getAsLong() * DAY));
                out.addProperty("is_favourite", favourite(user, video) ? "1" : "0");
                Videos.personal(out, video, user);
                page.add(out);
            }
            started = started || str(video, "id").equals(get(p, "last_video_id"));
        }
        return page.isEmpty() ? fail("No videos found.") : ok("", page);
    }

    /** Both the app's add and remove go through remove_favourite_video, so it turns the favourite over. */
    private JsonObject favourite(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        JsonObject video = store.find("videos", get(p, "video_id"));
        if (video == null) {
            return fail("No such video.");
        }
        if (!user.has("favourite_videos")) {
            user.add("favourite_videos", new JsonArray());
        }
        JsonArray favourites = user.getAsJsonArray("favourite_videos");
        boolean add = !favourites.remove(video.get("id"));
        if (add) {
            favourites.add(video.get("id"));
        }
        return ok(add ? "Added to your favourites." : "Removed from your favourites.", Api.wrap("is_favourite", new JsonPrimitive(add ? "1" : "0")));
    }

    private JsonObject post(String id) {
        return store.posts.stream().filter(post -> str(post, "id").equals(id)).findFirst().orElse(null);
    }

    private JsonObject user(Map<String, String> p, JsonObject user) {
        return user != null ? user : store.users.get(get(p, "user_id"));
    }

    private static boolean bookmarked(JsonObject viewer, JsonObject post) {
        return viewer != null && viewer.has("bookmarks") && viewer.getAsJsonArray("bookmarks").contains(post.get("id"));
    }

    private static boolean favourite(JsonObject user, JsonObject video) {
        return user != null && user.has("favourite_videos") && user.getAsJsonArray("favourite_videos").contains(video.get("id"));
    }

    private static boolean inStream(JsonObject item, String stream) {
        return stream.isEmpty() || str(item, "stream").isEmpty() || stream.equals(str(item, "stream"));
    }

    private static String get(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value.trim();
    }
}
