/*
 * String store that puts values by key, optionally with a suffix, and reads them back as a map.
 */
package app.callback2;

import java.util.HashMap;

public interface KeyValueStore {
    void put(String key, String value);
    void putWithSuffix(String key, String suffix, String value);
    HashMap<String, String> get(String key);
    void remove(String key, String value);
}
