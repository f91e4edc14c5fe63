/*
 * Exposes the static JsonParser.readValueF as a shared JsonValueReader object, for code that takes
 * a reader strategy.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonReaderAdapterF implements JsonParser.JsonValueReader {
    public static final JsonReaderAdapterF instance = new JsonReaderAdapterF();

    public static app.json.adapters.JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // Passes the reader through unchanged and returns whatever readValueF returns.
        return app.json.adapters.JsonParser.readValueF(reader);
    }
}
