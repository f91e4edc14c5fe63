// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage), which no
// package registry reached here serves. The code only declares fields of this type and calls
// nothing on it, so it holds nothing.
package com.google.firebase.storage;

public class FirebaseStorage {
}
