// Stand-in for the app's API server: its data (the seed in data.json) and the state that the
// calls change (users who sign up, OTPs sent and verified, posts, test attempts), kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Store {
    private static final long OTP_LIFETIME = 10 * 60 * 1000;

    final JsonObject data;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final List<JsonObject> posts = new ArrayList<>();
    final Attempts attempts = new Attempts(this);
    /** Files that the file host serves by their path: S3 uploads, and the invoices of paid orders. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Long> otpExpiry = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private final Path outbox;

    Store(Path outbox) {
        this.outbox = outbox;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/data.json"), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        for (JsonElement seed : list("users")) {
            JsonObject user = seed.getAsJsonObject();
            user.addProperty("creation_time", String.valueOf(now - 90L * 24 * 3600 * 1000));
            users.put(Api.str(user, "id"), user);
        }
        for (JsonElement seed : list("posts")) {
            JsonObject post = seed.getAsJsonObject().deepCopy();
            post.addProperty("creation_time", String.valueOf(now - post.remove("minutes_ago").getAsLong() * 60_000));
            posts.add(post);
        }
    }

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The element of a seed list with this id, or null. */
    JsonObject find(String list, String id) {
        for (JsonElement item : list(list)) {
            if (Api.str(item.getAsJsonObject(), "id").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose e-mail (any case) or mobile number (last ten digits) this is, or null. */
    JsonObject userByLogin(String login) {
        String digits = login.replaceAll("\\D", "");
        boolean phone = !login.contains("@") && digits.length() >= 10;
        for (JsonObject user : users.values()) {
            String mobile = Api.str(user, "mobile").replaceAll("\\D", "");
            if (!login.isEmpty() && login.equalsIgnoreCase(Api.str(user, "email"))
                    || phone && mobile.length() >= 10 && mobile.endsWith(digits.substring(digits.length() - 10))) {
                return user;
            }
        }
        return null;
    }

    JsonObject userWith(String field, String value) {
        for (JsonObject user : users.values()) {
            if (!value.isEmpty() && value.equalsIgnoreCase(Api.str(user, field))) {
                return user;
            }
        }
        return null;
    }

    JsonObject addUser(JsonObject user) {
        int next = 1;
        for (String id : users.keySet()) {
            next = Math.max(next, Integer.parseInt(id) + 1);
        }
        user.addProperty("id", String.valueOf(next));
        users.put(String.valueOf(next), user);
        return user;
    }

    /** Makes a four-digit OTP for the mobile number or e-mail and "sends" it to the outbox. */
    void sendOtp(String to) {
        String code = String.format("%04d", random.nextInt(10_000));
        otps.put(key(to), code);
        otpExpiry.put(key(to), System.currentTimeMillis() + OTP_LIFETIME);
        verified.remove(key(to));
        String line = LocalDateTime.now() + " to " + to + ": " + code + " is your verification code.\n";
        if (outbox == null) {
            System.out.print(line);
            return;
        }
        try {
            Files.writeString(outbox, line, UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Checks an OTP; a right one marks the number or e-mail as verified. */
    boolean checkOtp(String to, String code) {
        Long expiry = otpExpiry.get(key(to));
        if (code.isEmpty() || !code.equals(otps.get(key(to))) || expiry == null || expiry < System.currentTimeMillis()) {
            return false;
        }
        otps.remove(key(to));
        otpExpiry.remove(key(to));
        verified.add(key(to));
        return true;
    }

    /** Whether the number or e-mail was verified (or this OTP is right for it); uses the verification up. */
    boolean useVerification(String to, String code) {
        return verified.remove(key(to)) || checkOtp(to, code) && verified.remove(key(to));
    }

    /** A mobile number by its last ten digits, an e-mail in lower case. */
    private static String key(String to) {
        String digits = to.replaceAll("\\D", "");
        return !to.contains("@") && digits.length() >= 10 ? digits.substring(digits.length() - 10) : to.toLowerCase();
    }
}
