/*
 * Watches notifications posted and removed across the device and keeps the shared
 * "is_chromcast_running" preference in step with them. Each event's package name is compared,
 * ignoring case, against a package list taken from the stored master registration response. A
 * match when a notification is posted sets the flag true, and a match when one is removed sets it
 * false. SensorService later reads the flag to report mirroring.
 */
package com.renrolix.academy.app.service;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.anim.AppPreferences;

public class NotificationService extends NotificationListenerService {

    public Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    /**
     * The notification is posted
     */

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            String packageName = sbn.getPackageName();

            // The loop stops at the first match. If any link in this call chain yields null, the
            // exception is caught and printed, and the event leaves the flag unchanged.
            for (String chrome : AppPreferences.getInstance().getMasterRegistrationHitResponse().getChromecast().getChromeCast()) {
                if (chrome.equalsIgnoreCase(packageName)) {
                    AppPreferences.getInstance().setBoolean("is_chromcast_running", true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        try {
            String packageName = sbn.getPackageName();

            for (String chrome : AppPreferences.getInstance().getMasterRegistrationHitResponse().getChromecast().getChromeCast()) {
                if (chrome.equalsIgnoreCase(packageName)) {
                    AppPreferences.getInstance().setBoolean("is_chromcast_running", false);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
