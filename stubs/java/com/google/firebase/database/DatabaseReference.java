// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database),
// which no package registry reached here serves. It points at a path of the in-memory tree that
// FirebaseDatabase holds.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The node at pathString below this one; the path may hold several keys split by '/'. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** A new child under a key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /**
     * Replaces this node with value: a String, number or Boolean, a Map or List, or an object whose
     * fields become children. Null removes the node.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Told of the node's value now and after every change to it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(new FirebaseDatabase.Registration(path, listener, null));
        return listener;
    }

    /** Told of nothing more. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    /** Told of the node's value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(path, listener);
    }

    /** Told of each child there now as added, then of each child added, changed or removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(new FirebaseDatabase.Registration(path, null, listener));
        return listener;
    }

    /** Told of nothing more. */
    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(listener);
    }
}
