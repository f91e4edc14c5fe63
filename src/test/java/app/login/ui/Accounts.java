package app.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import app.feeds.Member;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the account screens: the OTPs that the stand-in server sends, and screens that follow one another. */
public final class Accounts {
    private Accounts() {
    }

    /** The last OTP the server sent to this mobile number or e-mail (its outbox lies beside the hosts file). */
    public static String lastOtp(String to) throws Exception {
        Path outbox = Paths.get(System.getProperty("jdk.net.hosts.file")).resolveSibling("outbox.txt");
        String code = null;
        for (String line : Files.readAllLines(outbox, StandardCharsets.UTF_8)) {
            if (line.contains(" to " + to + ": ")) {
                code = line.substring(line.indexOf(": ") + 2, line.indexOf(": ") + 6);
            }
        }
        return code;
    }

    /** Waits for the activity to start another screen, and starts that one. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Member.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The message of the message dialog shown last that is still open, or null. */
    public static String dialogMessage() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            TextView message = dialogs.get(i).findViewById(android.R.id.message);
            if (dialogs.get(i).isShowing() && message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }
}
