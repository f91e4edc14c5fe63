// Stand-in for the app's API server: the endpoints. Each answer is computed from the request and
// the Store, in the status/message/data envelope that the app's screens read; "status" is a JSON
// boolean (read there both with optString(...).equals("true") and with optBoolean).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class Api {
    private interface Endpoint {
        JsonObject call(Request request);
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s,]+@[^@\\s,]+\\.[^@\\s,]+");
    private static final Pattern LOGIN = Pattern.compile(EMAIL.pattern() + "|\\+?\\d{10,13}");
    private static final Pattern OTP = Pattern.compile("\\d{4,6}");
    private static final Pattern FLAG = Pattern.compile("[01]");
    private static final String ACTIVE_USER = "data_model/user/registration/get_active_user";
    private static final String TEST_RESULT = "data_model/courses/test_series/get_test_series_result";
    private static final String[] USER_FIELDS = {"name", "email", "mobile", "c_code", "password", "is_social", "social_type",
            "social_tokken", "device_type", "device_id", "device_tokken", "profile_picture", "dams_tokken", "user_tokken",
            "gender", "age", "state", "location"};
    private static final int PAGE = 20;
    /** The version list that SearchActivity asks its own address for (no index.php in its path). */
    private static final String ANDROID_VERSIONS = "android/jsonandroid";
    /** Routes whose callers read the answer with Retrofit as a JsonObject, so it goes out as plain JSON. */
    static final Set<String> PLAIN = Set.of("data_model/user/registration/update_device_info", "data_model/user/user_queries/submit_query",
            "data_model/user/user_queries/get_query_replies", "data_model/user/user_queries/submit_query_reply", ANDROID_VERSIONS,
            "data_model/courses/test_series/get_test_series_with_id", "data_model/courses/test_series/save_test", TEST_RESULT,
            "data_model/courses/test_series/bookmark_question", "data_model/courses/test_series/remove_bookmark_question",
            "data_model/courses/test_series/retrieve_subjective_copies", "data_model/courses/test_series/submit_subjective_copies",
            "data_model/hierarchy/get_unit_chapter", "data_model/hierarchy/get_topic_subtopic",
            "data_model/payment_request/get_rsa");
    private static final List<String> NOTIFICATION_TYPES = List.of("post_like_notification", "comment_on_post_notification",
            "tag_notification", "follow_notification", "other_notification");

    private final Store store;
    private final ApiServer server;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Dose dose;

    Api(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
        routes.put("data_model/user/registration/login_authentication", this::login);
        routes.put("data_model/user/registration/dams_auth", this::damsLogin);
        routes.put("data_model/user/registration/partner_login", this::partnerLogin);
        routes.put("data_model/user/registration", this::register);
        routes.put("data_model/user/user_profile/user_profile_with_token", r -> r.user == null ? signInFirst() : ok("", userJson(r.user)));
        routes.put(ACTIVE_USER, this::activeUser);
        routes.put("data_model/user/user_profile/user_logout", this::logout);
        routes.put("data_model/user/mobile_auth/send_verification_otp", this::otp);
        routes.put("data_model/user/user_mobile_change/update_mobile_number", this::updateMobile);
        routes.put("data_model/user/registration/update_password_via_otp", this::updatePassword);
        routes.put("data_model/user/registration/get_all_category_db", this::categories);
        routes.put("data_model/user/registration/stream_registration", this::streamRegistration);
        routes.put("data_model/user/user_category_handling/get_category_basic_level_two", this::specializations);
        routes.put("data_model/user/registration/update_user_prefrences", this::preferences);
        routes.put("data_model/fanwall/master_hit/content", this::masterHit);
        routes.put("data_model/fanwall/fan_wall/get_fan_wall_for_user", this::fanWall);
        routes.put("data_model/fanwall/fan_wall_banner/get_fan_wall_banner", r -> ok("", wrap("data", banners(stream(r.user)))));
        routes.put("data_model/mobile_menu/index", this::menu);
        routes.put("data_model/version/version/get_version", r -> ok("", store.data.getAsJsonObject("app_version").deepCopy()));
        routes.put("data_model/dlp/dlp/get_dlp", this::dlpPacks);
        routes.put("data_model/dlp/dlp/get_dlp_categories", this::dlpCategories);
        routes.put("data_model/courses/test_series/get_test_series_with_id", this::testSeries);
        routes.put("data_model/courses/test_series/save_test", this::saveTest);
        routes.put(TEST_RESULT, this::testResult);
        routes.put("data_model/courses/test_series/get_test_series_basic_result", this::basicResult);
        routes.put("data_model/courses/test_series/bookmark_question", r -> bookmark(r, true));
        routes.put("data_model/courses/test_series/remove_bookmark_question", r -> bookmark(r, false));
        routes.put("data_model/courses/test_series/retrieve_subjective_copies", this::subjectiveTest);
        routes.put("data_model/courses/test_series/submit_subjective_copies", this::submitCopies);
        routes.put("data_model/user/registration/user_notification_settings", r -> r.user == null ? signInFirst() : ok("", notificationSettings(r.user)));
        routes.put("data_model/user/registration/edit_user_notification", this::editNotification);
        routes.put("data_model/user/registration/allow_tagging", this::allowTagging);
        routes.put("data_model/user/registration/get_prefrences", this::savedPreferences);
        routes.put("data_model/user/registration/update_device_info", this::deviceInfo);
        routes.put("data_model/user/user_queries/submit_query", this::submitQuery);
        routes.put("data_model/user/user_queries/get_my_queries", this::myQueries);
        routes.put("data_model/user/user_queries/get_query_replies", this::queryReplies);
        routes.put("data_model/user/user_queries/submit_query_reply", this::replyToQuery);
        routes.put("data_model/user/user_reward/get_user_rewards", this::rewards);
        routes.put("data_model/user/user_reward/get_reward_transaction", this::rewardTransactions);
        routes.put(ANDROID_VERSIONS, r -> wrap("android", store.list("android_versions").deepCopy()));
        Courses courses = new Courses(store);
        courses.register((path, handler) -> routes.put(path, r -> handler.apply(r.params, r.user)));
        new Study(store, this, courses).register((path, handler) -> routes.put(path, r -> handler.apply(r.params, r.user)));
        dose = new Dose(store, this);
        dose.register((path, handler) -> routes.put(path, r -> handler.apply(r.params, r.user)));
        new Posts(store, this).register((path, handler) -> routes.put(path, r -> handler.apply(r.params, r.user)));
        new Profiles(store, this).register((path, handler) -> routes.put(path, r -> handler.apply(r.params, r.user)));
        new Videos(store, this).register((path, handler) -> routes.put(path, r -> handler.apply(r.params, r.user)));
    }

    /**
     * The answer for a route (the path after index.php/; any case), or null for an unknown one.
     * Callers read it through ApiRequester, which decrypts it, so it goes out encrypted; the PLAIN
     * routes' callers read plain JSON.
     */
    synchronized JsonObject answer(String path, JsonObject params, Headers headers) {
        String route = path.toLowerCase(Locale.ROOT);
        if (route.equals(TEST_RESULT)) {
            // the quiz solutions and the test solutions ask for it under two spellings
            params.addProperty("path_as_sent", path);
        }
        if (route.startsWith(ACTIVE_USER + "/")) {
            params.addProperty("path_id", route.substring(ACTIVE_USER.length() + 1));
            route = ACTIVE_USER;
        }
        Endpoint endpoint = routes.get(route);
        return endpoint == null ? null : endpoint.call(new Request(params, headers));
    }

    /** A request's parameters (names in lower case) and the user its token names. */
    private final class Request {
        final Map<String, String> params = new HashMap<>();
        final JsonObject user;
        final Headers headers;

        Request(JsonObject json, Headers headers) {
            this.headers = headers;
            json.entrySet().forEach(field -> params.put(field.getKey().toLowerCase(Locale.ROOT), text(field.getValue())));
            String id = null;
            for (String header : List.of("Jwt", "Authorization", "Token")) {
                id = id != null ? id : server.userIdOf(headers.getFirst(header));
            }
            // callers also hand the token in a field (streamRegistration's first one)
            for (String value : params.values()) {
                id = id != null || value.chars().filter(c -> c == '.').count() != 2 ? id : server.userIdOf(value);
            }
            user = id == null ? null : store.users.get(id);
        }

        String get(String... names) {
            for (String name : names) {
                String value = params.get(name);
                if (value != null && !value.isBlank()) {
                    return value.trim();
                }
            }
            return "";
        }

        /** The named field; when none of the names is sent, the first value of that form. */
        String find(Pattern form, String... names) {
            for (String name : names) {
                if (params.containsKey(name)) {
                    return get(names);
                }
            }
            return params.values().stream().map(String::trim).filter(v -> form.matcher(v).matches()).findFirst().orElse("");
        }

        String login() {
            return find(LOGIN, "email", "mobile", "id", "mobile_number", "phone", "username", "user_name");
        }
    }

    // --- sign-in, registration, OTP ---

    private JsonObject login(Request r) {
        String login = r.login();
        String password = r.get("password");
        JsonObject user = store.userByLogin(login);
        if ("1".equals(r.get("is_social"))) {
            if (user == null || !"1".equals(str(user, "is_social")) || !r.get("social_type").equals(str(user, "social_type"))) {
                return fail("User authentication failed: no account is linked to this sign-in.");
            }
            return signedIn(r, user, "Signed in.");
        }
        if (login.isEmpty() || password.isEmpty()) {
            return fail("Please enter your e-mail and password.");
        }
        if (user == null || !password.equals(str(user, "password"))) {
            return fail("User authentication failed: the e-mail or password is wrong.");
        }
        return signedIn(r, user, "Signed in.");
    }

    private JsonObject damsLogin(Request r) {
        JsonObject user = store.userWith("dams_tokken", r.get("dams_username", "dams_tokken", "username", "user_name"));
        if (user == null || !r.get("dams_password", "password").equals(str(user, "password"))) {
            return fail("User authentication failed: the DAMS id or password is wrong.");
        }
        return signedIn(r, user, "Signed in.");
    }

    private JsonObject partnerLogin(Request r) {
        JsonObject user = store.userWith("partner_tokken", r.get("user_tokken", "partner_tokken", "token"));
        return user == null ? fail("User authentication failed: this partner id is not registered.") : signedIn(r, user, "Signed in.");
    }

    /** Ends the session of the token the request came with. */
    private JsonObject logout(Request r) {
        if (r.user == null) {
            return signInFirst();
        }
        for (String header : List.of("Jwt", "Authorization", "Token")) {
            server.endSession(r.headers.getFirst(header));
        }
        return ok("Signed out.", null);
    }

    private JsonObject register(Request r) {
        String email = r.get("email");
        String mobile = r.get("mobile");
        boolean social = "1".equals(r.get("is_social"));
        if (r.get("name").isEmpty()) {
            return fail("Please enter your name.");
        }
        if (email.isEmpty() && mobile.isEmpty()) {
            return fail("Please enter your e-mail or mobile number.");
        }
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
            return fail("Please enter a valid e-mail.");
        }
        if (!social && r.get("password").isEmpty()) {
            return fail("Please choose a password.");
        }
        if (!email.isEmpty() && store.userByLogin(email) != null) {
            return fail("This e-mail is already registered. Please sign in.");
        }
        if (!mobile.isEmpty() && store.userByLogin(mobile) != null) {
            return fail("This mobile number is already registered. Please sign in.");
        }
        if (!r.get("otp").isEmpty() && !store.useVerification(mobile, r.get("otp"))) {
            return fail("The OTP is wrong or has expired.");
        }
        JsonObject user = new JsonObject();
        for (String field : USER_FIELDS) {
            user.addProperty(field, r.get(field));
        }
        for (String flag : List.of("is_expert", "is_mentor", "is_moderate")) {
            user.addProperty(flag, "0");
        }
        user.addProperty("allow_posting", "1");
        user.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        user.add("following", new JsonArray());
        user.add("sub_streams", new JsonArray());
        return signedIn(r, store.addUser(user), "Registration successful.");
    }

    private JsonObject signedIn(Request r, JsonObject user, String message) {
        for (String field : List.of("device_type", "device_id", "device_tokken", "location")) {
            if (!r.get(field).isEmpty()) {
                user.addProperty(field, r.get(field));
            }
        }
        JsonObject data = userJson(user);
        data.addProperty("jwt", server.token(str(user, "id")));
        return ok(message, data);
    }

    /** The user named in the path (get_active_user/{id}), else the caller; is_following: whether the caller follows them. */
    private JsonObject activeUser(Request r) {
        JsonObject user = r.get("path_id").isEmpty() ? r.user : store.users.get(r.get("path_id"));
        if (r.user == null || user == null) {
            return r.user == null ? signInFirst() : fail("No such user.");
        }
        JsonObject data = userJson(user);
        data.addProperty("is_following", follows(r.user, user));
        return ok("", data);
    }

    /** Sends an OTP (empty "otp") or checks one. Flag "1": the number must not be another account's. */
    private JsonObject otp(Request r) {
        String to = r.login();
        String code = r.find(OTP, "otp", "otp_code", "code");
        if (to.isEmpty()) {
            return fail("Please enter your mobile number or e-mail.");
        }
        if (!code.isEmpty()) {
            return store.checkOtp(to, code) ? ok("OTP verified.", null) : fail("The OTP is wrong or has expired.");
        }
        JsonObject owner = store.userByLogin(to);
        if ("1".equals(r.find(FLAG, "is_registration", "type", "flag", "otp_type", "is_new")) && owner != null && owner != r.user) {
            return fail("This mobile number is already registered with another account.");
        }
        store.sendOtp(to);
        return ok("An OTP has been sent to " + to + ".", null);
    }

    private JsonObject updateMobile(Request r) {
        if (r.user == null) {
            return signInFirst();
        }
        String mobile = r.find(Pattern.compile("\\+?\\d{10,13}"), "mobile", "mobile_number", "phone");
        JsonObject owner = store.userByLogin(mobile);
        if (mobile.isEmpty()) {
            return fail("Please enter the new mobile number.");
        }
        if (owner != null && owner != r.user) {
            return fail("This mobile number is already registered with another account.");
        }
        if (!store.useVerification(mobile, r.find(OTP, "otp", "otp_code"))) {
            return fail("Please verify the new mobile number with the OTP first.");
        }
        r.user.addProperty("mobile", mobile);
        String countryCode = r.get("c_code", "country_code");
        if (countryCode.matches("\\+?\\d{1,3}")) {
            r.user.addProperty("c_code", countryCode.replace("+", ""));
        }
        return ok("Your mobile number has been updated.", userJson(r.user));
    }

    private JsonObject updatePassword(Request r) {
        String to = r.login();
        JsonObject user = store.userByLogin(to);
        String password = r.get("password", "new_password");
        if (user == null) {
            return fail("No account is registered with " + to + ".");
        }
        if (password.isEmpty()) {
            return fail("Please enter the new password.");
        }
        if (!store.useVerification(to, r.find(OTP, "otp", "otp_code"))) {
            return fail("The OTP is wrong or has expired.");
        }
        user.addProperty("password", password);
        return ok("Your password has been changed. Please sign in with the new password.", null);
    }

    // --- exam categories and the user's choice of them ---

    private JsonObject categories(Request r) {
        JsonObject data = new JsonObject();
        data.add("main_category", store.list("streams").deepCopy());
        data.add("main_sub_category", store.list("sub_streams").deepCopy());
        data.add("intersted_course", store.list("interested_courses").deepCopy());
        JsonObject settings = store.data.getAsJsonObject("settings");
        data.add("chromecast", wrap("chromeCast", settings.get("chromecast").deepCopy()));
        data.add("chrome_detection", settings.get("chrome_detection"));
        data.add("recorder_detection", settings.get("recorder_detection"));
        return ok("", data);
    }

    private JsonObject streamRegistration(Request r) {
        if (r.user == null) {
            return signInFirst();
        }
        String stream = r.get("master_id");
        if (!stream.isEmpty() && store.find("streams", stream) == null) {
            return fail("Unknown exam category.");
        }
        JsonObject other = store.userByLogin(r.get("email"));
        if (other != null && other != r.user) {
            return fail("This e-mail is already registered with another account.");
        }
        if (!stream.isEmpty()) {
            r.user.addProperty("stream", stream);
        }
        if (!r.get("master_id_level_one").isEmpty()) {
            r.user.add("sub_streams", subStreams(r.get("master_id_level_one")));
        }
        String[][] fields = {{"master_id_level_two", "level_two"}, {"optional_text", "optional_text"}, {"interested_course", "interested_course"},
                {"name", "name"}, {"email", "email"}, {"profile_picture", "profile_picture"}, {"profilepicture", "profile_picture"}};
        for (String[] field : fields) {
            if (!r.get(field[0]).isEmpty()) {
                r.user.addProperty(field[1], r.get(field[0]));
            }
        }
        return ok("Your details have been saved.", userJson(r.user));
    }

    /** The specialisations under the sub-streams in master_id_level_one (comma-joined ids). */
    private JsonObject specializations(Request r) {
        JsonArray chosen = subStreams(r.get("master_id_level_one"));
        JsonArray found = new JsonArray();
        for (JsonElement item : store.list("specializations")) {
            if (chosen.contains(item.getAsJsonObject().get("parent_id"))) {
                found.add(item.deepCopy());
            }
        }
        return chosen.isEmpty() ? fail("Please select the sub-stream first.") : ok("", found);
    }

    /** Takes the exams (sub-streams) named anywhere in the request. */
    private JsonObject preferences(Request r) {
        if (r.user == null) {
            return signInFirst();
        }
        // the body is the one string the app stored (a raw body reads as a name without value)
        StringBuilder named = new StringBuilder();
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            named.append(',').append(param.getKey()).append(',').append(server.userIdOf(param.getValue()) == null ? param.getValue() : "");
        }
        JsonArray chosen = subStreams(named.toString());
        if (chosen.isEmpty()) {
            return fail("Please choose at least one exam.");
        }
        r.user.add("sub_streams", chosen);
        r.user.addProperty("stream", str(store.find("sub_streams", chosen.get(0).getAsString()), "parent_id"));
        return ok("Your exam preferences have been saved.", userJson(r.user));
    }

    private JsonArray subStreams(String ids) {
        JsonArray found = new JsonArray();
        for (String id : ids.split("[^A-Za-z0-9]+")) {
            if (store.find("sub_streams", id) != null && !found.contains(new JsonPrimitive(id))) {
                found.add(id);
            }
        }
        return found;
    }

    // --- home: master hit, fan wall, banners, menu ---

    private JsonObject masterHit(Request r) {
        JsonObject me = r.user;
        String stream = stream(me);
        JsonArray people = new JsonArray();
        JsonArray experts = new JsonArray();
        for (JsonObject user : store.users.values()) {
            if (user == me || "0".equals(str(user, "id"))) {
                continue;
            }
            if ("1".equals(str(user, "is_expert"))) {
                experts.add(person(user, me));
            } else if (!follows(me, user) && (stream.isEmpty() || stream.equals(str(user, "stream")))) {
                people.add(person(user, me));
            }
        }
        JsonArray videos = new JsonArray();
        for (JsonElement video : store.list("videos")) {
            if (inStream(video, stream) && Videos.onChannel(video.getAsJsonObject())) {
                videos.add(video(video.getAsJsonObject()));
            }
        }
        JsonArray courses = new JsonArray();
        for (JsonElement course : store.list("courses")) {
            if (inStream(course, stream)) {
                courses.add(course(course.getAsJsonObject()));
            }
        }
        JsonObject settings = store.data.getAsJsonObject("settings");
        JsonObject data = new JsonObject();
        data.add("banner_list", banners(stream));
        data.add("people_you_may_know_list", people);
        data.add("expert_list", experts);
        data.add("suggested_videos", videos);
        data.add("suggested_course", courses);
        data.add("course_subject_master", subjects(me, r.get("tag_id", "tagid", "tag")));
        data.add("course_type_master", store.list("course_types").deepCopy());
        data.add("duration", settings.get("duration"));
        data.add("payment_gateways", settings.get("payment_gateways"));
        return ok("", data);
    }

    /** The subjects of the chosen sub-stream (a tag), else of the user's exams, else all. */
    private JsonArray subjects(JsonObject me, String tag) {
        StringBuilder ids = new StringBuilder();
        JsonObject tagged = store.find("sub_streams", tag);
        for (JsonElement id : tagged != null ? List.<JsonElement>of(new JsonPrimitive(tag)) : me == null ? List.<JsonElement>of() : me.getAsJsonArray("sub_streams").asList()) {
            ids.append(',').append(str(store.find("sub_streams", id.getAsString()), "subject_ids"));
        }
        JsonArray subjects = new JsonArray();
        for (JsonElement subject : store.list("subjects")) {
            if (ids.length() == 0 || List.of(ids.toString().split(",")).contains(str(subject.getAsJsonObject(), "id"))) {
                JsonObject item = subject.getAsJsonObject().deepCopy();
                item.addProperty("image", image(str(item, "color")));
                item.addProperty("is_live", "0");
                subjects.add(item);
            }
        }
        return subjects;
    }

    private JsonObject fanWall(Request r) {
        JsonObject me = r.user;
        String only = r.get("get_only_feed");
        String stream = only.isEmpty() ? stream(me) : only;
        String last = r.get("last_post_id", "last_id", "lastpostid", "post_id");
        String tag = r.get("tag_id", "tagid");
        // a profile (is_watcher names the viewer) shows the posts of user_id, of any stream
        String author = r.get("is_watcher").isEmpty() ? "" : r.get("user_id");
        String search = r.get("search_text", "search", "searchquery", "search_query", "searched_query").toLowerCase(Locale.ROOT);
        List<JsonObject> posts = new ArrayList<>(store.posts);
        posts.sort(Comparator.comparingLong((JsonObject p) -> Long.parseLong(str(p, "id"))).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject post : posts) {
            JsonObject owner = store.users.get(str(post, "user_id"));
            boolean shown = (last.isEmpty() || Long.parseLong(str(post, "id")) < Long.parseLong(last.replaceAll("\\D", "0")))
                    && (author.isEmpty() ? stream.isEmpty() || stream.equals(str(post, "stream")) : author.equals(str(post, "user_id")))
                    && (tag.isEmpty() || tag.equals(str(post, "subject")) || Dose.tagged(post, tag))
                    && dose.shows(post, r.params, me) && Posts.shows(post, me)
                    && (search.isEmpty() || (str(post, "text") + " " + str(post, "question")).toLowerCase(Locale.ROOT).contains(search))
                    && (!"1".equals(r.get("get_expert_post")) || "1".equals(str(owner, "is_expert")))
                    && (!"1".equals(r.get("get_mentor_post")) || "1".equals(str(owner, "is_mentor")))
                    && (!"1".equals(r.get("get_follower_post")) || follows(me, owner));
            if (shown && page.size() < PAGE) {
                page.add(post(post, owner, me));
            }
        }
        // FeedsFragment shows its own empty-feed text for exactly this message
        return page.isEmpty() ? fail("No Feeds found.") : ok("", page);
    }

    private JsonArray banners(String stream) {
        JsonArray banners = new JsonArray();
        for (JsonElement banner : store.list("banners")) {
            if (inStream(banner, stream) || str(banner.getAsJsonObject(), "stream").isEmpty()) {
                JsonObject item = banner.getAsJsonObject().deepCopy();
                item.remove("stream");
                banners.add(item);
            }
        }
        return banners;
    }

    /** The menus; entries marked login_required are left out for guests and callers without a token. */
    private JsonObject menu(Request r) {
        boolean member = r.user != null && !"0".equals(str(r.user, "id"));
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> menu : store.data.getAsJsonObject("menus").entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonElement entry : menu.getValue().getAsJsonArray()) {
                JsonObject item = entry.getAsJsonObject().deepCopy();
                if ("1".equals(text(item.remove("login_required"))) && !member) {
                    continue;
                }
                item.addProperty("image", image("607D8B"));
                item.addProperty("have_child", item.has("sub_menu") ? "1" : "0");
                items.add(item);
            }
            data.add(menu.getKey(), items);
        }
        return ok("", data);
    }

    // --- the JSON shapes that the app's models read ---

    JsonObject userJson(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String field : List.of("id", "name", "email", "mobile", "c_code", "profile_picture", "gender", "age", "state", "social_type", "device_type", "dams_tokken", "is_expert", "is_mentor", "is_moderate", "allow_posting", "designation", "creation_time")) {
            out.addProperty(field, str(user, field));
        }
        out.addProperty("is_social", "1".equals(str(user, "is_social")) ? "1" : "0");
        // "1" verified (experts), "0" an id card waits to be verified, "" none sent
        out.addProperty("is_verified", "1".equals(str(user, "is_expert")) ? "1" : str(user, "is_verified"));
        out.add("address", user.has("address") ? user.get("address").deepCopy() : new JsonArray());
        long posts = store.posts.stream().filter(p -> str(p, "user_id").equals(str(user, "id"))).count();
        int likes = store.posts.stream().filter(p -> str(p, "user_id").equals(str(user, "id"))).mapToInt(p -> p.getAsJsonArray("likes").size()).sum();
        out.addProperty("speciality", str(store.find("streams", str(user, "stream")), "text_name"));
        out.addProperty("user_likes", String.valueOf(likes));
        out.addProperty("followers_count", String.valueOf(followers(user)));
        out.addProperty("following_count", String.valueOf(user.getAsJsonArray("following").size()));
        out.addProperty("expert_following", user.getAsJsonArray("following").asList().stream().filter(id -> "1".equals(str(store.users.get(id.getAsString()), "is_expert"))).count());
        out.addProperty("post_count", String.valueOf(posts));
        JsonObject info = new JsonObject();
        info.addProperty("user_id", str(user, "id"));
        info.addProperty("master_id", str(user, "stream"));
        info.addProperty("master_id_name", str(store.find("streams", str(user, "stream")), "text_name"));
        info.addProperty("master_id_level_one_name", String.join(", ", user.getAsJsonArray("sub_streams").asList().stream().map(id -> str(store.find("sub_streams", id.getAsString()), "text_name")).toList()));
        info.addProperty("master_id_level_one", String.join(",", user.getAsJsonArray("sub_streams").asList().stream().map(JsonElement::getAsString).toList()));
        info.addProperty("master_id_level_two", str(user, "level_two"));
        info.addProperty("master_id_level_two_name", str(store.find("specializations", str(user, "level_two")), "text_name"));
        info.addProperty("optional_text", str(user, "optional_text"));
        info.addProperty("interested_course", str(user, "interested_course"));
        List<String> courseNames = new ArrayList<>();
        for (String id : str(user, "interested_course").split(",")) {
            JsonObject course = store.find("interested_courses", id.trim());
            if (course != null) {
                courseNames.add(str(course, "text_name"));
            }
        }
        info.addProperty("interested_course_text", String.join(", ", courseNames));
        info.addProperty("name", str(user, "name"));
        info.addProperty("email", str(user, "email"));
        info.addProperty("profilepicture", str(user, "profile_picture"));
        out.add("user_registration_info", info);
        return out;
    }

    JsonObject person(JsonObject user, JsonObject viewer) {
        JsonObject out = new JsonObject();
        for (String field : List.of("id", "name", "profile_picture", "designation", "is_expert", "is_mentor")) {
            out.addProperty(field, str(user, field));
        }
        out.addProperty("user_id", str(user, "id"));
        out.addProperty("speciality", str(store.find("streams", str(user, "stream")), "text_name"));
        out.addProperty("followers_count", String.valueOf(followers(user)));
        out.addProperty("is_follow", follows(viewer, user) ? "1" : "0");
        out.addProperty("watcher_following", follows(viewer, user));
        return out;
    }

    JsonObject post(JsonObject post, JsonObject owner, JsonObject viewer) {
        JsonObject out = new JsonObject();
        for (String field : List.of("id", "user_id", "post_type", "creation_time", "video_id", "hlslink")) {
            if (post.has(field)) {
                out.addProperty(field, str(post, field));
            }
        }
        JsonArray likes = post.getAsJsonArray("likes");
        JsonObject subject = store.find("subjects", str(post, "subject"));
        JsonObject video = store.find("videos", str(post, "video_id"));
        out.addProperty("post_headline", str(post, "text"));
        out.addProperty("display_picture", video == null ? "" : str(video, "thumbnail_url"));
        out.addProperty("location", "");
        out.addProperty("post_tag", str(subject, "name"));
        out.addProperty("post_tag_id", str(post, "subject"));
        out.addProperty("likes", String.valueOf(likes.size()));
        out.addProperty("comments", str(post, "comments"));
        out.addProperty("liked", viewer != null && likes.contains(viewer.get("id")));
        out.addProperty("is_bookmarked", false);
        out.addProperty("pinned_post", "0");
        // A post of the feed, not a course's concept or question (FeedPostView reads it to unsave one).
        out.addProperty("segment_type", "post");
        JsonArray tagged = new JsonArray();
        for (JsonElement id : post.has("tagged_ids") ? post.getAsJsonArray("tagged_ids") : new JsonArray()) {
            if (store.users.containsKey(id.getAsString())) {
                tagged.add(person(store.users.get(id.getAsString()), viewer));
            }
        }
        out.add("tagged_people", tagged);
        JsonObject ownerInfo = new JsonObject();
        for (String field : List.of("id", "name", "profile_picture", "is_expert", "is_mentor")) {
            ownerInfo.addProperty(field, str(owner, field));
        }
        out.add("post_owner_info", ownerInfo);
        JsonObject data = new JsonObject();
        data.addProperty("id", str(post, "id"));
        data.addProperty("text", str(post, "text"));
        data.addProperty("post_text_type", post.has("text_type") ? str(post, "text_type") : video == null ? "text" : "video");
        data.add("post_file", post.has("files") ? post.get("files").deepCopy() : new JsonArray());
        if (post.has("question")) {
            String[] keys = {"answer_one", "answer_two", "answer_three", "answer_four", "answer_five"};
            JsonArray answers = post.getAsJsonArray("answers");
            JsonObject votes = post.has("votes") ? post.getAsJsonObject("votes") : new JsonObject();
            JsonObject voting = new JsonObject();
            for (int i = 0; i < keys.length; i++) {
                data.addProperty(keys[i], i < answers.size() ? answers.get(i).getAsString() : "");
                int count = 0;
                for (Map.Entry<String, JsonElement> vote : votes.entrySet()) {
                    count += keys[i].equals(vote.getValue().getAsString()) ? 1 : 0;
                }
                voting.addProperty(keys[i], votes.size() == 0 ? "0" : String.valueOf(100 * count / votes.size()));
            }
            data.addProperty("question", str(post, "question"));
            // the app posts the answer keys and shows the option numbers
            data.addProperty("right_answer", Posts.optionNumber(str(post, "right_answer")));
            data.addProperty("mcq_coins", str(post, "mcq_coins"));
            data.addProperty("mcq_attempt", String.valueOf(votes.size()));
            data.addProperty("answer_given_by_user", viewer != null && votes.has(str(viewer, "id")) ? Posts.optionNumber(str(votes, str(viewer, "id"))) : "");
            data.add("mcq_voting", voting);
        }
        out.add("post_data", data);
        dose.decorate(post, out, viewer);
        return out;
    }

    JsonObject video(JsonObject video) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(video, "id"));
        out.addProperty("title", str(video, "title"));
        out.addProperty("video_title", str(video, "title"));
        out.addProperty("description", str(video, "description"));
        out.addProperty("video_desc", str(video, "description"));
        out.addProperty("thumbnail_url", str(video, "thumbnail_url"));
        out.addProperty("URL", str(video, "url"));
        out.addProperty("file_url", str(video, "url"));
        out.addProperty("video_length", str(video, "video_length"));
        out.addProperty("views", str(video, "views"));
        out.addProperty("author_name", str(store.users.get(str(video, "author")), "name"));
        out.addProperty("is_viewed", "0");
        out.addProperty("is_locked", "0");
        Videos.describe(out, video);
        return out;
    }

    private JsonObject course(JsonObject course) {
        JsonObject out = new JsonObject();
        for (String field : List.of("id", "title", "description", "cover_image", "mrp", "rating")) {
            out.addProperty(field, str(course, field));
        }
        out.addProperty("learner", "0");
        return out;
    }

    // --- study material packs (DLP) ---

    /** The packs after the one named by last_post_id (all from the first when it is empty), a page at a time. */
    private JsonObject dlpPacks(Request r) {
        String after = r.get("last_post_id");
        JsonArray page = new JsonArray();
        boolean started = after.isEmpty();
        for (JsonElement pack : store.list("dlp")) {
            if (started && page.size() < PAGE) {
                JsonObject item = pack.getAsJsonObject().deepCopy();
                item.remove("categories");
                page.add(item);
            }
            started = started || str(pack.getAsJsonObject(), "id").equals(after);
        }
        return ok("", page);
    }

    private JsonObject dlpCategories(Request r) {
        JsonObject pack = store.find("dlp", r.get("category_id"));
        return pack == null ? fail("No such study material.") : ok("", pack.get("categories").deepCopy());
    }

    // --- tests and quizzes (Attempts keeps and scores the users' answers) ---

    /** A test with its questions; a paused attempt comes with its answers (question_dump) and time. */
    private JsonObject testSeries(Request r) {
        JsonObject test = store.attempts.test(r.get("test_series_id"));
        if (r.user == null) {
            return signInFirst();
        }
        if (test == null) {
            return fail("No such test.");
        }
        JsonObject latest = store.attempts.latest(str(r.user, "id"), str(test, "id"));
        boolean paused = "0".equals(str(latest, "state"));
        JsonObject data = new JsonObject();
        data.add("basic_info", store.attempts.basicInfo(test, latest));
        data.add("question_bank", store.attempts.questions(test, null, str(r.user, "id")));
        data.add("question_dump", paused ? latest.get("question_dump").deepCopy() : new JsonArray());
        data.addProperty("time_spent", paused ? str(latest, "time_spent") : "0");
        data.addProperty("active_ques", paused ? str(latest, "last_view") : "");
        data.add("user_info", wrap("email", new JsonPrimitive(str(r.user, "email"))));
        return ok("", data);
    }

    /** Pauses (state "0") or submits (state "1", the default) the user's answers to a test; a submit answers with the result. */
    private JsonObject saveTest(Request r) {
        JsonObject test = store.attempts.test(r.get("test_series_id"));
        if (r.user == null) {
            return signInFirst();
        }
        if (test == null) {
            return fail("No such test.");
        }
        JsonArray dump;
        try {
            dump = JsonParser.parseString(r.get("question_dump")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("The answers could not be read.");
        }
        String state = "0".equals(r.get("state")) ? "0" : "1";
        JsonObject attempt = store.attempts.save(str(r.user, "id"), test, dump, state, r.get("time_spent"), r.get("last_view"));
        return state.equals("0") ? ok("Your answers are saved.", wrap("id", attempt.get("id")))
                : ok("Your test has been submitted.", store.attempts.result(attempt));
    }

    /** The user's submitted attempt named by test_segment_id, or null. */
    private JsonObject submitted(Request r) {
        JsonObject attempt = store.attempts.byId(r.get("test_segment_id"));
        return r.user != null && attempt != null && "1".equals(str(attempt, "state")) && str(attempt, "user_id").equals(str(r.user, "id")) ? attempt : null;
    }

    /**
     * Each question of a submitted attempt with the user's answer: a list for the quiz solutions
     * (Test_series/...), {result, user_info} for the test solutions (test_series/...).
     */
    private JsonObject testResult(Request r) {
        JsonObject attempt = submitted(r);
        if (attempt == null) {
            return r.user == null ? signInFirst() : fail("No such result.");
        }
        JsonArray questions = store.attempts.questions(store.attempts.test(str(attempt, "test_series_id")), attempt, str(r.user, "id"));
        if (r.get("path_as_sent").contains("Test_series")) {
            return ok("", questions);
        }
        JsonObject data = wrap("result", questions);
        data.add("user_info", wrap("email", new JsonPrimitive(str(r.user, "email"))));
        return ok("", data);
    }

    /**
     * Bookmarks a test question (question_id) for the user, or takes the bookmark off. A subjective
     * test's question (config_id) toggles with one call: bookmark_id "0" adds it, its bookmark id
     * (the answer's bookmark_id) takes it off.
     */
    private JsonObject bookmark(Request r, boolean add) {
        String id = r.get("question_id", "config_id");
        add = r.get("config_id").isEmpty() ? add : r.get("bookmark_id").matches("0?");
        if (r.user == null) {
            return signInFirst();
        }
        if (!store.attempts.hasQuestion(id)) {
            return fail("No such question.");
        }
        Set<String> bookmarked = store.attempts.bookmarked(str(r.user, "id"));
        if (add ? !bookmarked.add(id) : !bookmarked.remove(id)) {
            return fail(add ? "This question is already bookmarked." : "This question is not bookmarked.");
        }
        return ok(add ? "Question bookmarked." : "Bookmark removed.", wrap("bookmark_id", new JsonPrimitive(add ? id : "0")));
    }

    /** A subjective test: its papers (question paper "1", model answers "2"), its questions and the user's answer sheets. */
    private JsonObject subjectiveTest(Request r) {
        JsonObject test = store.find("subjective_tests", r.get("test_series_id"));
        if (r.user == null) {
            return signInFirst();
        }
        if (test == null) {
            return fail("No such test.");
        }
        JsonObject data = new JsonObject();
        JsonArray papers = new JsonArray();
        for (JsonElement file : test.getAsJsonArray("files")) {
            JsonObject paper = file.getAsJsonObject().deepCopy();
            paper.addProperty("url", "https://cdn.example/pdf/" + str(paper, "id") + ".pdf");
            papers.add(paper);
        }
        data.add("question_set", papers);
        JsonArray questions = new JsonArray();
        for (JsonElement item : test.getAsJsonArray("questions")) {
            JsonObject question = item.getAsJsonObject().deepCopy();
            String id = str(question, "config_id");
            question.addProperty("is_bookmaked", store.attempts.bookmarked(str(r.user, "id")).contains(id) ? id : "0");
            questions.add(question);
        }
        data.add("questions", questions);
        JsonObject copy = store.attempts.copies(str(r.user, "id"), str(test, "id"));
        JsonObject result = new JsonObject();
        result.add("answers", copy.has("answers") ? copy.get("answers").deepCopy() : new JsonArray());
        result.add("solutions", new JsonArray());
        result.addProperty("created", str(copy, "created"));
        result.addProperty("marks", "");
        result.addProperty("test_series_marks", str(test, "total_marks"));
        data.add("test_result", result);
        return ok("", data);
    }

    /** Hands in the user's answer sheets for a subjective test: images, a list of {title, url}. */
    private JsonObject submitCopies(Request r) {
        JsonObject test = store.find("subjective_tests", r.get("test_series_id"));
        if (r.user == null) {
            return signInFirst();
        }
        if (test == null) {
            return fail("No such test.");
        }
        JsonArray sheets;
        try {
            sheets = JsonParser.parseString(r.get("images")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("The answer sheets could not be read.");
        }
        if (sheets.isEmpty() || sheets.asList().stream().anyMatch(sheet -> !sheet.isJsonObject() || str(sheet.getAsJsonObject(), "url").isEmpty())) {
            return fail("Please attach your answer sheet.");
        }
        JsonObject copy = store.attempts.copies(str(r.user, "id"), str(test, "id"));
        copy.add("answers", sheets);
        copy.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
        return ok("Your answer sheet has been submitted.", new JsonObject());
    }

    private JsonObject basicResult(Request r) {
        JsonObject attempt = submitted(r);
        return attempt != null ? ok("", store.attempts.result(attempt)) : r.user == null ? signInFirst() : fail("No such result.");
    }

    // --- settings, help queries, rewards ---

    /** The defaults of the data with the user's own choices over them (allow_tagging: "0" keeps others from tagging the user). */
    private JsonObject notificationSettings(JsonObject user) {
        JsonObject settings = store.data.getAsJsonObject("settings").getAsJsonObject("notification_settings").deepCopy();
        if (user.has("notification_settings")) {
            user.getAsJsonObject("notification_settings").entrySet().forEach(field -> settings.add(field.getKey(), field.getValue()));
        }
        if (user.has("allow_tagging")) {
            settings.add("allow_tagging", user.get("allow_tagging"));
        }
        return settings;
    }

    /** allow_tagging goes on the user, where the tagging lists read it. */
    private JsonObject setNotification(JsonObject user, String type, String value) {
        if (!user.has("notification_settings")) {
            user.add("notification_settings", new JsonObject());
        }
        (type.equals("allow_tagging") ? user : user.getAsJsonObject("notification_settings")).addProperty(type, value);
        return ok("Your notification settings have been saved.", notificationSettings(user));
    }

    private JsonObject editNotification(Request r) {
        String type = r.get("notification_type");
        if (r.user == null) {
            return signInFirst();
        }
        if (!NOTIFICATION_TYPES.contains(type) || !FLAG.matcher(r.get("value")).matches()) {
            return fail("Unknown notification setting.");
        }
        return setNotification(r.user, type, r.get("value"));
    }

    private JsonObject allowTagging(Request r) {
        if (r.user == null) {
            return signInFirst();
        }
        return FLAG.matcher(r.get("allow_tagging")).matches() ? setNotification(r.user, "allow_tagging", r.get("allow_tagging"))
                : fail("Unknown notification setting.");
    }

    /** The exams (sub-streams) the user chose, as cat_id. */
    private JsonObject savedPreferences(Request r) {
        if (r.user == null) {
            return signInFirst();
        }
        List<String> ids = r.user.getAsJsonArray("sub_streams").asList().stream().map(JsonElement::getAsString).toList();
        return ok("", wrap("cat_id", new JsonPrimitive(String.join(",", ids))));
    }

    private JsonObject deviceInfo(Request r) {
        if (r.user == null) {
            return signInFirst();
        }
        if (r.get("device_tokken").isEmpty()) {
            return fail("No device token was sent.");
        }
        r.user.addProperty("device_type", r.get("device_type"));
        r.user.addProperty("device_tokken", r.get("device_tokken"));
        return ok("The device token has been saved.", null);
    }

    /** The signed-in caller, else the user the request names. */
    private JsonObject caller(Request r) {
        return r.user != null ? r.user : store.users.get(r.get("user_id"));
    }

    private JsonObject submitQuery(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return signInFirst();
        }
        if (r.get("title").isEmpty() || r.get("description").isEmpty()) {
            return fail("Please enter the title and the description of your query.");
        }
        JsonArray queries = store.list("queries");
        JsonObject query = new JsonObject();
        query.addProperty("id", String.valueOf(queries.size() + 1));
        query.addProperty("user_id", str(user, "id"));
        for (String field : List.of("title", "category", "description", "file")) {
            query.addProperty(field, r.get(field));
        }
        query.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        query.addProperty("close_date", "0");
        query.add("replies", new JsonArray());
        queries.add(query);
        return ok("Your query has been submitted. We will get back to you soon.", wrap("id", query.get("id")));
    }

    /** The caller's queries, newest first, without their replies. */
    private JsonObject myQueries(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return signInFirst();
        }
        JsonArray mine = new JsonArray();
        for (JsonElement item : store.list("queries")) {
            if (str(item.getAsJsonObject(), "user_id").equals(str(user, "id"))) {
                JsonObject query = item.getAsJsonObject().deepCopy();
                query.remove("replies");
                mine.add(query);
            }
        }
        List<JsonElement> newestFirst = new ArrayList<>(mine.asList());
        newestFirst.sort(Comparator.comparingLong((JsonElement q) -> Long.parseLong(str(q.getAsJsonObject(), "time")))
                .thenComparingLong(q -> Long.parseLong(str(q.getAsJsonObject(), "id"))).reversed());
        JsonArray data = new JsonArray();
        newestFirst.forEach(data::add);
        return ok("", data);
    }

    /** The caller's query with this id, or null. */
    private JsonObject query(Request r) {
        JsonObject user = caller(r);
        JsonObject query = store.find("queries", r.get("query_id"));
        return user != null && query != null && str(query, "user_id").equals(str(user, "id")) ? query : null;
    }

    private JsonObject queryReplies(Request r) {
        JsonObject query = query(r);
        return query == null ? fail("No such query.") : ok("", query.get("replies").deepCopy());
    }

    private JsonObject replyToQuery(Request r) {
        JsonObject query = query(r);
        if (query == null) {
            return fail("No such query.");
        }
        if (!"0".equals(str(query, "close_date"))) {
            return fail("This query is closed.");
        }
        if (r.get("text").isEmpty()) {
            return fail("Please enter some text.");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("text", r.get("text"));
        reply.addProperty("type", "2");
        reply.addProperty("create_date", String.valueOf(System.currentTimeMillis() / 1000));
        query.getAsJsonArray("replies").add(reply);
        return ok("Your reply has been sent.", null);
    }

    private List<JsonObject> rewardsOf(JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : store.list("reward_transactions")) {
            if (str(item.getAsJsonObject(), "user_id").equals(str(user, "id"))) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    /** Points from the user's transactions; rupees at the data's conversion rate. */
    private JsonObject rewards(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return signInFirst();
        }
        JsonObject settings = store.data.getAsJsonObject("settings");
        long balance = 0;
        long earned = 0;
        for (JsonObject transaction : rewardsOf(user)) {
            long points = Long.parseLong(str(transaction, "reward"));
            balance += points;
            earned += Math.max(points, 0);
        }
        long rate = Long.parseLong(str(settings, "reward_conversion_rate"));
        JsonObject data = new JsonObject();
        data.addProperty("refer_code", str(user, "name").replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT) + str(user, "id"));
        data.addProperty("reward_points", String.valueOf(balance));
        data.addProperty("total_earned_point", String.valueOf(earned));
        data.addProperty("conversion_rate", String.valueOf(rate));
        data.addProperty("minimum_coin_to_redeem", str(settings, "reward_minimum_to_redeem"));
        data.addProperty("current_wallet", String.format(Locale.ROOT, "%.2f", balance / (double) rate));
        data.addProperty("total_earned_wallet", String.format(Locale.ROOT, "%.2f", earned / (double) rate));
        return ok("", data);
    }

    /** The user's transactions, newest first, a page at a time after last_reward_id. */
    private JsonObject rewardTransactions(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return signInFirst();
        }
        List<JsonObject> found = rewardsOf(user);
        found.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(str(t, "id"))).reversed());
        String after = r.get("last_reward_id");
        JsonArray page = new JsonArray();
        for (JsonObject transaction : found) {
            if ((after.isEmpty() || Long.parseLong(str(transaction, "id")) < Long.parseLong(after.replaceAll("\\D", "0"))) && page.size() < PAGE) {
                JsonObject item = transaction.deepCopy();
                item.remove("user_id");
                page.add(item);
            }
        }
        return page.isEmpty() && after.isEmpty() ? fail("You have no reward points yet.") : ok("", page);
    }

    // --- helpers ---

    static JsonObject ok(String message, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", true);
        out.addProperty("message", message);
        out.add("data", data == null ? new JsonObject() : data);
        return out;
    }

    static JsonObject fail(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", false);
        out.addProperty("message", message);
        out.addProperty("auth_code", "");
        return out;
    }

    static JsonObject signInFirst() {
        JsonObject out = fail("Your session has expired. Please sign in again.");
        out.addProperty("auth_code", "401");
        return out;
    }

    static JsonObject wrap(String name, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(name, value);
        return out;
    }

    private static String image(String colour) {
        return "https://cdn.example/img/" + colour.replace("#", "") + ".png";
    }

    private static String stream(JsonObject user) {
        return str(user, "stream");
    }

    private static boolean inStream(JsonElement item, String stream) {
        return stream.isEmpty() || stream.equals(str(item.getAsJsonObject(), "stream"));
    }

    private long followers(JsonObject user) {
        return store.users.values().stream().filter(other -> follows(other, user)).count();
    }

    private static boolean follows(JsonObject follower, JsonObject user) {
        return follower != null && user != null && follower.getAsJsonArray("following").contains(user.get("id"));
    }

    static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A field as text, "" when the object or the field is missing. */
    static String str(JsonObject object, String field) {
        return object == null ? "" : text(object.get(field));
    }
}
