// Stand-in for Google Analytics for Android's Tracker (com.google.android.gms:play-services-analytics),
// whose classes no package registry reached here serves. The code only creates one; it sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
