package com.renrolix.academy.app.Utils.OfflineData;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renrolix.academy.app.Login.Activity.SplashScreen;

/**
 * Runs while the app's task is open, so that the app hears when the user clears it from the recent
 * apps. Started once through SplashScreen.serviceIntent.
 */
public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * The task was cleared: forget the started intent, so the next start of the app starts the
     * service again, and stop.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        SplashScreen.serviceIntent = null;
        stopSelf();
    }
}
