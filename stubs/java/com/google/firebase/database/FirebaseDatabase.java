// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database),
// which no package registry reached here serves and which needs Google's servers. The database is a
// tree held in this app process's memory: nothing is sent anywhere or kept past the process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One database per process. A node is a TreeMap of child key to node, or a leaf (String, Long,
 * Double, Boolean); an empty node doesn't exist. Listeners are told of changes on the main thread,
 * after the write, as a server's answers would come.
 */
public class FirebaseDatabase {

    public static FirebaseDatabase instance;

    /** Keys that are whole numbers come first in number order, then the others in text order. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null || ib != null) {
                return ia != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    static final Gson GSON = new Gson();

    final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    final List<Registration> registrations = new ArrayList<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    long lastPushId;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** A listener on a path: exactly one of the two is set. */
    static final class Registration {
        final List<String> path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;

        Registration(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
            this.path = path;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    synchronized void addListener(final Registration registration) {
        registrations.add(registration);
        final Object value = copyAt(registration.path);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (registration.valueListener != null) {
                    registration.valueListener.onDataChange(snapshot(registration.path, value));
                } else {
                    tellChildren(registration.childListener, null, value);
                }
            }
        });
    }

    /** Drops the registrations of listener, a value or child listener. */
    synchronized void removeListener(Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).valueListener == listener || registrations.get(i).childListener == listener) {
                registrations.remove(i);
            }
        }
    }

    synchronized void readOnce(final List<String> path, final ValueEventListener listener) {
        final Object value = copyAt(path);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot(path, value));
            }
        });
    }

    /** Time-ordered key, unique in this process: later pushes sort after earlier ones. */
    synchronized String nextPushKey() {
        lastPushId = Math.max(System.currentTimeMillis() * 1000, lastPushId + 1);
        return "-" + lastPushId;
    }

    /** Replaces the node at path with value (null removes it) and tells the listeners it touches. */
    synchronized void write(List<String> path, Object value) {
        Object node = toNode(GSON.toJsonTree(value));
        List<Registration> touched = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration registration : registrations) {
            if (isPrefix(registration.path, path) || isPrefix(path, registration.path)) {
                touched.add(registration);
                before.add(copyAt(registration.path));
            }
        }
        if (path.isEmpty()) {
            root.clear();
            if (node instanceof Map) {
                root.putAll(asMap(node));
            }
        } else {
            TreeMap<String, Object> parent = root;
            for (String key : path.subList(0, path.size() - 1)) {
                Object child = parent.get(key);
                if (!(child instanceof TreeMap)) {
                    child = new TreeMap<String, Object>(KEY_ORDER);
                    parent.put(key, child);
                }
                parent = asMap(child);
            }
            String last = path.get(path.size() - 1);
            if (node == null) {
                parent.remove(last);
            } else {
                parent.put(last, node);
            }
            prune(root);
        }
        for (int i = 0; i < touched.size(); i++) {
            final Registration registration = touched.get(i);
            final Object old = before.get(i);
            final Object now = copyAt(registration.path);
            if (Objects.equals(old, now)) {
                continue;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (registration.valueListener != null) {
                        registration.valueListener.onDataChange(snapshot(registration.path, now));
                    } else {
                        tellChildren(registration.childListener, old, now);
                    }
                }
            });
        }
    }

    /** Child events for the change from old to now, in key order; the previous key is null for the first child. */
    static void tellChildren(ChildEventListener listener, Object old, Object now) {
        Map<String, Object> oldChildren = old instanceof Map ? asMap(old) : new TreeMap<String, Object>();
        Map<String, Object> newChildren = now instanceof Map ? asMap(now) : new TreeMap<String, Object>();
        for (Map.Entry<String, Object> entry : oldChildren.entrySet()) {
            if (!newChildren.containsKey(entry.getKey())) {
                listener.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> entry : newChildren.entrySet()) {
            Object was = oldChildren.get(entry.getKey());
            DataSnapshot child = new DataSnapshot(entry.getKey(), entry.getValue());
            if (was == null) {
                listener.onChildAdded(child, previous);
            } else if (!was.equals(entry.getValue())) {
                listener.onChildChanged(child, previous);
            }
            previous = entry.getKey();
        }
    }

    static DataSnapshot snapshot(List<String> path, Object value) {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    /** A deep copy of the node at path, or null when there is none. */
    Object copyAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? asMap(node).get(key) : null;
        }
        return copy(node);
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : asMap(node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy.isEmpty() ? null : copy;
    }

    /** The node's plain form for getValue(): HashMaps of the children, or the leaf itself. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : asMap(node).entrySet()) {
            map.put(entry.getKey(), plain(entry.getValue()));
        }
        return map;
    }

    /** JSON of a written value as a node: objects and arrays become maps (an array keyed by index). */
    static Object toNode(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                String text = primitive.getAsString();
                try {
                    return Long.parseLong(text);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(text);
                }
            }
            return primitive.getAsString();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (json.isJsonArray()) {
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                putNode(map, String.valueOf(i), toNode(json.getAsJsonArray().get(i)));
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                putNode(map, entry.getKey(), toNode(entry.getValue()));
            }
        }
        return map.isEmpty() ? null : map;
    }

    static void putNode(Map<String, Object> map, String key, Object node) {
        if (node != null) {
            map.put(key, node);
        }
    }

    /** Drops the maps that a removal left empty. */
    static void prune(Map<String, Object> map) {
        for (Object key : map.keySet().toArray()) {
            Object child = map.get(key);
            if (child instanceof Map) {
                prune(asMap(child));
                if (asMap(child).isEmpty()) {
                    map.remove(key);
                }
            }
        }
    }

    static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> asMap(Object node) {
        return (TreeMap<String, Object>) node;
    }

    static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
