// Stand-in for the app's API server (the backend behind the made-up *.example hosts), which
// cannot be had. It answers the app's /index.php/data_model/... calls on every host (HTTPS on
// 443, plain HTTP on 80 for the one http:// URL), reads request bodies that the app's CryptoUtils
// encrypted and encrypts the answers that the app decrypts (the others, Api.PLAIN, go out as
// plain JSON), with the AES key and IV of
// src/main/assets/crypto.properties; the DRM licence and time addresses go to DrmLicence, the
// test web pages to TestWeb.
// Started and stopped by stubs/server/run.sh.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer implements HttpHandler {
    private static final Pattern IMAGE = Pattern.compile("/img/([0-9A-Fa-f]{6})\\.png");
    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/=\\s]+");
    private static final String JSON = "application/json; charset=utf-8";

    private final SecretKeySpec key;
    private final IvParameterSpec iv;
    private final byte[] jwtSecret = new byte[32];
    /** Tokens whose session was ended (user_logout): they name nobody any more. */
    private final Set<String> endedSessions = ConcurrentHashMap.newKeySet();
    private final Api api;
    private final FileHost files;
    private final TestWeb web;

    ApiServer(Properties crypto, Store store) {
        key = new SecretKeySpec(crypto.getProperty("key").getBytes(UTF_8), "AES");
        iv = new IvParameterSpec(crypto.getProperty("iv").getBytes(UTF_8));
        new SecureRandom().nextBytes(jwtSecret);
        api = new Api(store, this);
        files = new FileHost(store);
        web = new TestWeb(store, this);
    }

    /** Arguments: crypto.properties, the server's PKCS12 key store, its password, and the file that takes the "sent" OTP messages. */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: ApiServer <crypto.properties> <keystore.p12> <password> [outbox file]");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        Properties crypto = new Properties();
        try (Reader in = Files.newBufferedReader(Path.of(args[0]))) {
            crypto.load(in);
        }
        ApiServer handler = new ApiServer(crypto, new Store(args.length > 3 ? Path.of(args[3]) : null));
        char[] password = args[2].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress local = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, Integer.getInteger("https.port", 443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(local, Integer.getInteger("http.port", 80)), 0);
        for (HttpServer server : List.of(https, http)) {
            server.createContext("/", handler);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getRawPath();
            if (files.serve(exchange, path)) {
                return;
            }
            Matcher image = IMAGE.matcher(path);
            if (image.matches()) {
                send(exchange, 200, "image/png", png(image.group(1)));
                return;
            }
            if (path.equals(DrmLicence.TIME)) {
                System.out.println(exchange.getRequestMethod() + " " + path + " -> 204");
                exchange.sendResponseHeaders(204, -1);
                return;
            }
            if (path.equals(DrmLicence.LICENCE)) {
                JsonObject refusal = DrmLicence.refusal(exchange.getRequestHeaders(), exchange.getRequestBody().readAllBytes());
                System.out.println(exchange.getRequestMethod() + " " + path + " -> 200 " + refusal.get("errorCode"));
                send(exchange, 200, JSON, refusal.toString().getBytes(UTF_8));
                return;
            }
            int at = path.toLowerCase(Locale.ROOT).indexOf("/index.php/");
            String route = (at < 0 ? path.substring(1) : path.substring(at + 11)).replaceAll("/+$", "");
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            if (route.toLowerCase(Locale.ROOT).startsWith(TestWeb.PATH)) {
                Map.Entry<Integer, String> page = web.page(route.toLowerCase(Locale.ROOT), params(exchange.getRequestURI().getRawQuery(), body), exchange.getRequestHeaders());
                System.out.println(exchange.getRequestMethod() + " " + path + " -> " + page.getKey());
                send(exchange, page.getKey(), "text/html; charset=utf-8", page.getValue().getBytes(UTF_8));
                return;
            }
            JsonObject answer = api.answer(route, params(exchange.getRequestURI().getRawQuery(), body), exchange.getRequestHeaders());
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (answer == null ? 404 : 200));
            if (answer == null) {
                send(exchange, 404, JSON, Api.fail("No such endpoint: " + path).toString().getBytes(UTF_8));
            } else if (answer.has("html")) {
                send(exchange, 200, "text/html; charset=utf-8", answer.get("html").getAsString().getBytes(UTF_8));
            } else {
                boolean plain = Api.PLAIN.contains(route.toLowerCase(Locale.ROOT));
                send(exchange, 200, plain ? JSON : "text/plain; charset=utf-8", (plain ? answer.toString() : encrypt(answer.toString())).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, JSON, Api.fail("Server error: " + e).toString().getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** A plain placeholder picture of one colour, for the image links in the data. */
    private static byte[] png(String hex) throws IOException {
        BufferedImage picture = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(hex, 16);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 90; y++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    /**
     * The request's parameters: the query, then the body. The body may be the ciphertext itself,
     * a JSON object or string, or form fields; any value that decrypts to a JSON object adds that
     * object's fields.
     */
    JsonObject params(String rawQuery, String body) {
        JsonObject params = new JsonObject();
        form(params, rawQuery);
        String text = body.trim();
        if (text.isEmpty()) {
            return params;
        }
        JsonObject decrypted = decryptObject(text);
        if (decrypted != null) {
            merge(params, decrypted);
            return params;
        }
        if (text.startsWith("{") || text.startsWith("\"")) {
            try {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> field : json.getAsJsonObject().entrySet()) {
                        params.add(field.getKey(), field.getValue());
                        addDecrypted(params, field.getValue());
                    }
                } else {
                    addDecrypted(params, json);
                }
                return params;
            } catch (JsonParseException notJson) {
                // read as form fields below
            }
        }
        form(params, text);
        return params;
    }

    private void form(JsonObject params, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
            params.addProperty(name, value);
            addDecrypted(params, params.get(name));
        }
    }

    private void addDecrypted(JsonObject params, JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            JsonObject decrypted = decryptObject(value.getAsString());
            if (decrypted != null) {
                merge(params, decrypted);
            }
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(field -> into.add(field.getKey(), field.getValue()));
    }

    /** The JSON object that the text decrypts to, or null when it is no such ciphertext. */
    JsonObject decryptObject(String text) {
        String cipherText = text.trim();
        if (cipherText.contains("%")) {
            cipherText = URLDecoder.decode(cipherText, UTF_8);
        }
        // form decoding turns '+' into ' '; URL-safe Base64 uses '-' and '_'
        cipherText = cipherText.replace(' ', '+').replace('-', '+').replace('_', '/');
        if (cipherText.length() < 16 || !BASE64.matcher(cipherText).matches()) {
            return null;
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(cipherText);
            if (bytes.length == 0 || bytes.length % 16 != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            JsonElement json = JsonParser.parseString(new String(cipher.doFinal(bytes), UTF_8));
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (GeneralSecurityException | IllegalArgumentException | JsonParseException notCipherText) {
            return null;
        }
    }

    String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JWT (HS256, with this run's random secret) that names the user. */
    String token(String userId) {
        JsonObject claims = new JsonObject();
        claims.addProperty("id", userId);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        claims.addProperty("jti", UUID.randomUUID().toString());
        String signed = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(UTF_8)) + "." + base64Url(claims.toString().getBytes(UTF_8));
        return signed + "." + base64Url(hmac(signed));
    }

    /** Ends the session of a token, so that it is refused from now on. */
    void endSession(String token) {
        if (token != null) {
            endedSessions.add(bare(token));
        }
    }

    private static String bare(String token) {
        return token.trim().replaceFirst("^(?i)bearer\\s+", "");
    }

    /** The user id that a token of this run names, or null (also once its session has ended). */
    String userIdOf(String token) {
        if (token == null || endedSessions.contains(bare(token))) {
            return null;
        }
        String[] parts = bare(token).split("\\.");
        try {
            if (parts.length != 3 || !MessageDigest.isEqual(hmac(parts[0] + "." + parts[1]), Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), UTF_8)).getAsJsonObject().get("id").getAsString();
        } catch (IllegalArgumentException | JsonParseException | IllegalStateException | NullPointerException e) {
            return null;
        }
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
