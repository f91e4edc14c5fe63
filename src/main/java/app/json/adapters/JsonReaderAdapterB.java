/*
 * Exposes the static JsonParser.readValueB as a shared JsonValueReader object, for code that takes
 * a reader strategy.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonReaderAdapterB implements JsonParser.JsonValueReader {
    public static final JsonReaderAdapterB instance = new JsonReaderAdapterB();

    public static app.json.adapters.JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // Passes the reader through unchanged and returns whatever readValueB returns.
        return app.json.adapters.JsonParser.readValueB(reader);
    }
}
