// Stand-in for the app's API server: the users' attempts at the tests of data.json, kept in
// memory, and their scores. An attempt is paused (state "0") until it is submitted (state "1");
// a submitted one is scored: a right answer earns the test's marks_per_question, a wrong one
// loses its negative_marks, an empty one is not attempted.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static server.Api.str;

final class Attempts {
    private final Store store;
    private final List<JsonObject> attempts = new ArrayList<>();
    /** Per user, the ids of the questions they bookmarked. */
    private final Map<String, Set<String>> bookmarks = new HashMap<>();
    /** Per user and subjective test, the answer sheets handed in ({answers: [{title, url}], created}). */
    private final Map<String, JsonObject> copies = new HashMap<>();

    Attempts(Store store) {
        this.store = store;
    }

    JsonObject test(String id) {
        return store.find("tests", id);
    }

    /** The user's latest attempt at the test, or null. */
    JsonObject latest(String userId, String testId) {
        for (int i = attempts.size() - 1; i >= 0; i--) {
            JsonObject attempt = attempts.get(i);
            if (str(attempt, "user_id").equals(userId) && str(attempt, "test_series_id").equals(testId)) {
                return attempt;
            }
        }
        return null;
    }

    JsonObject byId(String id) {
        return attempts.stream().filter(attempt -> str(attempt, "id").equals(id)).findFirst().orElse(null);
    }

    /**
     * Saves the answers (the app's question_dump: per question its question_id and answer, an
     * option number or a comma list of them) in the user's paused attempt at the test, or in a new
     * one; state "1" submits and scores it.
     */
    JsonObject save(String userId, JsonObject test, JsonArray dump, String state, String timeSpent, String lastView) {
        JsonObject attempt = latest(userId, str(test, "id"));
        if (attempt == null || "1".equals(str(attempt, "state"))) {
            attempt = new JsonObject();
            attempt.addProperty("id", String.valueOf(attempts.size() + 1));
            attempt.addProperty("user_id", userId);
            attempt.addProperty("test_series_id", str(test, "id"));
            attempts.add(attempt);
        }
        attempt.addProperty("state", state);
        attempt.add("question_dump", dump);
        attempt.addProperty("time_spent", timeSpent.matches("\\d+") ? timeSpent : "0");
        attempt.addProperty("last_view", lastView);
        attempt.addProperty("creation_time", String.valueOf(System.currentTimeMillis() / 1000));
        if ("1".equals(state)) {
            score(attempt, test);
        }
        return attempt;
    }

    /** The attempt's answer to the question: its option numbers, sorted and comma-joined; "" for none. */
    static String answer(JsonObject attempt, String questionId) {
        for (JsonElement entry : attempt == null ? new JsonArray() : attempt.getAsJsonArray("question_dump")) {
            if (entry.isJsonObject() && str(entry.getAsJsonObject(), "question_id").equals(questionId)) {
                return options(str(entry.getAsJsonObject(), "answer"));
            }
        }
        return "";
    }

