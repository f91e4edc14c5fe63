package app.anim;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions by name.
 */
public class PermissionHelper {

    public enum PermissionType {
        PERMISSION_READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        PERMISSION_WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        PERMISSION_CAMERA(Manifest.permission.CAMERA),
        PERMISSION_ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
        PERMISSION_ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION);

        public final String permission;

        PermissionType(String permission) {
            this.permission = permission;
        }

        /**
         * From Android 13 the storage permissions are no longer granted, and apps read their own
         * and picked files without them.
         */
        boolean isObsolete() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && (this == PERMISSION_READ_EXTERNAL_STORAGE || this == PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * True when all the permissions are granted; otherwise asks for the missing ones, and the
     * answer reaches the activity's onRequestPermissionsResult with requestCode.
     */
    public static boolean checkPermissions(Activity activity, ArrayList<PermissionType> types, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (PermissionType type : types) {
            if (!type.isObsolete() && ContextCompat.checkSelfPermission(activity, type.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(type.permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
