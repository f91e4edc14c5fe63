// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (com.google.firebase:firebase-dynamic-links),
// which no package registry reached here serves.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** The deep link that a dynamic link carried into the app. */
public class PendingDynamicLinkData {

    public final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