    /** "3,1" and "1, 3" read as "1,3"; "0", "-1" and "" as no answer. */
    private static String options(String answer) {
        TreeSet<Integer> options = new TreeSet<>();
        for (String option : answer.split(",")) {
            if (option.trim().matches("[1-9]\\d{0,2}")) {
                options.add(Integer.parseInt(option.trim()));
            }
        }
        return options.stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    private static void score(JsonObject attempt, JsonObject test) {
        int right = 0;
        int wrong = 0;
        int none = 0;
        for (JsonElement question : test.getAsJsonArray("questions")) {
            String given = answer(attempt, str(question.getAsJsonObject(), "id"));
            if (given.isEmpty()) {
                none++;
            } else if (given.equals(options(str(question.getAsJsonObject(), "answer")))) {
                right++;
            } else {
                wrong++;
            }
        }
        BigDecimal marks = new BigDecimal(str(test, "marks_per_question")).multiply(BigDecimal.valueOf(right))
                .subtract(new BigDecimal(str(test, "negative_marks")).multiply(BigDecimal.valueOf(wrong)));
        attempt.addProperty("correct_count", String.valueOf(right));
        attempt.addProperty("incorrect_count", String.valueOf(wrong));
        attempt.addProperty("non_attempt", String.valueOf(none));
        attempt.addProperty("marks", number(marks));
        attempt.addProperty("accuracy", right + wrong == 0 ? "0" : number(BigDecimal.valueOf(100L * right).divide(BigDecimal.valueOf(right + wrong), 2, RoundingMode.HALF_UP)));
    }

    static String totalMarks(JsonObject test) {
        return number(new BigDecimal(str(test, "marks_per_question")).multiply(BigDecimal.valueOf(test.getAsJsonArray("questions").size())));
    }

    private static String number(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A submitted attempt as the result screens read it. */
    JsonObject result(JsonObject attempt) {
        JsonObject test = test(str(attempt, "test_series_id"));
        JsonObject out = new JsonObject();
        for (String field : List.of("id", "test_series_id", "state", "correct_count", "incorrect_count", "non_attempt", "marks", "accuracy", "time_spent", "creation_time")) {
            out.addProperty(field, str(attempt, field));
        }
        out.addProperty("test_series_name", str(test, "title"));
        out.addProperty("total_marks", totalMarks(test));
        out.addProperty("total_questions", String.valueOf(test.getAsJsonArray("questions").size()));
        // results are out as soon as a test is submitted, or its result_after_minutes later
        String resultTime = String.valueOf(Long.parseLong(str(attempt, "creation_time")) + 60 * Long.parseLong("0" + str(test, "result_after_minutes")));
        out.addProperty("test_result_date", resultTime);
        out.addProperty("result_time", resultTime);
        out.addProperty("bookmark_count", String.valueOf(test.getAsJsonArray("questions").asList().stream()
                .filter(question -> bookmarked(str(attempt, "user_id")).contains(str(question.getAsJsonObject(), "id"))).count()));
        return out;
    }

    /** The test's basic info as the quiz and test screens read it, with the user's state: "" new, "0" paused, "1" done. */
    JsonObject basicInfo(JsonObject test, JsonObject latest) {
        JsonObject info = new JsonObject();
        int count = test.getAsJsonArray("questions").size();
        info.addProperty("id", str(test, "id"));
        info.addProperty("test_series_name", str(test, "title"));
        info.addProperty("time_in_mins", str(test, "minutes"));
        info.addProperty("marks_per_question", str(test, "marks_per_question"));
        info.addProperty("negative_marking", str(test, "negative_marks"));
        info.addProperty("total_questions", String.valueOf(count));
        info.addProperty("total_marks", totalMarks(test));
        info.addProperty("test_type", "0");
        info.addProperty("state", str(latest, "state"));
        info.addProperty("report_id", "1".equals(str(latest, "state")) ? str(latest, "id") : "");
        info.addProperty("is_locked", "0");
        info.addProperty("display_bookmark", "1");
        info.addProperty("display_bubble", "1");
        info.add("parts", test.has("parts") ? test.get("parts").deepCopy() : new JsonArray());
        return info;
    }

    /** A subjective test's info as the test lists read it, with the user's state: "" new, "0" answer sheets handed in. */
    JsonObject subjectiveInfo(JsonObject test, String userId) {
        JsonObject info = new JsonObject();
        info.addProperty("id", str(test, "id"));
        info.addProperty("test_series_name", str(test, "title"));
        info.addProperty("description", str(test, "description"));
        info.addProperty("total_questions", String.valueOf(test.getAsJsonArray("questions").size()));
        info.addProperty("total_marks", str(test, "total_marks"));
        info.addProperty("state", copies(userId, str(test, "id")).has("answers") ? "0" : "");
        return info;
    }

    /**
     * The test's questions with both option spellings that the app reads (option_1 in quizzes,
     * option1 in tests) and, for an attempt, the user's answer.
     */
    JsonArray questions(JsonObject test, JsonObject attempt, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement item : test.getAsJsonArray("questions")) {
            JsonObject question = item.getAsJsonObject();
            JsonArray options = question.getAsJsonArray("options");
            JsonObject row = new JsonObject();
            row.addProperty("id", str(question, "id"));
            row.addProperty("question", str(question, "question"));
            for (int i = 1; i <= 5; i++) {
                String option = i <= options.size() ? options.get(i - 1).getAsString() : "";
                row.addProperty("option_" + i, option);
                row.addProperty("option" + i, option);
            }
            row.addProperty("answer", str(question, "answer"));
            row.addProperty("description", str(question, "explanation"));
            row.addProperty("question_type", "SC");
            row.addProperty("part", str(question, "part"));
            row.addProperty("section_id", "");
            String bookmark = bookmarked(userId).contains(str(question, "id")) ? "1" : "0";
            row.addProperty("is_bookmarked", bookmark);
            row.addProperty("is_bookmark", bookmark);
            if (attempt != null) {
                row.addProperty("user_answer", answer(attempt, str(question, "id")));
            }
            out.add(row);
        }
        return out;
    }

    Set<String> bookmarked(String userId) {
        return bookmarks.computeIfAbsent(userId, id -> new HashSet<>());
    }

    JsonObject copies(String userId, String testId) {
        return copies.computeIfAbsent(userId + "/" + testId, key -> new JsonObject());
    }

    /** Whether a test has a question of that id (a subjective one: of that config_id). */
    boolean hasQuestion(String questionId) {
        return store.list("tests").asList().stream().anyMatch(test -> test.getAsJsonObject().getAsJsonArray("questions").asList().stream()
                .anyMatch(question -> str(question.getAsJsonObject(), "id").equals(questionId)))
                || store.list("subjective_tests").asList().stream().anyMatch(test -> test.getAsJsonObject().getAsJsonArray("questions").asList()
                .stream().anyMatch(question -> str(question.getAsJsonObject(), "config_id").equals(questionId)));
    }
}
