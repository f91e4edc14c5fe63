// Stand-in for the app's API server: what users do on the fan wall. Writing and editing posts and
// MCQs, likes, comments and replies, answers to MCQs, reports, deleting and hiding posts, following
// people, the people lists for tagging, and the notifications these make for the people concerned.
// Comments, reports and notifications are kept in memory, seeded from data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import static server.Api.fail;
import static server.Api.ok;
import static server.Api.signInFirst;
import static server.Api.str;

final class Posts {
    private static final String[] ANSWERS = {"answer_one", "answer_two", "answer_three", "answer_four", "answer_five"};
    private static final int PAGE = 20;

    private final Store store;
    private final Api api;
    /** Comments and replies (parent_id set), oldest first. */
    private final List<JsonObject> comments = new ArrayList<>();
    /** Notifications of every user, oldest first. */
    private final List<JsonObject> notifications = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private long nextId = 5000;

    Posts(Store store, Api api) {
        this.store = store;
        this.api = api;
        // the videos of members' posts, apart from the seeded ones that the video lists show
        store.data.add("post_videos", new JsonArray());
        long now = System.currentTimeMillis();
        for (JsonElement seed : store.list("post_comments")) {
            JsonObject comment = seed.getAsJsonObject().deepCopy();
            comment.addProperty("time", String.valueOf(now - comment.remove("minutes_ago").getAsLong() * 60_000));
            comments.add(comment);
        }
        // data.json lists the notifications newest first, and this list holds them oldest first
        for (JsonElement seed : store.list("notifications")) {
            JsonObject notification = seed.getAsJsonObject().deepCopy();
            notification.addProperty("creation_time", String.valueOf(now - notification.remove("minutes_ago").getAsLong() * 60_000));
            notifications.add(0, notification);
        }
        for (JsonObject post : store.posts) {
            countComments(post);
        }
    }

    void register(BiConsumer<String, Courses.Handler> routes) {
        routes.accept("data_model/user/post_text/add_post", (p, u) -> addPost(p, user(p, u), false));
        routes.accept("data_model/user/post_mcq/add_mcq", (p, u) -> addPost(p, user(p, u), true));
        routes.accept("data_model/user/post_text/edit_post", (p, u) -> editPost(p, user(p, u), false));
        routes.accept("data_model/user/post_mcq/edit_mcq", (p, u) -> editPost(p, user(p, u), true));
        routes.accept("data_model/fanwall/fan_wall/suggested_post", (p, u) -> suggested(p, user(p, u)));
        routes.accept("data_model/fanwall/fan_wall/get_single_post_data_for_user", (p, u) -> single(p, user(p, u)));
        routes.accept("data_model/user/post_like/like_post", (p, u) -> like(p, user(p, u), true));
        routes.accept("data_model/user/post_like/dislike_post", (p, u) -> like(p, user(p, u), false));
        routes.accept("data_model/user/post_like/get_post_like_users", this::likers);
        routes.accept("data_model/user/post_mcq/answer_post_mcq", (p, u) -> answer(p, user(p, u)));
        routes.accept("data_model/user/post_comment/add_comment", (p, u) -> addComment(p, user(p, u)));
        routes.accept("data_model/user/post_comment/get_post_comment", (p, u) -> commentList(p));
        routes.accept("data_model/user/post_comment/get_single_comment_data", (p, u) -> singleComment(p));
        routes.accept("data_model/user/post_comment/update_comment", (p, u) -> editComment(p, user(p, u)));
        routes.accept("data_model/user/post_comment/delete_comment", (p, u) -> deleteComment(p, user(p, u)));
        routes.accept("data_model/user/post_report_abuse/get_all_report_reasons", (p, u) -> ok("", Api.wrap("report_reasons", store.list("report_reasons").deepCopy())));
        routes.accept("data_model/user/post_report_abuse/report", (p, u) -> report(p, user(p, u)));
        routes.accept("data_model/user/post_delete/delete_post", (p, u) -> delete(p, u));
        routes.accept("data_model/user/post_hide/hide_post", (p, u) -> hide(p, user(p, u)));
        routes.accept("data_model/user/user_follow/follow_user", (p, u) -> follow(p, u, true));
        routes.accept("data_model/user/user_follow/unfollow_user", (p, u) -> follow(p, u, false));
        routes.accept("data_model/user/user_follow/users_list", (p, u) -> users(p, user(p, u)));
        routes.accept("data_model/user/user_follow/following_list", (p, u) -> following(p, user(p, u)));
        routes.accept("data_model/user/registration/set_mentor", (p, u) -> mentor(user(p, u)));
        routes.accept("data_model/notification_genrator/activity_logger/get_user_activities", (p, u) -> activities(p, user(p, u)));
        routes.accept("data_model/notification_genrator/activity_logger/set_all_read", (p, u) -> allRead(user(p, u)));
        routes.accept("data_model/notification_genrator/activity_logger/all_notification_counter", (p, u) -> unread(user(p, u)));
        routes.accept("data_model/notification_genrator/activity_logger/make_activity_viewed", (p, u) -> viewed(p, user(p, u)));
    }

