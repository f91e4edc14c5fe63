// Stand-in for the DRM licence server behind the licence URLs that the app's DRM library
// (com.welmelix.widevinelibrary) is given, and for its time address. A Widevine licence is made
// for the device's own keys, which nothing here has, so every licence request is refused, in the
// JSON error form that the library's WidevineDrmCallback reads ("errorCode" and "message"). The
// time address answers with its Date header alone, which the library's ServerTimeClient reads.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.util.Base64;

import static java.nio.charset.StandardCharsets.UTF_8;

final class DrmLicence {
    static final String LICENCE = "/drm/license";
    static final String TIME = "/drm/time";

    private DrmLicence() {
    }

    /** The refusal of a licence request: why it can't be served, read from its challenge and headers. */
    static JsonObject refusal(Headers headers, byte[] challenge) {
        if (challenge.length == 0) {
            return error(4000, "The licence request carries no challenge.");
        }
        JsonObject customData = customData(headers.getFirst("welmelix-customdata-v2"));
        if (customData == null || Api.str(customData, "drm_type").isEmpty()) {
            return error(4001, "The licence request carries no valid custom data.");
        }
        return error(4030, "No " + Api.str(customData, "drm_type") + " licence is issued for site '"
                + Api.str(customData, "site_id") + "': this server holds no device keys.");
    }

    /** The custom data (or token) header: Base64 of a JSON object, else null. */
    private static JsonObject customData(String header) {
        if (header == null || header.isBlank()) {
            return null;
        }
        try {
            JsonElement json = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(header.trim()), UTF_8));
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (IllegalArgumentException | JsonParseException notJson) {
            return null;
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("errorCode", code);
        out.addProperty("message", message);
        return out;
    }
}
