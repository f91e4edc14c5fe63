// Stand-in for the app's API server: studying a course. Its study page (get_basic_data: the user's
// price and purchase, the tiles that its content makes, the subjects), the layers under a tile
// (get_master_data: the overview, the course's units, then the tests, videos or notes of a unit a
// page at a time, tests filtered by the user's attempts), the hierarchy of a multi-subject course
// (units and chapters of a subject, topics and sub-topics of a chapter, a topic's content), the
// practice tabs (courses by category and course type), a course's study lists (articles, videos,
// notes, quizzes), video feedback and watch time. Content the user hasn't bought is locked,
// except a free course and a course's first unit.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import static server.Api.fail;
import static server.Api.ok;
import static server.Api.str;

final class Study {
    private static final String PATH = "data_model/courses/";
    private static final int PAGE = 10;
    /** The tiles a course's content makes: type, name, and the route its revert_api's third field gives. */
    private static final String[][] TILES = {{"video", "Videos", "2"}, {"test", "Tests", "1"}, {"pdf", "Notes", "3"}};
    private static final Map<String, String> SOURCES = Map.of("video", "videos", "test", "tests", "pdf", "articles", "concept", "articles");

    private final Store store;
    private final Api api;
    private final Courses courses;
    /** Per user and video, the seconds watched and left; and the feedback given, oldest first. */
    private final Map<String, JsonObject> watched = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    Study(Store store, Api api, Courses courses) {
        this.store = store;
        this.api = api;
        this.courses = courses;
    }

    void register(BiConsumer<String, Courses.Handler> routes) {
        routes.accept(PATH + "exam/get_basic_data", this::basic);
        routes.accept(PATH + "exam/get_master_data", this::master);
        routes.accept("data_model/hierarchy/get_unit_chapter", this::units);
        routes.accept("data_model/hierarchy/get_topic_subtopic", this::topics);
        routes.accept(PATH + "exam/video_feedback", this::feedback);
        routes.accept(PATH + "course/update_video_view_time", this::watchTime);
        routes.accept(PATH + "course/get_landing_page_data_exam", this::practice);
        routes.accept(PATH + "course/get_all_category_data_exam", this::practiceCategory);
        routes.accept(PATH + "course/get_course_meta", this::meta);
    }

    // --- a course's study page ---

    private JsonObject basic(Map<String, String> p, JsonObject user) {
        JsonObject course = store.find("courses", get(p, "id"));
        if (course == null) {
            return fail("This course is no longer available.");
        }
        JsonObject basic = courses.row(course, user);
        basic.addProperty("description", str(course, "description"));
        basic.addProperty("image_icon", str(course, "cover_image"));
        basic.addProperty("l_text", count(course, "video") + " Videos");
        basic.addProperty("r_text", count(course, "test") + " Tests");
        basic.addProperty("combo_course_ids", "");
        basic.addProperty("color_code", str(store.find("streams", str(course, "stream")), "color"));
        JsonObject out = new JsonObject();
        out.add("basic", basic);
        out.addProperty("is_purchased", owns(user, course) ? "1" : "0");
        JsonObject topic = topic(course, get(p, "topic_id"));
        out.add("tiles", topic == null ? tiles(course) : topicTiles(course, topic, user));
        JsonArray subjects = new JsonArray();
        for (String id : subjectIds(course)) {
            JsonObject subject = store.find("subjects", id);
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("name", str(subject, "name"));
            row.addProperty("color", str(subject, "color"));
            row.addProperty("image", "");
            row.addProperty("is_live", "0");
            subjects.add(row);
        }
        out.add("subjects", subjects);
        return ok("", out);
    }

    private JsonArray tiles(JsonObject course) {
        JsonArray tiles = new JsonArray();
        tiles.add(tile("1", "overview", "Overview", "0", 1));
        for (int i = 0; i < TILES.length; i++) {
            int count = count(course, TILES[i][0]);
            if (count > 0) {
                tiles.add(tile(String.valueOf(i + 2), TILES[i][0], TILES[i][1], TILES[i][2], count));
            }
        }
        return tiles;
    }

    private static JsonObject tile(String id, String type, String name, String route, int count) {
        JsonObject tile = new JsonObject();
        tile.addProperty("id", id);
        tile.addProperty("type", type);
        tile.addProperty("tile_name", name);
        tile.addProperty("revert_api", type + "#" + id + "#" + route);
        tile.addProperty("count", String.valueOf(count));
        tile.addProperty("c_code", "");
        return tile;
    }

