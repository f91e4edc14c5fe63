/*
 * Exposes the static JsonParser.readValueA as a shared JsonValueReader object, for code that takes
 * a reader strategy.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonReaderAdapterA implements JsonParser.JsonValueReader {
    public static final JsonReaderAdapterA instance = new JsonReaderAdapterA();

    public static app.json.adapters.JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // Passes the reader through unchanged and returns whatever readValueA returns.
        return app.json.adapters.JsonParser.readValueA(reader);
    }
}
