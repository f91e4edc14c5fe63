// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common), which no package
// registry reached here serves. It connects to no Firebase project.
package com.google.firebase;

import android.content.Context;

/**
 * The app-wide Firebase instance. initializeApp keeps the application context; later calls return
 * the same instance.
 */
public class FirebaseApp {

    public static FirebaseApp instance;

    public final Context applicationContext;

    public FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
