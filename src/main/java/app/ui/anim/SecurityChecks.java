package app.ui.anim;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;

/**
 * Tells whether the app runs where it can be inspected or altered: a debugger attached, or a
 * hooking framework installed on the device.
 */
public class SecurityChecks {

    public static final String[] HOOK_PACKAGES = {
            "de.robv.android.xposed.installer",
            "org.lsposed.manager",
            "com.saurik.substrate"
    };

    public static boolean isUnsafeDevice(Context context) {
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : HOOK_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
