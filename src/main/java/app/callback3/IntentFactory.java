/*
 * Single-method factory that builds an Intent from a Context, so a lambda can supply it.
 */
package app.callback3;

import android.content.Context;
import android.content.Intent;

public interface IntentFactory {
    Intent createIntent(Context context);
}
