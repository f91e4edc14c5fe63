// Stand-in for the app's API server: the test web pages that the app's QuizWebView shows
// (index.php/data_model/courses/test_web/...). "quiz" is a test as a form: it starts, resumes a
// paused attempt or starts again (is_reattempt), pauses or submits it, and shows the result of a
// submitted one; "result" shows an attempt (report_id), or one question of it (q_id). The answers
// go to the same Attempts as the app's own save_test. The user is named by the Jwt header, or, on
// a form that the page posts, by its jwt field.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

import static server.Api.str;

final class TestWeb {
    static final String PATH = "data_model/courses/test_web/";

    private final Store store;
    private final ApiServer server;

    TestWeb(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
    }

    /** The page for a route under PATH (in lower case): its HTTP status and HTML. */
    synchronized Map.Entry<Integer, String> page(String route, JsonObject params, Headers headers) {
        String jwt = headers.getFirst("Jwt") != null ? headers.getFirst("Jwt") : Api.text(params.get("jwt"));
        String userId = server.userIdOf(jwt);
        if (userId == null || !store.users.containsKey(userId)) {
            return Map.entry(401, html("Please sign in again", "<p>Your session has expired. Please sign in again.</p>"));
        }
        if (route.equals(PATH + "quiz")) {
            return quiz(userId, jwt, params);
        }
        if (route.equals(PATH + "result")) {
            JsonObject attempt = store.attempts.byId(Api.text(params.get("report_id")));
            return attempt == null || !"1".equals(str(attempt, "state")) ? Map.entry(404, html("Result", "<p>No such result.</p>"))
                    : Map.entry(200, result(attempt, Api.text(params.get("q_id"))));
        }
        return Map.entry(404, html("Not found", "<p>No such page.</p>"));
    }

    private Map.Entry<Integer, String> quiz(String userId, String jwt, JsonObject params) {
        JsonObject test = store.attempts.test(Api.text(params.get("test_series_id")));
        if (test == null) {
            return Map.entry(404, html("Test", "<p>No such test.</p>"));
        }
        String action = Api.text(params.get("action"));
        if (action.equals("pause") || action.equals("submit")) {
            JsonArray dump = new JsonArray();
            for (JsonElement question : test.getAsJsonArray("questions")) {
                String id = str(question.getAsJsonObject(), "id");
                JsonObject entry = new JsonObject();
                entry.addProperty("question_id", id);
                entry.addProperty("answer", Api.text(params.get("q_" + id)));
                dump.add(entry);
            }
            JsonObject attempt = store.attempts.save(userId, test, dump, action.equals("submit") ? "1" : "0", Api.text(params.get("time_spent")), "");
            return Map.entry(200, action.equals("submit") ? result(attempt, "")
                    : html(str(test, "title"), "<p>Your answers are saved. Resume the test from the test list.</p>"));
        }
        JsonObject latest = store.attempts.latest(userId, str(test, "id"));
        boolean again = "true".equals(Api.text(params.get("is_reattempt")));
        if (!again && "1".equals(str(latest, "state"))) {
            return Map.entry(200, result(latest, ""));
        }
        JsonObject resumed = !again && "0".equals(str(latest, "state")) ? latest : null;
        int total = Integer.parseInt(str(test, "minutes")) * 60;
        int left = Math.max(1, total - (resumed == null ? 0 : Integer.parseInt(str(resumed, "time_spent"))));
        StringBuilder body = new StringBuilder("<form method=\"post\">")
                .append(hidden("jwt", jwt)).append(hidden("test_series_id", str(test, "id")))
                .append("<input type=\"hidden\" name=\"time_spent\" id=\"spent\" value=\"").append(total - left).append("\">")
                .append("<p>Time left: <b id=\"left\"></b></p>");
        int number = 0;
        for (JsonElement item : test.getAsJsonArray("questions")) {
            JsonObject question = item.getAsJsonObject();
            String id = str(question, "id");
            String given = Attempts.answer(resumed, id);
            body.append("<div class=\"q\"><p><b>Q").append(++number).append(".</b> ").append(str(question, "question")).append("</p>");
            JsonArray options = question.getAsJsonArray("options");
            for (int i = 1; i <= options.size(); i++) {
                body.append("<label><input type=\"radio\" name=\"q_").append(id).append("\" value=\"").append(i).append('"')
                        .append(given.equals(String.valueOf(i)) ? " checked" : "").append("> ").append((char) ('A' + i - 1)).append(". ")
                        .append(options.get(i - 1).getAsString()).append("</label><br>");
            }
            body.append("</div>");
        }
        body.append("<button name=\"action\" value=\"pause\">Pause</button> ")
                .append("<button name=\"action\" value=\"submit\" id=\"submit\">Submit</button></form>")
                // the clock runs out into a submit
                .append("<script>var total=").append(total).append(",left=").append(left).append(";(function tick(){")
                .append("document.getElementById('spent').value=total-left;")
                .append("document.getElementById('left').textContent=Math.floor(left/60)+':'+('0'+left%60).slice(-2);")
                .append("if(left--<=0){document.getElementById('submit').click();}else{setTimeout(tick,1000);}})();</script>");
        return Map.entry(200, html(str(test, "title"), body.toString()));
    }

    /** The attempt's score and, for each question (or only q_id), the right answer, the user's and the explanation. */
    private String result(JsonObject attempt, String questionId) {
        JsonObject result = store.attempts.result(attempt);
        JsonObject test = store.attempts.test(str(attempt, "test_series_id"));
        StringBuilder body = new StringBuilder("<p>Correct: ").append(str(result, "correct_count"))
                .append(" &middot; Incorrect: ").append(str(result, "incorrect_count"))
                .append(" &middot; Not attempted: ").append(str(result, "non_attempt"))
                .append("<br>Marks: <b>").append(str(result, "marks")).append(" / ").append(str(result, "total_marks"))
                .append("</b> &middot; Accuracy: ").append(str(result, "accuracy")).append("%</p>");
        int number = 0;
        for (JsonElement item : test.getAsJsonArray("questions")) {
            JsonObject question = item.getAsJsonObject();
            number++;
            if (!questionId.isEmpty() && !questionId.equals(str(question, "id"))) {
                continue;
            }
            String given = Attempts.answer(attempt, str(question, "id"));
            body.append("<div class=\"q\"><p><b>Q").append(number).append(".</b> ").append(str(question, "question")).append("</p>");
            JsonArray options = question.getAsJsonArray("options");
            for (int i = 1; i <= options.size(); i++) {
                boolean right = str(question, "answer").equals(String.valueOf(i));
                boolean chosen = given.equals(String.valueOf(i));
                body.append("<p class=\"").append(right ? "right" : chosen ? "wrong" : "").append("\">").append((char) ('A' + i - 1)).append(". ")
                        .append(options.get(i - 1).getAsString()).append(right ? " &#10004;" : chosen ? " &#10008;" : "")
                        .append(chosen ? " (your answer)" : "").append("</p>");
            }
            body.append(given.isEmpty() ? "<p><i>Not attempted</i></p>" : "")
                    .append("<p><b>Explanation:</b> ").append(str(question, "explanation")).append("</p></div>");
        }
        return html(str(test, "title") + ": result", body.toString());
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value.replace("&", "&amp;").replace("\"", "&quot;") + "\">";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title><style>body{font-family:sans-serif;margin:12px;color:#212121}"
                + ".q{border-bottom:1px solid #E0E0E0;padding:6px 0}.right{color:#2E7D32}.wrong{color:#C62828}"
                + "button{padding:8px 16px;margin:12px 4px 0 0}</style></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
