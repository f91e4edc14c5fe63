package app.shared.main.core.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.renrolix.academy.app.R;

/**
 * Asks the user to turn on location when a sign-in option needs it and GPS is off. Yes opens the
 * location settings; the choice ("1" yes, "0" no) goes to the callback.
 */
public class GpsDialog extends AlertDialog {

    public interface Callback {
        void onOptionSelected(String data);
    }

    public Callback callback;

    public GpsDialog(final Context context) {
        super(context);
        setMessage(context.getString(R.string.your_gps_seems_disabled));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                select("1");
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                select("0");
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void select(String data) {
        if (callback != null) {
            callback.onOptionSelected(data);
        }
    }
}
