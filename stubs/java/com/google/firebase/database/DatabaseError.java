// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database),
// which no package registry reached here serves. The in-memory database never refuses a read, so
// no listener is ever cancelled with one.
package com.google.firebase.database;

public class DatabaseError {
}
