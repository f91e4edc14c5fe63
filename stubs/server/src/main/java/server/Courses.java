// Stand-in for the app's API server: the course catalogue and purchases. Course lists and pages,
// reviews of courses and instructors, the curriculum, coupons, reward points, the three steps of
// a purchase (initialize_transaction, a gateway, complete_transaction; free_transaction for what
// costs nothing), the user's courses and orders, and a paid order's invoices (PDFs that the file
// host serves). Prices are checked here against the course, the user (DAMS members pay for_dams)
// and the coupon; what users buy or write is kept in memory.
// It also signs Paytm orders and stands in for CCAvenue's payment page, which answers unpaid
// unless a test's own call asks otherwise (see ccavenueStatus).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import javax.crypto.Cipher;

import static server.Api.fail;
import static server.Api.ok;
import static server.Api.str;

final class Courses {
    /** An endpoint: the request's parameters (names in lower case) and the calling user, or null. */
    interface Handler extends BiFunction<Map<String, String>, JsonObject, JsonObject> {
    }

    private static final String PATH = "data_model/courses/";
    private static final int PAGE = 10;
    private static final long DAY = 24L * 3600 * 1000;
    private static final Map<String, String> GATEWAYS = Map.of("1", "PayUMoney", "2", "PayUBiz", "3", "Razor Pay", "4", "Paytm", "5", "CCAvenue");

    private final Store store;
    /** Course reviews (kind "course") and instructor reviews ("instructor"), oldest first. */
    private final List<JsonObject> reviews = new ArrayList<>();
    /** Purchases by user and course: when, and for an EMI course the instalments paid. */
    private final Map<String, Map<String, JsonObject>> owned = new LinkedHashMap<>();
    /** Transactions, oldest first: status "0" started, "1" paid, "2" cancelled, "5" failed. */
    private final List<JsonObject> orders = new ArrayList<>();
    /** The CCAvenue stand-in's keys: get_rsa hands out the public one, the order form's enc_val is read with the private one. */
    private final KeyPair ccavenueKeys;
    /** The tracking id that the CCAvenue stand-in pays the next order with; only a test's own call sets it. */
    private String ccavenueNext;

