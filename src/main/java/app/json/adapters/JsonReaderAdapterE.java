/*
 * Exposes the static JsonParser.readValueE as a shared JsonValueReader object, for code that takes
 * a reader strategy.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonReaderAdapterE implements JsonParser.JsonValueReader {
    public static final JsonReaderAdapterE instance = new JsonReaderAdapterE();

    public static app.json.adapters.JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // Passes the reader through unchanged and returns whatever readValueE returns.
        return app.json.adapters.JsonParser.readValueE(reader);
    }
}
