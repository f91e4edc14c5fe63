// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (com.google.firebase:firebase-dynamic-links),
// which no package registry reached here serves. It asks no server: links are read from the
// intent that opened the app.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    public static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /**
     * The deep link carried by the intent's data Uri: its "link" parameter when it has one (the
     * form that DynamicLink.Builder makes), else the Uri itself. Gives null data when the intent
     * has no data Uri.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri link = data;
        if (data.isHierarchical() && data.getQueryParameter("link") != null) {
            link = Uri.parse(data.getQueryParameter("link"));
        }
        return Tasks.forResult(new PendingDynamicLinkData(link));
    }
}
