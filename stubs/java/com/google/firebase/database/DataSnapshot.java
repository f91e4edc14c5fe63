// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database),
// which no package registry reached here serves. It holds a copy of one node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    final String key;
    /** A TreeMap of children, a leaf value, or null when the node doesn't exist. */
    final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** The last key of the node's path; null for the root. */
    public String getKey() {
        return key;
    }

    /** The leaf value, a HashMap of the children's values, or null when the node doesn't exist. */
    public Object getValue() {
        return FirebaseDatabase.plain(node);
    }

    /** The node read into valueType, its children filling the fields of the same names. */
    public <T> T getValue(Class<T> valueType) {
        if (node == null) {
            return null;
        }
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(getValue()), valueType);
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : FirebaseDatabase.asMap(node).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? FirebaseDatabase.asMap(node).size() : 0;
    }
}
