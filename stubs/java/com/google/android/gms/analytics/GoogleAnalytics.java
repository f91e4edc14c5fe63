// Stand-in for Google Analytics for Android's GoogleAnalytics (com.google.android.gms:play-services-analytics).
// Its classes sit in play-services-analytics-impl, which no package registry reached here serves,
// and the service behind it is shut down. It sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker that records nothing; the settings resource (R.xml.global_tracker) isn't read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
