/*
 * Exposes the static JsonParser.readValueC as a shared JsonValueReader object, for code that takes
 * a reader strategy.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonReaderAdapterC implements JsonParser.JsonValueReader {
    public static final JsonReaderAdapterC instance = new JsonReaderAdapterC();

    public static app.json.adapters.JsonParser.JsonValueReader getInstance() {
        return instance;
    }

    @Override
    public Object read(JsonReader reader) {
        // Passes the reader through unchanged and returns whatever readValueC returns.
        return app.json.adapters.JsonParser.readValueC(reader);
    }
}
