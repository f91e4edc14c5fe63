package app.ui.anim;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Tells an emulator from a physical device, from the build's fields, the phone network and the
 * files and properties that emulators leave.
 */
public class EmulatorDetector {

    /** Device files that only the emulator's virtual hardware provides. */
    public static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/dev/goldfish_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };

    /** True when the build's fields name an emulator image or its virtual hardware. */
    public static boolean isEmulatorBuild() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MODEL.toLowerCase().contains("emulator")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("vbox86")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86");
    }

    /** True when the phone network is the emulator's simulated one, named "Android". */
    public static boolean isEmulator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && "android".equalsIgnoreCase(telephony.getNetworkOperatorName());
    }

    /** True when the emulator's device files exist or the kernel says it runs under QEMU. */
    public static boolean isRunningOnEmulator(Context context) {
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return "1".equals(systemProperty("ro.kernel.qemu"));
    }

    /** Reads a system property; an unreadable one is "". */
    public static String systemProperty(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, name, "");
        } catch (Exception e) {
            return "";
        }
    }
}
