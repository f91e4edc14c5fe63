package app.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.renrolix.academy.app.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the push messages on the app's notification channel and plays the notification sound.
 */
public class NotificationHelper {

    /** The channel that MyFirebaseMessagingService creates (its CHANNEL_ID). */
    public static final String CHANNEL_ID = "Renrolix";

    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void playDefaultRingtone() {
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void showNotification(String message, String title, String timeStamp, Intent intent) {
        notify(builder(message, title, intent).setStyle(new NotificationCompat.BigTextStyle().bigText(message)));
    }

    /** The picture at url, downloaded on the caller's thread, is the expanded view; without it, the text is. */
    public void showNotificationWithImage(String message, String title, String timeStamp, Intent intent, String url) {
        Bitmap picture = TextUtils.isEmpty(url) ? null : download(url);
        if (picture == null) {
            showNotification(message, title, timeStamp, intent);
        } else {
            notify(builder(message, title, intent).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture)));
        }
    }

    private NotificationCompat.Builder builder(String message, String title, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_renrolix_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    private void notify(NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify((int) (System.currentTimeMillis() % 100000), builder.build());
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