    /** Whether the fan wall shows the post to the viewer: not when the viewer hid it. */
    static boolean shows(JsonObject post, JsonObject viewer) {
        return viewer == null || !viewer.has("hidden_posts") || !viewer.getAsJsonArray("hidden_posts").contains(post.get("id"));
    }

    /** An MCQ answer key ("answer_two") as the option number the app shows ("2"); "" for none. */
    static String optionNumber(String key) {
        int index = Arrays.asList(ANSWERS).indexOf(key);
        return index < 0 ? "" : String.valueOf(index + 1);
    }

    // --- posts ---

    private JsonObject addPost(Map<String, String> p, JsonObject me, boolean mcq) {
        if (me == null) {
            return signInFirst();
        }
        if (!"1".equals(str(me, "allow_posting"))) {
            return fail("You can't post yet.");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", String.valueOf(store.posts.stream().mapToLong(x -> Long.parseLong(str(x, "id"))).max().orElse(900) + 1));
        post.addProperty("user_id", str(me, "id"));
        JsonObject subStream = store.find("sub_streams", get(p, "sub_cat"));
        post.addProperty("stream", subStream != null ? str(subStream, "parent_id") : str(me, "stream"));
        post.addProperty("subject", get(p, "subject_id"));
        post.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        post.add("likes", new JsonArray());
        String problem = fill(post, p, mcq);
        if (problem != null) {
            return fail(problem);
        }
        store.posts.add(post);
        countComments(post);
        for (String id : ids(get(p, "tagged_ids"))) {
            notify(id, me, "post_tagged_on", " tagged you in a post.");
        }
        JsonObject out = postJson(post, me);
        out.addProperty("coins_for_post", mcq ? "10" : "5");
        return ok(mcq ? "Your question has been posted." : "Your post has been published.", out);
    }

    private JsonObject editPost(Map<String, String> p, JsonObject me, boolean mcq) {
        JsonObject post = post(get(p, "post_id"));
        JsonObject refused = refusal(me, post, "No such post.");
        if (refused != null) {
            return refused;
        }
        if (!str(post, "user_id").equals(str(me, "id"))) {
            return fail("You can only edit your own posts.");
        }
        JsonObject edited = post.deepCopy();
        // post_tag_ids carries the ids of the files taken off the post
        List<String> removed = ids(get(p, "post_tag_ids"));
        JsonArray kept = new JsonArray();
        for (JsonElement file : edited.has("files") ? edited.getAsJsonArray("files") : new JsonArray()) {
            if (!removed.contains(str(file.getAsJsonObject(), "id"))) {
                kept.add(file);
            }
        }
        edited.add("files", kept);
        String problem = fill(edited, p, mcq);
        if (problem != null) {
            return fail(problem);
        }
        edited.entrySet().forEach(field -> post.add(field.getKey(), field.getValue()));
        return ok("Your post has been updated.", postJson(post, me));
    }

    /** Puts the text or question and the new files of the request in the post; says what is wrong, or null. */
    private String fill(JsonObject post, Map<String, String> p, boolean mcq) {
        JsonArray files = post.has("files") ? post.getAsJsonArray("files") : new JsonArray();
        String fileJson = get(p, "file");
        if (!fileJson.isEmpty() && fileJson.startsWith("[")) {
            for (JsonElement file : JsonParser.parseString(fileJson).getAsJsonArray()) {
                JsonObject item = file.getAsJsonObject();
                item.addProperty("id", String.valueOf(nextId++));
                files.add(item);
            }
        }
        post.add("files", files);
        List<String> tagged = new ArrayList<>(post.has("tagged_ids") ? ids(post.get("tagged_ids").toString()) : List.of());
        tagged.removeAll(ids(get(p, "removed_tagged_ids")));
        ids(get(p, "tagged_ids")).stream().filter(id -> !tagged.contains(id)).forEach(tagged::add);
        post.add("tagged_ids", new Gson().toJsonTree(tagged));
        if (mcq) {
            String question = get(p, "question");
            List<String> answers = new ArrayList<>();
            for (String key : ANSWERS) {
                if (!get(p, key).isEmpty()) {
                    answers.add(get(p, key));
                }
            }
            if (question.isEmpty() || answers.size() < 2) {
                return "A question needs its text and at least two answers.";
            }
            String right = get(p, "right_answer");
            if (optionNumber(right).isEmpty() || get(p, right).isEmpty()) {
                return "Please mark the right answer.";
            }
            post.addProperty("post_type", "user_post_type_mcq");
            post.addProperty("question", question);
            post.add("answers", new Gson().toJsonTree(answers));
            post.addProperty("right_answer", right);
            post.addProperty("mcq_coins", "5");
            return null;
        }
        String text = get(p, "text");
        if (text.isEmpty() && files.size() == 0) {
            return "Please write something or attach a file.";
        }
        boolean video = files.asList().stream().anyMatch(file -> "video".equals(str(file.getAsJsonObject(), "file_type")));
        post.addProperty("post_type", video ? "user_post_type_video" : "user_post_type_normal");
        if (video && !post.has("video_id")) {
            // the file's link names the object that the app put in its S3 folder of post videos
            JsonObject file = files.asList().stream().map(JsonElement::getAsJsonObject).filter(f -> "video".equals(str(f, "file_type"))).findFirst().get();
            JsonObject posted = new JsonObject();
            posted.addProperty("id", str(post, "id"));
            posted.addProperty("title", text);
            posted.addProperty("url", "https://s3.ap-south-1.amazonaws.com/app-production/app_fanwall_videos/" + str(file, "link"));
            posted.addProperty("views", "0");
            posted.addProperty("author", str(post, "user_id"));
            store.list("post_videos").add(posted);
            post.addProperty("video_id", str(post, "id"));
        }
        post.addProperty("text", text);
        post.addProperty("text_type", "youtube_text".equals(get(p, "type")) ? "youtube_text" : "text");
        return null;
    }

    /** Posts of others in the same exam that share a word of five letters or more with the text. */
    private JsonObject suggested(Map<String, String> p, JsonObject me) {
        if (me == null) {
            return signInFirst();
        }
        JsonObject subStream = store.find("sub_streams", get(p, "sub_cat"));
        String stream = subStream != null ? str(subStream, "parent_id") : str(me, "stream");
        List<String> words = Arrays.stream(get(p, "text").toLowerCase(Locale.ROOT).split("[^a-z0-9]+"))
                .filter(word -> word.length() >= 5).collect(Collectors.toList());
        JsonArray found = new JsonArray();
        for (JsonObject post : store.posts) {
            String text = (str(post, "text") + " " + str(post, "question")).toLowerCase(Locale.ROOT);
            if (!str(post, "user_id").equals(str(me, "id")) && stream.equals(str(post, "stream")) && words.stream().anyMatch(text::contains)) {
                found.add(postJson(post, me));
            }
        }
        return ok("", found);
    }

    private JsonObject single(Map<String, String> p, JsonObject me) {
        JsonObject post = post(get(p, "post_id"));
        return post == null ? fail("This post has been deleted.") : ok("", postJson(post, me));
    }

    private JsonObject like(Map<String, String> p, JsonObject me, boolean like) {
        JsonObject post = post(get(p, "post_id"));
        JsonObject refused = refusal(me, post, "No such post.");
        if (refused != null) {
            return refused;
        }
        JsonArray likes = post.getAsJsonArray("likes");
        if (like == likes.contains(me.get("id"))) {
            return fail(like ? "You already like this post." : "You don't like this post.");
        }
        if (like) {
            likes.add(me.get("id"));
            notify(str(post, "user_id"), me, "post_like", " liked your post.");
        } else {
            likes.remove(me.get("id"));
        }
        return ok(like ? "Post liked." : "Like removed.", postJson(post, me));
    }

    /** The people who like the post, after last_like_id ("0" for the first page). */
    private JsonObject likers(Map<String, String> p, JsonObject caller) {
        JsonObject post = post(get(p, "post_id"));
        if (post == null) {
            return fail("No such post.");
        }
        JsonObject watcher = caller != null ? caller : store.users.get(get(p, "is_watcher"));
        List<JsonElement> ids = post.getAsJsonArray("likes").asList();
        int start = get(p, "last_like_id").isEmpty() || "0".equals(get(p, "last_like_id")) ? 0 : ids.indexOf(new JsonPrimitive(get(p, "last_like_id"))) + 1;
        JsonArray page = new JsonArray();
        for (int i = start; i < ids.size() && page.size() < PAGE; i++) {
            JsonObject liker = store.users.get(ids.get(i).getAsString());
            if (liker != null) {
                page.add(api.person(liker, watcher));
            }
        }
        return page.isEmpty() ? fail(start == 0 ? "No likes yet." : "No more likes.") : ok("", page);
    }

    /** answer is the option number, 1 to 5. */
    private JsonObject answer(Map<String, String> p, JsonObject me) {
        JsonObject post = post(get(p, "mcq_id"));
        if (me == null) {
            return signInFirst();
        }
        if (post == null || !post.has("question")) {
            return fail("No such question.");
        }
        if (str(post, "user_id").equals(str(me, "id"))) {
            return fail("You can't answer your own question.");
        }
        int option = get(p, "answer").matches("[1-5]") ? Integer.parseInt(get(p, "answer")) : 0;
        if (option == 0 || option > post.getAsJsonArray("answers").size()) {
            return fail("Please choose one of the answers.");
        }
        if (!post.has("votes")) {
            post.add("votes", new JsonObject());
        }
        JsonObject votes = post.getAsJsonObject("votes");
        if (votes.has(str(me, "id"))) {
            return fail("You have already answered this question.");
        }
        votes.addProperty(str(me, "id"), ANSWERS[option - 1]);
        boolean right = ANSWERS[option - 1].equals(str(post, "right_answer"));
        return ok(right ? "Right answer! You earned " + str(post, "mcq_coins") + " coins." : "That is not the right answer.", postJson(post, me));
    }

    private JsonObject report(Map<String, String> p, JsonObject me) {
        JsonObject post = post(get(p, "post_id"));
        JsonObject refused = refusal(me, post, "No such post.");
        if (refused != null) {
            return refused;
        }
        if (store.find("report_reasons", get(p, "reason_id")) == null) {
            return fail("Please choose a reason.");
        }
        for (JsonObject report : reports) {
            if (str(report, "post_id").equals(str(post, "id")) && str(report, "user_id").equals(str(me, "id"))) {
                return fail("You have already reported this post.");
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("post_id", str(post, "id"));
        report.addProperty("user_id", str(me, "id"));
        report.addProperty("reason_id", get(p, "reason_id"));
        report.addProperty("extra_text", get(p, "extra_text"));
        reports.add(report);
        return ok("Thank you. We will look into this post.", new JsonObject());
    }

    /** The owner (user_id, or the caller) or a moderator deletes the post. */
    private JsonObject delete(Map<String, String> p, JsonObject caller) {
        JsonObject post = post(get(p, "post_id"));
        JsonObject me = caller != null ? caller : store.users.get(get(p, "user_id"));
        JsonObject refused = refusal(me, post, "No such post.");
        if (refused != null) {
            return refused;
        }
        if (!str(post, "user_id").equals(str(me, "id")) && !"1".equals(str(me, "is_moderate"))) {
            return fail("You can only delete your own posts.");
        }
        store.posts.remove(post);
        comments.removeIf(comment -> str(comment, "post_id").equals(str(post, "id")));
        return ok("Your post has been deleted.", new JsonObject());
    }

    private JsonObject hide(Map<String, String> p, JsonObject me) {
        JsonObject post = post(get(p, "post_id"));
        JsonObject refused = refusal(me, post, "No such post.");
        if (refused != null) {
            return refused;
        }
        if (!me.has("hidden_posts")) {
            me.add("hidden_posts", new JsonArray());
        }
        if (!me.getAsJsonArray("hidden_posts").contains(post.get("id"))) {
            me.getAsJsonArray("hidden_posts").add(post.get("id"));
        }
        return ok("This post won't show in your feed again.", new JsonObject());
    }

    /** Why a request on a post or comment can't be done: no signed-in user, or no such item; null when it can. */
    private static JsonObject refusal(JsonObject me, JsonObject item, String missing) {
        return me == null ? signInFirst() : item == null ? fail(missing) : null;
    }

    // --- comments ---

    /** A comment on the post, or with parent_id a reply to that comment. */
    private JsonObject addComment(Map<String, String> p, JsonObject me) {
        JsonObject post = post(get(p, "post_id"));
        JsonObject refused = refusal(me, post, "No such post.");
        if (refused != null) {
            return refused;
        }
        if (get(p, "comment").isEmpty()) {
            return fail("Please write a comment.");
        }
        String parent = get(p, "parent_id");
        if (!parent.isEmpty() && comment(parent) == null) {
            return fail("This comment has been deleted.");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(nextId++));
        comment.addProperty("post_id", str(post, "id"));
        comment.addProperty("parent_id", parent);
        comment.addProperty("user_id", str(me, "id"));
        comment.addProperty("comment", get(p, "comment"));
        comment.addProperty("time", String.valueOf(System.currentTimeMillis()));
        comment.add("tagged_ids", new Gson().toJsonTree(ids(get(p, "tagged_ids"))));
        comments.add(comment);
        countComments(post);
        notify(parent.isEmpty() ? str(post, "user_id") : str(comment(parent), "user_id"), me, "post_comment", " commented on your post.");
        for (String id : ids(get(p, "tagged_ids"))) {
            notify(id, me, "comment_tagged_on", " tagged you in a comment.");
        }
        return ok("Your comment has been posted.", postJson(post, me));
    }

    /** Newest first: the post's comments, or with parent_id that comment's replies; after last_comment_id. */
    private JsonObject commentList(Map<String, String> p) {
        String parent = get(p, "parent_id");
        String last = get(p, "last_comment_id");
        JsonArray page = new JsonArray();
        boolean after = last.isEmpty();
        for (int i = comments.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            JsonObject comment = comments.get(i);
            if (str(comment, "post_id").equals(get(p, "post_id")) && str(comment, "parent_id").equals(parent)) {
                if (after) {
                    page.add(commentJson(comment));
                }
                after |= str(comment, "id").equals(last);
            }
        }
        return page.isEmpty() ? fail(last.isEmpty() ? "No comments yet. Be the first to comment." : "No more comments.") : ok("", page);
    }

    private JsonObject singleComment(Map<String, String> p) {
        JsonObject comment = comment(get(p, "comment_id"));
        return comment == null ? fail("This comment has been deleted.") : ok("", commentJson(comment));
    }

    private JsonObject editComment(Map<String, String> p, JsonObject me) {
        JsonObject comment = comment(get(p, "comment_id"));
        JsonObject refused = refusal(me, comment, "This comment has been deleted.");
        if (refused != null) {
            return refused;
        }
        if (!str(comment, "user_id").equals(str(me, "id")) && !"1".equals(str(me, "is_moderate"))) {
            return fail("You can only edit your own comments.");
        }
        if (get(p, "comment").isEmpty()) {
            return fail("Please write a comment.");
        }
        List<String> tagged = new ArrayList<>(ids(comment.get("tagged_ids").toString()));
        tagged.removeAll(ids(get(p, "removed_tagged_ids")));
        ids(get(p, "tagged_ids")).stream().filter(id -> !tagged.contains(id)).forEach(tagged::add);
        comment.addProperty("comment", get(p, "comment"));
        comment.add("tagged_ids", new Gson().toJsonTree(tagged));
        return ok("Your comment has been updated.", commentJson(comment));
    }

    private JsonObject deleteComment(Map<String, String> p, JsonObject me) {
        JsonObject comment = comment(get(p, "comment_id"));
        JsonObject refused = refusal(me, comment, "This comment has been deleted.");
        if (refused != null) {
            return refused;
        }
        if (!str(comment, "user_id").equals(str(me, "id")) && !"1".equals(str(me, "is_moderate"))) {
            return fail("You can only delete your own comments.");
        }
        comments.removeIf(c -> c == comment || str(c, "parent_id").equals(str(comment, "id")));
        JsonObject post = post(str(comment, "post_id"));
        if (post != null) {
            countComments(post);
        }
        return ok("Your comment has been deleted.", post == null ? new JsonObject() : postJson(post, me));
    }

    // --- people ---

    /** user_id is the person followed, follower_id the one who follows. */
    private JsonObject follow(Map<String, String> p, JsonObject caller, boolean follow) {
        JsonObject me = caller != null ? caller : store.users.get(get(p, "follower_id"));
        JsonObject other = store.users.get(get(p, "user_id"));
        if (me == null) {
            return signInFirst();
        }
        if (other == null || "0".equals(str(other, "id"))) {
            return fail("No such user.");
        }
        if (other == me) {
            return fail("You can't follow yourself.");
        }
        JsonArray following = me.getAsJsonArray("following");
        if (follow == following.contains(other.get("id"))) {
            return fail(follow ? "You already follow " + str(other, "name") + "." : "You don't follow " + str(other, "name") + ".");
        }
        if (follow) {
            following.add(other.get("id"));
            notify(str(other, "id"), me, "following", " started following you.");
        } else {
            following.remove(other.get("id"));
        }
        return ok(follow ? "You now follow " + str(other, "name") + "." : "You no longer follow " + str(other, "name") + ".", api.person(other, me));
    }

    /** type "Expert", "Mentor", or any other: the people the user follows; after last_id. */
    private JsonObject users(Map<String, String> p, JsonObject me) {
        if (me == null) {
            return signInFirst();
        }
        String type = get(p, "type").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : store.users.values()) {
            boolean wanted = type.equals("expert") ? "1".equals(str(user, "is_expert"))
                    : type.equals("mentor") ? "1".equals(str(user, "is_mentor")) : me.getAsJsonArray("following").contains(user.get("id"));
            if (wanted && user != me && !"0".equals(str(user, "id")) && !"0".equals(str(user, "allow_tagging"))) {
                found.add(user);
            }
        }
        return people(found, get(p, "last_id"), me, "No one to tag here yet.");
    }

    private JsonObject following(Map<String, String> p, JsonObject me) {
        if (me == null) {
            return signInFirst();
        }
        // a profile (is_watcher names the viewer) lists whom user_id follows
        JsonObject user = p.containsKey("is_watcher") ? store.users.get(get(p, "user_id")) : me;
        if (user == null) {
            return fail("No such user.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("following")) {
            if (store.users.containsKey(id.getAsString())) {
                found.add(store.users.get(id.getAsString()));
            }
        }
        return people(found, get(p, "last_follow_id"), me, "You don't follow anyone yet.");
    }

    private JsonObject people(List<JsonObject> users, String last, JsonObject viewer, String none) {
        JsonArray page = new JsonArray();
        boolean after = last.isEmpty();
        for (JsonObject user : users) {
            if (after && page.size() < PAGE) {
                page.add(Profiles.followEntry(api.person(user, viewer)));
            }
            after |= str(user, "id").equals(last);
        }
        return page.isEmpty() ? fail(last.isEmpty() ? none : "No more people.") : ok("", page);
    }

    /** Where the user stands against the mentor targets: followers, likes received, posts, comments written. */
    private JsonObject mentor(JsonObject me) {
        if (me == null) {
            return signInFirst();
        }
        String id = str(me, "id");
        JsonObject data = new JsonObject();
        data.addProperty("get_follow", String.valueOf(store.users.values().stream().filter(u -> u.getAsJsonArray("following").contains(me.get("id"))).count()));
        data.addProperty("get_follow_target", "100");
        data.addProperty("get_like", String.valueOf(store.posts.stream().filter(x -> str(x, "user_id").equals(id)).mapToInt(x -> x.getAsJsonArray("likes").size()).sum()));
        data.addProperty("get_like_target", "500");
        data.addProperty("get_queries", String.valueOf(store.posts.stream().filter(x -> str(x, "user_id").equals(id)).count()));
        data.addProperty("get_queries_target", "50");
        data.addProperty("get_comment", String.valueOf(comments.stream().filter(c -> str(c, "user_id").equals(id)).count()));
        data.addProperty("get_comment_target", "200");
        return ok("", data);
    }

    // --- notifications ---

    private void notify(String to, JsonObject by, String action, String text) {
        if (to.equals(str(by, "id")) || !store.users.containsKey(to)) {
            return;
        }
        JsonObject notification = new JsonObject();
        notification.addProperty("id", String.valueOf(nextId++));
        notification.addProperty("user_id", to);
        notification.addProperty("by", str(by, "id"));
        notification.addProperty("action", action);
        notification.addProperty("messages", str(by, "name") + text);
        notification.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        notification.addProperty("view_state", 0);
        notifications.add(notification);
    }

    /** The user's notifications, newest first, after last_activity_id. */
    private JsonObject activities(Map<String, String> p, JsonObject me) {
        if (me == null) {
            return signInFirst();
        }
        String last = get(p, "last_activity_id");
        JsonArray page = new JsonArray();
        boolean after = last.isEmpty();
        for (int i = notifications.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            JsonObject notification = notifications.get(i);
            if (str(notification, "user_id").equals(str(me, "id"))) {
                if (after) {
                    page.add(notificationJson(notification, me));
                }
                after |= str(notification, "id").equals(last);
            }
        }
        return page.isEmpty() ? fail(last.isEmpty() ? "No notifications yet." : "No more notifications.") : ok("", page);
    }

    private JsonObject unread(JsonObject me) {
        if (me == null) {
            return signInFirst();
        }
        long count = notifications.stream().filter(n -> str(n, "user_id").equals(str(me, "id")) && n.get("view_state").getAsInt() == 0).count();
        return ok("", Api.wrap("counter", new JsonPrimitive(String.valueOf(count))));
    }

    private JsonObject allRead(JsonObject me) {
        if (me == null) {
            return signInFirst();
        }
        notifications.stream().filter(n -> str(n, "user_id").equals(str(me, "id"))).forEach(n -> n.addProperty("view_state", 1));
        return ok("All notifications are marked as read.", new JsonObject());
    }

    private JsonObject viewed(Map<String, String> p, JsonObject me) {
        if (me == null) {
            return signInFirst();
        }
        for (JsonObject notification : notifications) {
            if (str(notification, "id").equals(get(p, "activity_id")) && str(notification, "user_id").equals(str(me, "id"))) {
                notification.addProperty("view_state", 1);
                return ok("", new JsonObject());
            }
        }
        return fail("No such notification.");
    }

    // --- the JSON shapes that the app's models read ---

    private JsonObject postJson(JsonObject post, JsonObject viewer) {
        return api.post(post, store.users.get(str(post, "user_id")), viewer);
    }

    private JsonObject commentJson(JsonObject comment) {
        JsonObject owner = store.users.get(str(comment, "user_id"));
        JsonObject out = new JsonObject();
        for (String field : List.of("id", "post_id", "parent_id", "user_id", "comment", "time")) {
            out.addProperty(field, str(comment, field));
        }
        if (str(comment, "parent_id").isEmpty()) {
            // a comment on the post itself, which the app tells by the parent "0"
            out.addProperty("parent_id", "0");
        }
        out.addProperty("name", str(owner, "name"));
        out.addProperty("profile_picture", str(owner, "profile_picture"));
        out.addProperty("sub_comment_count", String.valueOf(comments.stream().filter(c -> str(c, "parent_id").equals(str(comment, "id"))).count()));
        JsonArray tagged = new JsonArray();
        for (JsonElement id : comment.has("tagged_ids") ? comment.getAsJsonArray("tagged_ids") : new JsonArray()) {
            JsonObject user = store.users.get(id.getAsString());
            if (user != null) {
                tagged.add(api.person(user, null));
            }
        }
        out.add("tagged_people", tagged);
        return out;
    }

    private JsonObject notificationJson(JsonObject notification, JsonObject viewer) {
        JsonObject out = new JsonObject();
        for (String field : List.of("id", "messages", "creation_time")) {
            out.addProperty(field, str(notification, field));
        }
        out.addProperty("view_state", notification.get("view_state").getAsInt());
        JsonObject by = store.users.get(str(notification, "by"));
        out.add("action_performed_by", by == null ? new JsonObject() : api.person(by, viewer));
        JsonObject extra = notification.has("extra") ? notification.getAsJsonObject("extra") : new JsonObject();
        JsonObject outExtra = new JsonObject();
        for (String field : List.of("type", "url", "url_type")) {
            outExtra.addProperty(field, str(extra, field));
        }
        out.add("extra", outExtra);
        return out;
    }

    private void countComments(JsonObject post) {
        post.addProperty("comments", String.valueOf(comments.stream().filter(c -> str(c, "post_id").equals(str(post, "id"))).count()));
    }

    private JsonObject post(String id) {
        return store.posts.stream().filter(post -> str(post, "id").equals(id)).findFirst().orElse(null);
    }

    private JsonObject comment(String id) {
        return comments.stream().filter(comment -> str(comment, "id").equals(id)).findFirst().orElse(null);
    }

    private JsonObject user(Map<String, String> p, JsonObject user) {
        return user != null ? user : store.users.get(get(p, "user_id"));
    }

    private static List<String> ids(String csv) {
        return Arrays.stream(csv.split("[^0-9A-Za-z]+")).filter(id -> !id.isEmpty()).collect(Collectors.toList());
    }

    private static String get(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value.trim();
    }
}