    /** A topic's content for its detail page: one tile per kind, each with its list. */
    private JsonArray topicTiles(JsonObject course, JsonObject topic, JsonObject user) {
        JsonArray tiles = new JsonArray();
        String[][] kinds = {{"video", "Videos"}, {"test", "Tests"}, {"concept", "Concepts"}};
        for (int i = 0; i < kinds.length; i++) {
            JsonArray list = new JsonArray();
            for (JsonObject item : items(topic, kinds[i][0])) {
                list.add(item(course, kinds[i][0], item, str(topic, "id"), false, user));
            }
            JsonObject tile = tile(String.valueOf(i + 2), kinds[i][0], kinds[i][1], "3", list.size());
            tile.add("list", list);
            tiles.add(tile);
        }
        return tiles;
    }

    // --- the layers under a tile ---

    private JsonObject master(Map<String, String> p, JsonObject user) {
        JsonObject course = store.find("courses", get(p, "id"));
        String type = get(p, "tile_type");
        if (course == null) {
            return fail("This course is no longer available.");
        }
        if ("overview".equals(type)) {
            return ok("", overview(course));
        }
        if (!SOURCES.containsKey(type)) {
            return fail("There is nothing here yet.");
        }
        if (!"3".equals(get(p, "layer"))) {
            // the units that hold this kind of content, one row each
            JsonArray rows = new JsonArray();
            for (JsonObject unit : units(course)) {
                int count = items(unit, type).size();
                if (count > 0 && (get(p, "main_id").isEmpty() || "0".equals(get(p, "main_id")) || get(p, "main_id").equals(id(unit)))) {
                    JsonObject total = new JsonObject();
                    total.addProperty("id", type);
                    total.addProperty("text", "test".equals(type) ? "Mock tests" : "video".equals(type) ? "Videos" : "Notes");
                    total.addProperty("count", String.valueOf(count));
                    JsonArray totals = new JsonArray();
                    totals.add(total);
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id(unit));
                    row.addProperty("main_id", id(unit));
                    row.addProperty("title", name(unit));
                    row.addProperty("text", name(unit));
                    row.addProperty("count", String.valueOf(count));
                    row.addProperty("is_live", "0");
                    row.add("total", totals);
                    rows.add(row);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("layer", get(p, "layer").isEmpty() ? "1" : get(p, "layer"));
            out.add("list", rows);
            return rows.isEmpty() ? fail("There is nothing here yet.") : ok("", out);
        }
        // layer 3: the content of one unit ("" for all), a page at a time; tests by the user's attempts
        List<JsonObject> found = new ArrayList<>();
        boolean first = true;
        for (JsonObject unit : units(course)) {
            String main = get(p, "main_id");
            if (main.isEmpty() || "0".equals(main) || main.equals(id(unit))) {
                for (JsonObject item : items(unit, type)) {
                    JsonObject row = item(course, type, item, id(unit), first, user);
                    if (!"test".equals(type) || matches(row, get(p, "filter_type"))) {
                        found.add(row);
                    }
                }
            }
            first = false;
        }
        int page = Math.max(1, number(get(p, "page")));
        JsonArray list = new JsonArray();
        found.stream().skip((long) (page - 1) * PAGE).limit(PAGE).forEach(list::add);
        return ok("", Api.wrap("list", list));
    }

    /** The test filter: "1" taken, "2" released (not started yet), "3" paused; anything else all. */
    private static boolean matches(JsonObject test, String filter) {
        switch (filter) {
            case "1":
                return "1".equals(str(test, "state"));
            case "2":
                return str(test, "state").isEmpty();
            case "3":
                return "0".equals(str(test, "state"));
            default:
                return true;
        }
    }

    /** One item as the lists read it: a test's basic info, a video or a note (a PDF), or a concept. */
    private JsonObject item(JsonObject course, String type, JsonObject entry, String unitId, boolean free, JsonObject user) {
        JsonObject source = source(type, entry);
        boolean locked = !free && !owns(user, course) && !"0".equals(str(courses.row(course, user), "course_sp"));
        JsonObject out;
        if ("test".equals(type)) {
            JsonObject latest = user == null ? null : store.attempts.latest(str(user, "id"), str(source, "id"));
            boolean subjective = source.has("files");
            out = subjective ? store.attempts.subjectiveInfo(source, str(user, "id")) : store.attempts.basicInfo(source, latest);
            JsonObject result = "1".equals(str(latest, "state")) ? store.attempts.result(latest) : null;
            for (String field : List.of("correct_count", "incorrect_count", "marks")) {
                out.addProperty(field, result == null ? "0" : str(result, field));
            }
            out.addProperty("test_code", "");
            // open since the start of the day before (seconds, as the test rows read it)
            out.addProperty("start_date", String.valueOf(System.currentTimeMillis() / 1000 / 86400 * 86400 - 86400));
            out.addProperty("end_date", "");
            out.addProperty("set_type", subjective ? "3" : "0");
            out.addProperty("lang_id", "1");
        } else if ("video".equals(type)) {
            out = api.video(source);
            out.addProperty("file_type", "3");
            out.addProperty("is_live", source.has("is_live") ? str(source, "is_live") : "0");
            out.addProperty("is_vod", "1");
            // a video that the curriculum lets learners download comes in one quality, the file host's file
            out.addProperty("is_download", "1".equals(str(entry, "is_download")) ? "1" : "0");
            if ("1".equals(str(entry, "is_download"))) {
                JsonObject quality = new JsonObject();
                quality.addProperty("name", "Original");
                quality.addProperty("size", str(source, "video_length") + " KB");
                quality.addProperty("url", str(out, "file_url"));
                JsonArray qualities = new JsonArray();
                qualities.add(quality);
                out.add("encrypted_urls", qualities);
            }
            out.addProperty("live_on", "0");
            // a video may be watched for three times its length; the app reports what is left
            String allowed = String.valueOf(3 * number(str(source, "video_length")));
            JsonObject time = user == null ? null : watched.get(str(user, "id") + "/" + str(source, "id"));
            out.addProperty("playtime", allowed);
            out.addProperty("remaining_time", time == null ? allowed : str(time, "left_time"));
        } else {
            out = new JsonObject();
            out.addProperty("id", str(source, "id"));
            out.addProperty("title", str(source, "title"));
            out.addProperty("description", str(source, "text"));
            out.addProperty("thumbnail_url", str(source, "image"));
            out.addProperty("file_url", "https://api.learning-portal.example/pdf/" + str(source, "id") + ".pdf");
            out.addProperty("file_type", "7");
            out.addProperty("topic_id", unitId);
            out.addProperty("c_code", "");
        }
        out.addProperty("is_locked", locked ? "1" : "0");
        return out;
    }

    /** The item's video, note or test (a subjective one too). */
    private JsonObject source(String type, JsonObject item) {
        JsonObject found = store.find(SOURCES.get(type), str(item, "id"));
        return found == null && "test".equals(type) ? store.find("subjective_tests", str(item, "id")) : found;
    }

    /** The course overview: about, what it gives, curriculum, experts and FAQ, with Hindi headings in the _2 fields. */
    private JsonObject overview(JsonObject course) {
        JsonObject out = new JsonObject();
        out.addProperty("visibility", "0");
        String[][] headings = {{"About this course", "इस कोर्स के बारे में"}, {"What you get", "आपको क्या मिलेगा"},
                {"Curriculum", "पाठ्यक्रम"}, {"Experts", "विशेषज्ञ"}, {"Frequently asked questions", "अक्सर पूछे जाने वाले प्रश्न"}};
        for (int lang = 0; lang < 2; lang++) {
            String suffix = lang == 0 ? "" : "_2";
            JsonObject about = section(headings[0][lang]);
            about.addProperty("data", str(course, "description"));
            out.add("description" + suffix, about);
            JsonObject gains = section(headings[1][lang]);
            JsonArray points = new JsonArray();
            for (String point : str(course, "course_attribute").split(",")) {
                points.add(point.trim());
            }
            gains.add("data", points);
            out.add("advantage" + suffix, gains);
            JsonObject curriculum = section(headings[2][lang]);
            JsonArray units = new JsonArray();
            for (JsonObject unit : units(course)) {
                JsonObject row = new JsonObject();
                row.addProperty("heading", name(unit));
                row.addProperty("type", "1");
                List<String> titles = new ArrayList<>();
                for (String type : List.of("video", "test", "pdf")) {
                    items(unit, type).forEach(item -> titles.add(str(source(type, item), "title")));
                }
                row.addProperty("description", String.join(", ", titles));
                units.add(row);
            }
            curriculum.add("data", units);
            out.add("curriculum" + suffix, curriculum);
            JsonObject experts = section(headings[3][lang]);
            JsonArray people = new JsonArray();
            JsonObject instructor = store.users.get(str(course, "instructor"));
            if (instructor != null) {
                JsonObject person = new JsonObject();
                for (String field : List.of("id", "name", "profile_picture", "speciality")) {
                    person.addProperty(field, str(instructor, field));
                }
                person.addProperty("designation", str(instructor, "about"));
                people.add(person);
            }
            experts.add("data", people);
            out.add("instructor_info" + suffix, experts);
            JsonObject faq = section(headings[4][lang]);
            faq.add("data", course.has("faq") ? course.get("faq").deepCopy() : new JsonArray());
            out.add("faq" + suffix, faq);
        }
        return out;
    }

    private static JsonObject section(String heading) {
        JsonObject section = new JsonObject();
        section.addProperty("heading", heading);
        return section;
    }

    // --- a multi-subject course: subjects, units and chapters, topics and sub-topics ---

    private JsonObject units(Map<String, String> p, JsonObject user) {
        JsonObject course = store.find("courses", get(p, "course_id"));
        JsonArray out = new JsonArray();
        for (JsonElement unit : hierarchy(course)) {
            if (str(unit.getAsJsonObject(), "subject").equals(get(p, "subject_id"))) {
                JsonObject row = node(unit.getAsJsonObject());
                JsonArray chapters = new JsonArray();
                for (JsonElement chapter : unit.getAsJsonObject().getAsJsonArray("chapters")) {
                    JsonObject item = node(chapter.getAsJsonObject());
                    item.addProperty("image", "");
                    chapters.add(item);
                }
                row.add("chapter", chapters);
                out.add(row);
            }
        }
        return out.isEmpty() ? fail("There are no units in this subject yet.") : ok("", out);
    }

    /** The topics of a chapter, or of all the chapters of a subject (a course that skips chapters). */
    private JsonObject topics(Map<String, String> p, JsonObject user) {
        JsonObject course = store.find("courses", get(p, "course_id"));
        String parent = get(p, "chapter_id");
        JsonArray out = new JsonArray();
        for (JsonElement unit : hierarchy(course)) {
            for (JsonElement chapter : unit.getAsJsonObject().getAsJsonArray("chapters")) {
                if (parent.equals(str(chapter.getAsJsonObject(), "id")) || parent.equals(str(unit.getAsJsonObject(), "subject"))) {
                    for (JsonElement topic : chapter.getAsJsonObject().getAsJsonArray("topics")) {
                        JsonObject row = node(topic.getAsJsonObject());
                        JsonArray subTopics = new JsonArray();
                        for (JsonElement sub : topic.getAsJsonObject().getAsJsonArray("sub_topics")) {
                            subTopics.add(node(sub.getAsJsonObject()));
                        }
                        row.add("sub_topic", subTopics);
                        out.add(row);
                    }
                }
            }
        }
        return out.isEmpty() ? fail("There are no topics here yet.") : ok("", out);
    }

    private static JsonObject node(JsonObject seed) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(seed, "id"));
        row.addProperty("name", str(seed, "name"));
        row.addProperty("is_live", "0");
        return row;
    }

    // --- video feedback and watch time ---

    private JsonObject feedback(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        if (store.find("videos", get(p, "video_id")) == null) {
            return fail("This video is no longer available.");
        }
        if (!List.of("1", "2", "3").contains(get(p, "rating"))) {
            return fail("Please rate the video.");
        }
        JsonObject given = new JsonObject();
        given.addProperty("user_id", str(user, "id"));
        given.addProperty("video_id", get(p, "video_id"));
        given.addProperty("rating", get(p, "rating"));
        given.addProperty("main_id", get(p, "main_id"));
        feedback.add(given);
        return ok("Thank you for your feedback.", null);
    }

    private JsonObject watchTime(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        if (store.find("videos", get(p, "video_id")) == null) {
            return fail("This video is no longer available.");
        }
        JsonObject time = new JsonObject();
        time.addProperty("total_time", get(p, "total_time"));
        time.addProperty("left_time", get(p, "left_time"));
        watched.put(str(user, "id") + "/" + get(p, "video_id"), time);
        return ok("", Api.wrap("time_left", new JsonPrimitive(String.valueOf(number(get(p, "left_time"))))));
    }

    // --- practice: courses by category and course type ---

    /** A stream's sub-streams (every stream's for none), each with its courses of the course type (one tab of the practice screen). */
    private JsonObject practice(Map<String, String> p, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement item : store.list("sub_streams")) {
            JsonObject category = item.getAsJsonObject();
            if (get(p, "main_cat").isEmpty() || str(category, "parent_id").equals(get(p, "main_cat"))) {
                JsonArray rows = courseRows(user, get(p, "course_type"), str(category, "id"));
                if (!rows.isEmpty()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("id", str(category, "id"));
                    info.addProperty("name", str(category, "text_name"));
                    info.addProperty("color", str(category, "color"));
                    info.addProperty("color_font", "#FFFFFF");
                    JsonObject data = new JsonObject();
                    data.add("category_info", info);
                    data.add("course_list", rows);
                    out.add(data);
                }
            }
        }
        return out.isEmpty() ? fail("There are no courses here yet.") : ok("", out);
    }

    private JsonObject practiceCategory(Map<String, String> p, JsonObject user) {
        JsonArray rows = courseRows(user, get(p, "course_type"), get(p, "sub_cat"));
        return rows.isEmpty() ? fail("There are no courses here yet.") : ok("", rows);
    }

    private JsonArray courseRows(JsonObject user, String type, String subStream) {
        JsonArray rows = new JsonArray();
        for (JsonElement item : store.list("courses")) {
            JsonObject course = item.getAsJsonObject();
            if (str(course, "sub_stream").equals(subStream) && (type.isEmpty() || str(course, "course_type").equals(type))) {
                rows.add(courses.row(course, user));
            }
        }
        return rows;
    }

    // --- a course's study lists ---

    private JsonObject meta(Map<String, String> p, JsonObject user) {
        JsonObject course = store.find("courses", get(p, "course_id"));
        String kind = get(p, "study_type").replace("study_type_", "");
        Map<String, String> types = Map.of("article", "concept", "concept", "concept", "video", "video", "pdf", "pdf", "quiz", "test");
        if (course == null || !types.containsKey(kind)) {
            return fail("There is nothing to study here yet.");
        }
        String type = types.get(kind);
        List<JsonObject> found = new ArrayList<>();
        long day = 24L * 3600;
        boolean first = true;
        for (JsonObject unit : units(course)) {
            for (JsonObject entry : items(unit, "concept".equals(type) || "pdf".equals(type) ? "pdf" : type)) {
                JsonObject row = item(course, type, entry, id(unit), first, user);
                if ("concept".equals(type)) {
                    row.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000 - found.size() * day));
                    row.add("tags", new JsonArray());
                    row.addProperty("is_bookmarked", "0");
                }
                found.add(row);
            }
            first = false;
        }
        int page = Math.max(1, number(get(p, "page")));
        JsonArray list = new JsonArray();
        found.stream().skip((long) (page - 1) * PAGE).limit(PAGE).forEach(list::add);
        return ok("", Api.wrap("test".equals(type) ? "quiz" : type, list));
    }

    // --- the content: units are the curriculum, or the topics of a multi-subject course ---

    private List<JsonObject> units(JsonObject course) {
        List<JsonObject> units = new ArrayList<>();
        if (course.has("hierarchy")) {
            for (JsonElement unit : course.getAsJsonArray("hierarchy")) {
                for (JsonElement chapter : unit.getAsJsonObject().getAsJsonArray("chapters")) {
                    chapter.getAsJsonObject().getAsJsonArray("topics").forEach(topic -> units.add(topic.getAsJsonObject()));
                }
            }
        } else {
            course.getAsJsonArray("curriculum").forEach(unit -> units.add(unit.getAsJsonObject()));
        }
        return units;
    }

    private static JsonArray hierarchy(JsonObject course) {
        return course != null && course.has("hierarchy") ? course.getAsJsonArray("hierarchy") : new JsonArray();
    }

    /** A topic of a multi-subject course, or null. */
    private JsonObject topic(JsonObject course, String id) {
        for (JsonObject unit : units(course)) {
            if (!id.isEmpty() && course.has("hierarchy") && id.equals(id(unit))) {
                return unit;
            }
        }
        return null;
    }

    private static String id(JsonObject unit) {
        return unit.has("topic_id") ? str(unit, "topic_id") : str(unit, "id");
    }

    private static String name(JsonObject unit) {
        return unit.has("title") ? str(unit, "title") : str(unit, "name");
    }

    /** A unit's entries of a kind; notes and concepts are its articles. */
    private static List<JsonObject> items(JsonObject unit, String type) {
        String kind = "pdf".equals(type) || "concept".equals(type) ? "article" : type;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : unit.getAsJsonArray("items")) {
            if (kind.equals(str(item.getAsJsonObject(), "type"))) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    private int count(JsonObject course, String type) {
        return units(course).stream().mapToInt(unit -> items(unit, type).size()).sum();
    }

    private List<String> subjectIds(JsonObject course) {
        List<String> ids = new ArrayList<>();
        for (JsonElement unit : hierarchy(course)) {
            String subject = str(unit.getAsJsonObject(), "subject");
            if (!ids.contains(subject)) {
                ids.add(subject);
            }
        }
        return ids;
    }

    private boolean owns(JsonObject user, JsonObject course) {
        return user != null && courses.owned(user).containsKey(str(course, "id"));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String get(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value.trim();
    }
}