    Courses(Store store) {
        this.store = store;
        try {
            ccavenueKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        long now = System.currentTimeMillis();
        for (JsonElement seed : store.list("reviews")) {
            JsonObject review = seed.getAsJsonObject().deepCopy();
            review.addProperty("id", String.valueOf(reviews.size() + 1));
            review.addProperty("creation_time", String.valueOf(now - review.remove("days_ago").getAsLong() * DAY));
            reviews.add(review);
        }
        for (JsonElement seed : store.list("orders")) {
            JsonObject order = seed.getAsJsonObject().deepCopy();
            order.addProperty("creation_time", now - order.remove("days_ago").getAsLong() * DAY);
            orders.add(order);
            grant(order);
        }
    }

    void register(BiConsumer<String, Handler> routes) {
        routes.accept(PATH + "course/get_landing_page_data", (p, u) -> landing(u));
        // the study screen asks with its category (sub_cat) and study type, and reads the cards as the data
        routes.accept(PATH + "course/get_all_category_data", (p, u) -> !p.containsKey("study_type") ? cards(u, get(p, "main_cat"), "", "")
                : cardsOf(u, get(p, "sub_cat"), "", "").isEmpty() ? fail("Course not found.") : ok("", cardsOf(u, get(p, "sub_cat"), "", "")));
        routes.accept(PATH + "course/search_course", (p, u) -> search(u, p, false));
        routes.accept(PATH + "course/search_course_exam", (p, u) -> search(u, p, true));
        routes.accept(PATH + "course/get_multi_courses_by_id", this::cart);
        routes.accept(PATH + "my_courses/get_list_of_my_courses", (p, u) -> myCourses(u));
        routes.accept(PATH + "course/get_faq", this::faq);
        routes.accept(PATH + "test_series/get_user_given_test_series", (p, u) -> scorecard(u));
        routes.accept(PATH + "course/get_single_course_info_raw", this::course);
        routes.accept(PATH + "course/get_all_file_info", (p, u) -> files(p, u));
        routes.accept(PATH + "instructor/get_instructor_profile", this::instructor);
        String courseReviews = PATH + "course_rating_reviews/", instructorReviews = PATH + "course_instructor_reviews/";
        routes.accept(courseReviews + "get_list_of_reviews", (p, u) -> reviewPage("course", get(p, "course_fk_id"), get(p, "last_review_id")));
        routes.accept(instructorReviews + "get_list_of_reviews", (p, u) -> reviewPage("instructor", get(p, "instructor_id"), get(p, "last_review_id")));
        for (String action : List.of("add", "edit", "delete")) {
            String join = "delete".equals(action) ? "_review_from_" : "_review_to_";
            routes.accept(courseReviews + action + join + "course", (p, u) -> review("course", action, p, u));
            routes.accept(instructorReviews + action + join + "instructor", (p, u) -> review("instructor", action, p, u));
        }
        routes.accept("data_model/payment/apply_coupon", (p, u) -> coupon(p));
        routes.accept("data_model/payment/initialize_transaction", (p, u) -> initialize(p, u));
        routes.accept("data_model/payment/complete_transaction", (p, u) -> complete(p, u));
        routes.accept("data_model/payment/free_transaction", (p, u) -> free(p, u));
        routes.accept(PATH + "my_courses/my_transactions", (p, u) -> transactions(p, u));
        routes.accept("paytm/generatechecksum.php", this::paytmChecksum);
        routes.accept("data_model/payment_request/get_rsa", this::ccavenueKey);
        routes.accept("data_model/payment_request/process_status", (p, u) -> ccavenueStatus(p));
        routes.accept("ccavenue/pay_next", (p, u) -> {
            ccavenueNext = get(p, "tracking_id");
            return ok("", null);
        });
    }

    // --- lists ---

    private JsonObject landing(JsonObject user) {
        JsonArray categories = new JsonArray();
        for (JsonElement stream : store.list("streams")) {
            JsonArray cards = cardsOf(user, str(stream.getAsJsonObject(), "id"), "", "");
            if (!cards.isEmpty()) {
                JsonObject category = new JsonObject();
                category.addProperty("id", str(stream.getAsJsonObject(), "id"));
                category.addProperty("name", str(stream.getAsJsonObject(), "text_name"));
                category.add("course_list", cards);
                categories.add(category);
            }
        }
        return ok("", categories);
    }

    private JsonObject cards(JsonObject user, String stream, String search, String after) {
        JsonArray cards = cardsOf(user, stream, search, after);
        return cards.isEmpty() ? fail("Course not found.") : ok("", Api.wrap("course_list", cards));
    }

    /** The courses of a stream (all for ""), matching the search, after the course "after". */
    private JsonArray cardsOf(JsonObject user, String stream, String search, String after) {
        JsonArray cards = new JsonArray();
        boolean started = after.isEmpty() || "0".equals(after);
        for (JsonElement item : store.list("courses")) {
            JsonObject course = item.getAsJsonObject();
            String text = (str(course, "title") + " " + str(course, "description")).toLowerCase(Locale.ROOT);
            if (started && (stream.isEmpty() || stream.equals(str(course, "stream"))) && text.contains(search.toLowerCase(Locale.ROOT)) && cards.size() < PAGE) {
                cards.add(card(course));
            }
            started = started || str(course, "id").equals(after);
        }
        return cards;
    }

    private JsonObject search(JsonObject user, Map<String, String> p, boolean exam) {
        String text = get(p, "search_text");
        if (text.isEmpty()) {
            return fail("Please type what to search for.");
        }
        JsonArray found = new JsonArray();
        for (JsonElement card : cardsOf(user, "", text, get(p, "last_course_id"))) {
            found.add(exam ? row(store.find("courses", str(card.getAsJsonObject(), "id")), user) : card);
        }
        return found.isEmpty() ? fail("Course not found.") : ok("", found);
    }

    private JsonObject cart(Map<String, String> p, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (String id : get(p, "course_ids").split(",")) {
            JsonObject course = store.find("courses", id.trim());
            if (course != null) {
                rows.add(row(course, user));
            }
        }
        return rows.isEmpty() ? fail("Your cart is empty.") : ok("", rows);
    }

    private JsonObject myCourses(JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        JsonArray rows = new JsonArray();
        for (String id : owned(user).keySet()) {
            rows.add(row(store.find("courses", id), user));
        }
        return rows.isEmpty() ? fail("Course not found.") : ok("", Api.wrap("course_list", rows));
    }

    private JsonObject faq(Map<String, String> p, JsonObject user) {
        JsonObject course = store.find("courses", get(p, "course_id"));
        JsonArray faq = course == null || !course.has("faq") ? new JsonArray() : course.getAsJsonArray("faq");
        return faq.isEmpty() ? fail("There are no questions about this course yet.") : ok("", faq.deepCopy());
    }

    /** The tests that the user has submitted, with their scores. */
    private JsonObject scorecard(JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        JsonArray results = new JsonArray();
        for (JsonElement test : store.list("tests")) {
            JsonObject attempt = store.attempts.latest(str(user, "id"), str(test.getAsJsonObject(), "id"));
            if (attempt != null && "1".equals(str(attempt, "state"))) {
                results.add(store.attempts.result(attempt));
            }
        }
        return results.isEmpty() ? fail("You have not taken any test yet.") : ok("", results);
    }

    // --- a course, its curriculum and instructor ---

    private JsonObject course(Map<String, String> p, JsonObject user) {
        JsonObject course = store.find("courses", get(p, "course_id"));
        if (course == null) {
            return fail("This course is no longer available.");
        }
        JsonObject out = card(course);
        out.addProperty("cover_video", str(course, "cover_video"));
        out.addProperty("desc_header_image", str(course, "cover_image"));
        out.addProperty("gst", "0");
        out.addProperty("is_purchased", user != null && owned(user).containsKey(str(course, "id")) ? "1" : "0");
        out.addProperty("review_count", String.valueOf(reviewsOf("course", str(course, "id")).size()));
        out.add("instructor_data", instructorJson(store.users.get(str(course, "instructor")), null));
        JsonArray related = new JsonArray();
        for (JsonElement other : store.list("courses")) {
            if (other != course && str(other.getAsJsonObject(), "stream").equals(str(course, "stream"))) {
                related.add(card(other.getAsJsonObject()));
            }
        }
        out.add("related_course", related);
        JsonObject content = new JsonObject();
        content.addProperty("title", "Course content");
        content.addProperty("topic_id", "0");
        JsonArray all = new JsonArray();
        for (JsonElement unit : curriculum(course, user)) {
            all.addAll(unit.getAsJsonObject().getAsJsonArray("file_meta"));
        }
        content.add("file_meta", all);
        out.add("curriculam", content);
        out.add("reviews", latest(reviewsOf("course", str(course, "id"))));
        out.add("review", ownReview("course", str(course, "id"), user));
        return ok("", out);
    }

    private JsonObject files(Map<String, String> p, JsonObject user) {
        JsonObject course = store.find("courses", get(p, "course_id"));
        return course == null ? fail("This course is no longer available.") : ok("", curriculum(course, user));
    }

    /** The units with their files; the first unit's files are free to open before buying. */
    private JsonArray curriculum(JsonObject course, JsonObject user) {
        JsonArray units = new JsonArray();
        for (JsonElement item : course.getAsJsonArray("curriculum")) {
            JsonObject unit = item.getAsJsonObject();
            JsonArray files = new JsonArray();
            for (JsonElement entry : unit.getAsJsonArray("items")) {
                String type = str(entry.getAsJsonObject(), "type");
                String id = str(entry.getAsJsonObject(), "id");
                JsonObject source = store.find("video".equals(type) ? "videos" : "test".equals(type) ? "tests" : "articles", id);
                if (source == null && "test".equals(type)) {
                    source = store.find("subjective_tests", id);
                }
                JsonObject attempt = "test".equals(type) && user != null ? store.attempts.latest(str(user, "id"), id) : null;
                JsonObject file = new JsonObject();
                file.addProperty("id", id);
                file.addProperty("file", "article".equals(type) ? "doc" : type);
                file.addProperty("title", str(source, "title"));
                file.addProperty("link", "video".equals(type) ? str(source, "url") : "test".equals(type) ? id : str(source, "url"));
                file.addProperty("tag", units.isEmpty() ? "0" : "1");
                file.addProperty("is_user_attemp", attempt != null && "1".equals(str(attempt, "state")) ? str(attempt, "id") : "");
                files.add(file);
            }
            JsonObject out = new JsonObject();
            out.addProperty("title", str(unit, "title"));
            out.addProperty("topic_id", str(unit, "topic_id"));
            out.add("file_meta", files);
            units.add(out);
        }
        return units;
    }

    private JsonObject instructor(Map<String, String> p, JsonObject user) {
        JsonObject instructor = store.users.get(get(p, "instructor_id"));
        return instructor == null || !instructor.has("about") ? fail("No such instructor.") : ok("", instructorJson(instructor, user));
    }

    private JsonObject instructorJson(JsonObject instructor, JsonObject viewer) {
        String id = str(instructor, "id");
        JsonArray courses = new JsonArray();
        long students = 0;
        for (JsonElement course : store.list("courses")) {
            if (id.equals(str(course.getAsJsonObject(), "instructor"))) {
                courses.add(card(course.getAsJsonObject()));
                students += learners(str(course.getAsJsonObject(), "id"));
            }
        }
        List<JsonObject> given = reviewsOf("instructor", id);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", str(instructor, "name"));
        out.addProperty("profile_pic", str(instructor, "profile_picture"));
        out.addProperty("about", str(instructor, "about"));
        out.addProperty("students", String.valueOf(students));
        out.addProperty("courses", String.valueOf(courses.size()));
        out.addProperty("rating", rating(given, str(instructor, "rating")));
        out.addProperty("review", String.valueOf(given.size()));
        out.add("course_list", courses);
        out.add("reviews", latest(given));
        out.add("user_given_review", ownReview("instructor", id, viewer));
        return out;
    }

    // --- reviews ---

    private List<JsonObject> reviewsOf(String kind, String target) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject review : reviews) {
            if (kind.equals(str(review, "kind")) && target.equals(str(review, "target"))) {
                found.add(0, review);
            }
        }
        return found;
    }

    /** A page of reviews, newest first, after the review "last" ("" or "0" for the first page). */
    private JsonObject reviewPage(String kind, String target, String last) {
        JsonArray page = new JsonArray();
        boolean started = last.isEmpty() || "0".equals(last);
        for (JsonObject review : reviewsOf(kind, target)) {
            if (started && page.size() < PAGE) {
                page.add(reviewJson(review));
            }
            started = started || str(review, "id").equals(last);
        }
        return page.isEmpty() ? fail(started ? "No reviews yet." : "No more reviews.") : ok("", page);
    }

    private JsonObject review(String kind, String action, Map<String, String> p, JsonObject user) {
        String target = get(p, "course".equals(kind) ? "course_fk_id" : "instructor_id");
        JsonObject subject = "course".equals(kind) ? store.find("courses", target) : store.users.get(target);
        if (user == null) {
            return Api.signInFirst();
        }
        if (subject == null) {
            return fail("course".equals(kind) ? "This course is no longer available." : "No such instructor.");
        }
        // a course's All reviews offers its form to every member; an instructor's page, to the learners of their courses
        boolean bought = "course".equals(kind);
        for (String id : owned(user).keySet()) {
            bought |= target.equals(str(store.find("courses", id), "instructor"));
        }
        if (!bought) {
            return fail("Only learners of this course can review it.");
        }
        JsonObject own = null;
        for (JsonObject review : reviewsOf(kind, target)) {
            own = str(review, "user_id").equals(str(user, "id")) ? review : own;
        }
        if ("delete".equals(action)) {
            if (own == null) {
                return fail("You have not reviewed this yet.");
            }
            reviews.remove(own);
            return ok("Your review has been deleted.", null);
        }
        float rating;
        try {
            rating = Float.parseFloat(get(p, "rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5 || get(p, "text").isEmpty()) {
            return fail("Please give a rating of one to five stars and write your review.");
        }
        if ("add".equals(action) == (own != null)) {
            return fail(own != null ? "You have already reviewed this. Edit your review instead." : "You have not reviewed this yet.");
        }
        if (own == null) {
            own = new JsonObject();
            own.addProperty("id", String.valueOf(reviews.isEmpty() ? 1 : Long.parseLong(str(reviews.get(reviews.size() - 1), "id")) + 1));
            own.addProperty("kind", kind);
            own.addProperty("target", target);
            own.addProperty("user_id", str(user, "id"));
            reviews.add(own);
        }
        own.addProperty("rating", String.valueOf(rating));
        own.addProperty("text", get(p, "text"));
        own.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        return ok("add".equals(action) ? "Thank you for your review." : "Your review has been updated.", null);
    }

    private JsonObject reviewJson(JsonObject review) {
        JsonObject out = new JsonObject();
        for (String field : List.of("id", "rating", "text", "creation_time")) {
            out.addProperty(field, str(review, field));
        }
        JsonObject author = store.users.get(str(review, "user_id"));
        out.addProperty("name", author != null ? str(author, "name") : str(review, "name"));
        return out;
    }

    private JsonArray latest(List<JsonObject> newestFirst) {
        JsonArray out = new JsonArray();
        for (JsonObject review : newestFirst.subList(0, Math.min(3, newestFirst.size()))) {
            out.add(reviewJson(review));
        }
        return out;
    }

    private JsonElement ownReview(String kind, String target, JsonObject user) {
        for (JsonObject review : reviewsOf(kind, target)) {
            if (user != null && str(review, "user_id").equals(str(user, "id"))) {
                return reviewJson(review);
            }
        }
        return null;
    }

    private static String rating(List<JsonObject> given, String otherwise) {
        if (given.isEmpty()) {
            return otherwise.isEmpty() ? "0" : otherwise;
        }
        double sum = 0;
        for (JsonObject review : given) {
            sum += Double.parseDouble(str(review, "rating"));
        }
        return String.format(Locale.ROOT, "%.1f", sum / given.size());
    }

    // --- buying ---

    /** Checks a coupon against the invoice's courses ("#"-joined); the app computes the discount. */
    private JsonObject coupon(Map<String, String> p) {
        String code = get(p, "coupon_code");
        if (code.isEmpty()) {
            return fail("Please enter a coupon code.");
        }
        for (JsonElement item : store.list("coupons")) {
            JsonObject coupon = item.getAsJsonObject();
            if (code.equalsIgnoreCase(str(coupon, "code"))) {
                if (!List.of(get(p, "course_id").split("#")).contains(str(coupon, "course_id"))) {
                    return fail("The coupon " + code + " is not valid for these courses.");
                }
                JsonObject out = new JsonObject();
                for (String field : List.of("id", "coupon_type", "coupon_value")) {
                    out.addProperty(field, str(coupon, field));
                }
                out.add("course_id", Api.wrap("course_id", coupon.get("course_id")));
                return ok("Coupon applied.", out);
            }
        }
        return fail("The coupon " + code + " is not valid.");
    }

    /**
     * What the user pays for the course: the instalment's price when emiNo is given, else the
     * price for the user; less the coupon when couponId is one of this course's coupons.
     */
    private double price(JsonObject course, JsonObject user, String emiNo, String couponId) {
        double price = Double.parseDouble(str(course, str(user, "dams_tokken").isEmpty() ? "non_dams" : "for_dams"));
        if (!emiNo.isEmpty() && course.has("emi")) {
            for (JsonElement emi : course.getAsJsonArray("emi")) {
                price = emiNo.equals(str(emi.getAsJsonObject(), "emi_no")) ? Double.parseDouble(str(emi.getAsJsonObject(), "emi_mrp")) : price;
            }
        }
        JsonObject coupon = store.find("coupons", couponId);
        if (coupon != null && str(coupon, "course_id").equals(str(course, "id"))) {
            double value = Double.parseDouble(str(coupon, "coupon_value"));
            price = "1".equals(str(coupon, "coupon_type")) ? Math.max(0, price - value) : price - price * value / 100;
        }
        return price;
    }

    /**
     * The invoice's courses ("#"-joined ids, prices and coupon ids) checked against the catalogue:
     * an error message, or null when all is right. EMI instalments after the first are checked
     * against the user's purchase.
     */
    private String check(Map<String, String> p, JsonObject user, boolean free) {
        String[] ids = get(p, "course_id").split("#");
        String[] prices = get(p, "course_price").split("#");
        String[] coupons = get(p, "coupon_applied").split("#");
        for (int i = 0; i < ids.length; i++) {
            JsonObject course = store.find("courses", ids[i]);
            if (course == null) {
                return "This course is no longer available.";
            }
            JsonObject purchase = owned(user).get(ids[i]);
            String emiNo = get(p, "emi_no");
            if (purchase != null && (emiNo.isEmpty() || purchase.getAsJsonArray("emi_paid").contains(new JsonPrimitive(emiNo)))) {
                return "You have already bought " + str(course, "title") + ".";
            }
            if (purchase == null && !emiNo.isEmpty() && !"1".equals(emiNo)) {
                return "Please pay the first instalment of " + str(course, "title") + " first.";
            }
            double expected = price(course, user, emiNo, i < coupons.length ? coupons[i] : "0");
            double sent;
            try {
                sent = free ? 0 : Double.parseDouble(prices[i]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                sent = -1;
            }
            if (Math.abs(expected - sent) > 0.01) {
                return free ? str(course, "title") + " is not free." : "The price of " + str(course, "title") + " has changed. Please open the invoice again.";
            }
        }
        return null;
    }

    private JsonObject initialize(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        String problem = check(p, user, false);
        if (problem != null) {
            return fail(problem);
        }
        JsonObject order = new JsonObject();
        order.addProperty("pre_transaction_id", "TXN" + (1000 + orders.size() + 1));
        order.addProperty("user_id", str(user, "id"));
        for (String field : List.of("course_id", "course_price", "coupon_applied", "emi_no", "address")) {
            order.addProperty(field, get(p, field));
        }
        order.addProperty("pay_via", GATEWAYS.containsKey(get(p, "pay_via")) ? get(p, "pay_via") : "3");
        order.addProperty("status", "0");
        order.addProperty("creation_time", System.currentTimeMillis());
        orders.add(order);
        return ok("", Api.wrap("pre_transaction_id", order.get("pre_transaction_id")));
    }

    /**
     * The gateway's answer to a transaction: "1" paid (the courses are the user's), "2" cancelled
     * or "5" failed. Status "0" starts the payment of an EMI instalment after the first.
     */
    private JsonObject complete(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        String status = get(p, "transaction_status");
        if ("0".equals(status)) {
            return initialize(p, user);
        }
        JsonObject order = null;
        for (JsonObject candidate : orders) {
            order = str(candidate, "pre_transaction_id").equals(get(p, "pre_transaction_id")) && str(candidate, "user_id").equals(str(user, "id")) ? candidate : order;
        }
        if (order == null) {
            return fail("No such transaction.");
        }
        if (!"0".equals(str(order, "status"))) {
            return fail("This transaction is already closed.");
        }
        if (!List.of("1", "2", "5").contains(status) || "1".equals(status) && get(p, "post_transaction_id").isEmpty()) {
            return fail("The payment's answer could not be read.");
        }
        order.addProperty("status", status);
        order.addProperty("post_transaction_id", get(p, "post_transaction_id"));
        if (!"1".equals(status)) {
            return fail("2".equals(status) ? "The payment was cancelled." : "The payment failed. No money was taken.");
        }
        grant(order);
        return ok("Payment successful. Your course is in My Courses.", null);
    }

    private JsonObject free(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        String problem = check(p, user, true);
        if (problem != null) {
            return fail(problem);
        }
        JsonObject order = new JsonObject();
        order.addProperty("pre_transaction_id", "TXN" + (1000 + orders.size() + 1));
        order.addProperty("user_id", str(user, "id"));
        order.addProperty("course_id", get(p, "course_id"));
        order.addProperty("course_price", get(p, "course_id").replaceAll("[^#]+", "0"));
        order.addProperty("address", get(p, "address"));
        order.addProperty("pay_via", "0");
        order.addProperty("status", "1");
        order.addProperty("creation_time", System.currentTimeMillis());
        orders.add(order);
        grant(order);
        return ok("The course has been added to My Courses.", null);
    }

    /** Gives the user the courses of a paid order (or the paid EMI instalment); printed material goes by post. */
    private void grant(JsonObject order) {
        if (!order.has("delivery") && str(order, "address").startsWith("{")) {
            JsonObject address = JsonParser.parseString(str(order, "address")).getAsJsonObject();
            JsonObject scan = new JsonObject();
            scan.addProperty("location", "Warehouse, New Delhi");
            scan.addProperty("status", "Order placed");
            scan.addProperty("time", "Today");
            JsonObject delivery = new JsonObject();
            delivery.addProperty("order_id", "SHP" + str(order, "pre_transaction_id").replaceAll("\\D", ""));
            delivery.addProperty("carrier", "India Post");
            delivery.addProperty("from", "New Delhi");
            delivery.addProperty("to", str(address, "town") + ", " + str(address, "state") + " " + str(address, "pincode"));
            delivery.addProperty("pickupdate", "Within 2 days");
            delivery.addProperty("tracking_url", "https://api.learning-portal.example/index.php/track/" + str(delivery, "order_id"));
            JsonArray scans = new JsonArray();
            scans.add(scan);
            delivery.add("scans", scans);
            JsonArray deliveries = new JsonArray();
            deliveries.add(delivery);
            order.add("delivery", deliveries);
            order.addProperty("delivery_status", "Order placed");
        }
        String[] ids = str(order, "course_id").split("#");
        String[] prices = str(order, "course_price").split("#");
        for (int c = 0; c < ids.length; c++) {
            store.files.put(invoice(order, ids[c]), FileHost.onePage("Invoice", "Course: " + title(order, ids[c]), "Amount paid: Rs. " + (c < prices.length ? prices[c] : "0"),
                    "Transaction id: " + str(order, "pre_transaction_id"), "Date: " + DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)
                            .format(Instant.ofEpochMilli(order.get("creation_time").getAsLong()).atZone(ZoneId.systemDefault()))));
        }
        Map<String, JsonObject> mine = owned.computeIfAbsent(str(order, "user_id"), id -> new LinkedHashMap<>());
        for (String id : ids) {
            JsonObject purchase = mine.computeIfAbsent(id, key -> {
                JsonObject created = new JsonObject();
                created.addProperty("time", order.get("creation_time").getAsLong());
                created.add("emi_paid", new JsonArray());
                return created;
            });
            if (!str(order, "emi_no").isEmpty()) {
                purchase.getAsJsonArray("emi_paid").add(str(order, "emi_no"));
            }
        }
    }

    /** The file host's path of the invoice of a paid order's course. */
    private static String invoice(JsonObject order, String courseId) {
        return "/invoice/" + str(order, "pre_transaction_id") + "-" + courseId + ".pdf";
    }

    /** The course's title as an order names it, with the instalment that an EMI order paid. */
    private String title(JsonObject order, String courseId) {
        return str(store.find("courses", courseId), "title") + (str(order, "emi_no").isEmpty() ? "" : " (instalment " + str(order, "emi_no") + ")");
    }

    Map<String, JsonObject> owned(JsonObject user) {
        return owned.getOrDefault(str(user, "id"), Map.of());
    }

    private long learners(String courseId) {
        return owned.values().stream().filter(mine -> mine.containsKey(courseId)).count();
    }

    // --- orders ---

    /** The user's closed transactions, newest first, a page (1, 2, ...) at a time; one row per course. */
    /** The user's started, unanswered order of this id (any user's, for user null), or null. */
    private JsonObject openOrder(String id, JsonObject user) {
        for (JsonObject order : orders) {
            if (str(order, "pre_transaction_id").equals(id) && "0".equals(str(order, "status")) && (user == null || str(order, "user_id").equals(str(user, "id")))) {
                return order;
            }
        }
        return null;
    }

    /** Paytm's signature of an open order, which the app hands its SDK: a SHA-256 of the order's fields. */
    private JsonObject paytmChecksum(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        if (openOrder(get(p, "order_id"), user) == null) {
            return fail("No such transaction.");
        }
        try {
            JsonObject answer = ok("", null);
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(new TreeMap<>(p).toString().getBytes(StandardCharsets.UTF_8));
            answer.addProperty("CHECKSUMHASH", Base64.getEncoder().encodeToString(hash));
            return answer;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The RSA key that the app encrypts a CCAvenue order with, for an open order of the user; plain JSON. */
    private JsonObject ccavenueKey(Map<String, String> p, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("data", user == null || openOrder(get(p, "order_id"), user) == null ? "!ERROR! No such transaction."
                : Base64.getEncoder().encodeToString(ccavenueKeys.getPublic().getEncoded()));
        return answer;
    }

    /**
     * CCAvenue (a billing service, not rebuilt) and the page it returns to, in one: it reads the
     * order form that the app posts (enc_val, the amount, under the key above) and shows the
     * status table that the app reads: "Aborted" (nothing paid), unless a test's own call to
     * ccavenue/pay_next gave a tracking id, then "Success". An unreadable form is a "Failure".
     */
    private JsonObject ccavenueStatus(Map<String, String> p) {
        String request;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, ccavenueKeys.getPrivate());
            request = new String(cipher.doFinal(Base64.getMimeDecoder().decode(get(p, "enc_val"))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            request = "";
        }
        String status = openOrder(get(p, "order_id"), null) == null || !request.contains("amount=") ? "Failure" : ccavenueNext == null ? "Aborted" : "Success";
        String tracking = "Success".equals(status) ? ccavenueNext : "";
        ccavenueNext = "Success".equals(status) ? null : ccavenueNext;
        JsonObject page = new JsonObject();
        page.addProperty("html", "<table><tr><td>order_id</td><td>" + get(p, "order_id") + "</td></tr><tr><td>tracking_id</td><td>" + tracking
                + "</td></tr><tr><td>bank_ref_no</td><td>" + tracking + "</td></tr><tr><td>order_status</td><td>" + status + "</td></tr></table>");
        return page;
    }

    private JsonObject transactions(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return Api.signInFirst();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (!str(order, "user_id").equals(str(user, "id")) || "0".equals(str(order, "status"))) {
                continue;
            }
            String[] ids = str(order, "course_id").split("#");
            String[] prices = str(order, "course_price").split("#");
            for (int c = 0; c < ids.length; c++) {
                JsonObject course = store.find("courses", ids[c]);
                JsonObject row = new JsonObject();
                row.addProperty("title", title(order, ids[c]));
                row.addProperty("amount_paid", c < prices.length ? prices[c] : "0");
                row.addProperty("desc_header_image", str(course, "cover_image"));
                row.addProperty("course_type", str(store.find("course_types", str(course, "course_type")), "name"));
                row.addProperty("holder_type", "0");
                row.addProperty("invoice_url", "1".equals(str(order, "status")) ? "https://cdn.example" + invoice(order, ids[c]) : "");
                row.addProperty("validity", str(course, "validity"));
                row.addProperty("transaction_id", str(order, "pre_transaction_id"));
                row.addProperty("transaction_mode", GATEWAYS.getOrDefault(str(order, "pay_via"), "Free"));
                row.addProperty("transaction_status", Map.of("1", "Success", "2", "Cancelled", "5", "Failed").get(str(order, "status")));
                row.addProperty("transaction_date", String.valueOf(order.get("creation_time").getAsLong()));
                row.addProperty("delivery_status", order.has("delivery") ? str(order, "delivery_status") : "");
                row.add("delivery_json", order.has("delivery") ? order.get("delivery").deepCopy() : new JsonArray());
                rows.add(row);
            }
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(get(p, "page")));
        } catch (NumberFormatException e) {
            // the first page
        }
        JsonArray out = new JsonArray();
        rows.stream().skip((long) (page - 1) * PAGE).limit(PAGE).forEach(out::add);
        return ok("", out);
    }

    // --- the JSON shapes that the app's course models read ---

    /** A course as the course cards read it (Course). */
    private JsonObject card(JsonObject course) {
        JsonObject out = new JsonObject();
        for (String field : List.of("id", "title", "description", "cover_image", "mrp", "for_dams", "non_dams", "course_attribute")) {
            out.addProperty(field, str(course, field));
        }
        out.addProperty("learner", String.valueOf(learners(str(course, "id"))));
        out.addProperty("rating", rating(reviewsOf("course", str(course, "id")), str(course, "rating")));
        return out;
    }

    /** A course as the course rows read it (Courselist): the user's price, and the purchase. */
    JsonObject row(JsonObject course, JsonObject user) {
        JsonObject out = new JsonObject();
        for (String field : List.of("id", "title", "mrp", "cover_image", "course_attribute", "validity")) {
            out.addProperty(field, str(course, field));
        }
        out.addProperty("course_sp", String.valueOf(Math.round(price(course, user, "", "0"))));
        out.addProperty("desc_header_image", str(course, "cover_image"));
        out.addProperty("is_postal_available", str(course, "is_postal_available").isEmpty() ? "0" : str(course, "is_postal_available"));
        out.addProperty("payment_type", "0");
        out.addProperty("learner", String.valueOf(learners(str(course, "id"))));
        for (String field : List.of("color_code", "holder_type", "maintenance_text", "url", "view_type", "skip_unit", "skip_chapter", "is_live")) {
            out.addProperty(field, str(course, field));
        }
        JsonObject purchase = user == null ? null : owned(user).get(str(course, "id"));
        if (purchase != null) {
            long bought = purchase.get("time").getAsLong() / 1000;
            out.addProperty("purchase_date", String.valueOf(bought));
            out.addProperty("expiry_date", String.valueOf(bought + Long.parseLong(str(course, "validity")) * 30 * 24 * 3600));
        }
        if (course.has("emi") && (purchase == null || !purchase.getAsJsonArray("emi_paid").isEmpty())) {
            // the instalments, the first due when the course is bought
            JsonArray emis = new JsonArray();
            long from = purchase == null ? System.currentTimeMillis() / 1000 : purchase.get("time").getAsLong() / 1000;
            for (JsonElement item : course.getAsJsonArray("emi")) {
                JsonObject emi = item.getAsJsonObject().deepCopy();
                long days = Long.parseLong(str(emi, "emi_validity"));
                emi.addProperty("txn_status", purchase != null && purchase.getAsJsonArray("emi_paid").contains(emi.get("emi_no")) ? "1" : "0");
                emi.addProperty("txn_id", str(course, "id") + "-" + str(emi, "emi_no"));
                emi.addProperty("valid_from", String.valueOf(from));
                emi.addProperty("valid_to", String.valueOf(from + days * 24 * 3600));
                from += days * 24 * 3600;
                emis.add(emi);
            }
            out.add("emi_prices", emis);
        }
        return out;
    }

    // --- helpers ---

    private static String get(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value.trim();
    }

}
