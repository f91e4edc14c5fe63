// Stand-in for Firebase Realtime Database's ChildEventListener (com.google.firebase:firebase-database),
// which no package registry reached here serves. previousChildName is the key of the child before
// this one in key order, null for the first. Children keep key order, so none is ever moved.
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

    void onChildRemoved(DataSnapshot dataSnapshot);

    void onChildMoved(DataSnapshot dataSnapshot, String previousChildName);

    void onCancelled(DatabaseError databaseError);
}
