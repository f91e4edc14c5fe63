/*
 * Exposes the static JsonParser.readValueG as a shared JsonValueReader object, for code that takes
 * a reader strategy.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonReaderAdapterG implements JsonParser.JsonValueReader {
    public static final JsonReaderAdapterG instance = new JsonReaderAdapterG();

    public static app.json.adapters.JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // Passes the reader through unchanged and returns whatever readValueG returns.
        return app.json.adapters.JsonParser.readValueG(reader);
    }
}
