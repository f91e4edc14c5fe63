// Stand-in for Firebase Dynamic Links' ShortDynamicLink (com.google.firebase:firebase-dynamic-links),
// which no package registry reached here serves.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** The link that DynamicLink.Builder.buildShortDynamicLink made. */
public class ShortDynamicLink {

    public final Uri shortLink;

    public ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }
}
