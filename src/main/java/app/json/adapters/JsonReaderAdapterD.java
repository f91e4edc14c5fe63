/*
 * Exposes the static JsonParser.readValueD as a shared JsonValueReader object, for code that takes
 * a reader strategy.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonReaderAdapterD implements JsonParser.JsonValueReader {
    public static final JsonReaderAdapterD instance = new JsonReaderAdapterD();

    public static app.json.adapters.JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // Passes the reader through unchanged and returns whatever readValueD returns.
        return app.json.adapters.JsonParser.readValueD(reader);
    }
}
