// Stand-in for Firebase Instance ID's FirebaseInstanceId (com.google.firebase:firebase-iid). The
// served versions get the token from Google's servers; this one makes it on the device.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * The app's messaging token: made at random on first use, kept in the app's preferences, and
 * announced to the app's FirebaseInstanceIdService as a token refresh.
 */
public class FirebaseInstanceId {

    /** The action that the app's FirebaseInstanceIdService answers in the manifest. */
    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    public static FirebaseInstanceId instance;

    private final Context context;

    public FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** Needs FirebaseApp.initializeApp to have run, for the app's context. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences preferences = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
            context.startService(new Intent(ACTION_TOKEN_REFRESH).setPackage(context.getPackageName()));
        }
        return token;
    }
}
