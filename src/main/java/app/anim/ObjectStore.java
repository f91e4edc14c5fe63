package app.anim;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's object store: lists, maps and models kept under a key with their Java types (a stored
 * ArrayList of posts reads back as that list). Serializable values are also written to the
 * "object_store" preferences, so they outlive the process; others live until it ends.
 */
public class ObjectStore {

    private static final String TAG = "ObjectStore";
    private static ObjectStore instance;

    private final SharedPreferences preferences;
    private final Map<String, Object> values = new HashMap<>();

    private ObjectStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("object_store", Context.MODE_PRIVATE);
    }

    public static synchronized ObjectStore getInstance(Context context) {
        if (instance == null) {
            instance = new ObjectStore(context);
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        values.put(key, value);
        if (value instanceof Serializable) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
                return;
            } catch (IOException e) {
                Log.w(TAG, "kept in memory only: " + key, e);
            }
        }
        preferences.edit().remove(key).apply();
    }

    /**
     * The value stored under key, or null.
     */
    public synchronized Object getObject(String key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            values.put(key, value);
            return value;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            // Written by an older build whose classes changed: treated as absent.
            Log.w(TAG, "unreadable: " + key, e);
            remove(key);
            return null;
        }
    }

    public synchronized void remove(String key) {
        values.remove(key);
        preferences.edit().remove(key).apply();
    }
}
