package com.renrolix.academy.app.service;

import app.feeds.Member;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.google.gson.Gson;
import com.renrolix.academy.app.Response.MasterRegistrationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.anim.AppPreferences;
import app.anim.SignIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A casting app's notification marks the screen as cast until it goes away; meanwhile the sensor
 * service, with mirroring detection on, reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private static final String CAST = "com.google.android.apps.chromecast.app";

    private static StatusBarNotification from(String app) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "x").build();
        return new StatusBarNotification(app, app, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    private static boolean casting() {
        return AppPreferences.getInstance().getBoolean("is_chromcast_running");
    }

    @Test
    public void followsTheCastingAppAndTheSensorReportsIt() throws Exception {
        AppPreferences.getInstance().setMasterRegistrationHitResponse(new Gson().fromJson(
                "{\"chromecast\":{\"chromeCast\":[\"" + CAST + "\"]},\"chrome_detection\":1,\"recorder_detection\":1}", MasterRegistrationResponse.class));
        NotificationService listener = Robolectric.setupService(NotificationService.class);
        listener.onNotificationPosted(from("com.example.chat"));
        assertFalse(casting());
        listener.onNotificationPosted(from(CAST));
        assertTrue(casting());

        List<Integer> reports = new CopyOnWriteArrayList<>();
        SensorService.setListener((status, message, type) -> {
            if (status) {
                reports.add(type);
            }
        });
        ServiceController<SensorService> sensor = Robolectric.buildService(SensorService.class).create().startCommand(0, 1);
        Member.waitFor(() -> reports.contains(SensorService.STATUS_MIRRORING));
        sensor.destroy();
        SensorService.setListener(null);

        listener.onNotificationRemoved(from(CAST));
        assertFalse(casting());
        AppPreferences.getInstance().remove("master_registration_hit_response");
    }
}
