// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging).
// The served versions need Google's servers and a real FirebaseApp; here a message is built from
// the Intent that starts a FirebaseMessagingService.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    /** Intent extra carrying the notification's body; every other String extra is a data entry. */
    public static final String EXTRA_NOTIFICATION_BODY = "com.google.firebase.messaging.NOTIFICATION_BODY";

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    /** The message that an Intent's extras carry; none give an empty data map and no notification. */
    public static RemoteMessage fromExtras(Bundle extras) {
        Map<String, String> data = new HashMap<>();
        Notification notification = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (key.equals(EXTRA_NOTIFICATION_BODY)) {
                    notification = new Notification(String.valueOf(value));
                } else if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        return new RemoteMessage(data, notification);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null when the message has no notification part. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
