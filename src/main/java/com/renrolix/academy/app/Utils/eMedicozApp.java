/*
 * Application subclass that sets up process-wide state at startup. onCreate initializes Firebase,
 * publishes itself as a static Context, fetches the analytics instance and builds the media user
 * agent from the app name. getTracker and both data source factories read that state, so they
 * depend on onCreate having run first.
 */
package com.renrolix.academy.app.Utils;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.renrolix.academy.app.R;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

public class eMedicozApp extends MultiDexApplication {

    public String userAgent;
    public static GoogleAnalytics sAnalytics;
    public static Tracker sTracker;
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // Must come before the user agent line, which reads the app name through this static
        // field.
        eMedicozApp.appContext = this;
        sAnalytics = GoogleAnalytics.getInstance(this);
        userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(this, eMedicozApp.appContext.getResources().getString(R.string.app_name));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker; later calls return the
     * cached sTracker.
     */
    public synchronized Tracker getTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }



    public DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Local reads are served by the default factory, and network reads go to the HTTP factory
        // carrying the shared user agent.
        return new DefaultDataSourceFactory(this, bandwidthMeter, createHttpDataSourceFactory(bandwidthMeter));
    }
    public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Returns false unconditionally; no flag or build setting is consulted.
     */
    public boolean isInDebugMode() {
        return false;
    }
}
