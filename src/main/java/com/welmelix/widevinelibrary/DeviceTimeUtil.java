/*
 * Static helpers for device state, built mainly around checkDeviceTime, which detects a device
 * clock that was set back. It takes a reference time in seconds: server time when online,
 * otherwise the stored reference advanced by the uptime elapsed since it was saved. It compares
 * that reference with the local clock and stores the larger of the two, with the current uptime,
 * in the "admin" time record. It throws when local time trails the reference by more than a day.
 * getStoredTickTime and getStoredTickCount read that record; the other helpers handle paths,
 * versions, networks, toasts and date formatting.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DeviceTimeUtil {
    public static final String logTag = "welmelix_util";
    public static Toast toast;

    /**
     * Cuts the path at the last '/', so "a/b/c.txt" gives "a/b". A path with no '/' makes
     * lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    public static String getParentPath(String pathName){
        return pathName.substring(0, pathName.lastIndexOf("/"));
    }

    public static String getFileName(String pathName){
        // Backslashes are turned into '/' first, so "dir\f.mp4" yields "f.mp4". split drops
        // trailing empty strings, so "a/b/" yields "b", and "/" yields an empty array, which
        // returns "/".
        String filePath = pathName.replace('\\','/');
        String[] fileDir = filePath.split("/");
        if(fileDir.length < 1)
            return filePath;
        return fileDir[fileDir.length - 1];
    }

    public static boolean createDirectories(String path){
        File file = new File(path);
        // mkdirs returns false when the directory already exists, as well as when creating it
        // fails.
        return file.mkdirs();
    }

    public static String getVersionCode(Context context) {
        String packageName = context.getPackageName();
        String version = null;
        try {
            // Returns null after printing the stack trace if the package is not found.
            version = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getVersionName(Context context) {
        String packageName = context.getPackageName();
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean isOnlineNetwork(Context context) {
        // Only Wi-Fi, mobile and Ethernet count as online. -1 (nothing connected) and any other
        // network type do not.
        int network_type = getActiveNetworkType(context);
        if (network_type == ConnectivityManager.TYPE_WIFI || network_type == ConnectivityManager.TYPE_MOBILE
                || network_type == ConnectivityManager.TYPE_ETHERNET)
            return true;

        return false;
    }

    public static final void checkDeviceTime(Context context) throws DetectedDeviceTimeModifiedException, DatabaseDecryptException {
        WelmelixDataStore db = null;
        try{
            // Any failure opening the store is reported as a database decrypt error.
            db = new WelmelixDataStore(context);
        }catch(Exception exception){
            throw new DatabaseDecryptException(exception);
        }
        boolean isModified = false;

        // With no saved record, both the stored tick count and the stored tick time read as 0.
        long tickCountSavedDB = DeviceTimeUtil.getStoredTickCount(context);
        // elapsedRealtime gives milliseconds since boot and starts again at reboot. That is why
        // the offline branch needs the saved count to be no larger than it.
        long tickCountBaseTime = SystemClock.elapsedRealtime();

        String gapMessage = "GAP Tick Count current/before : " + ( tickCountBaseTime - tickCountSavedDB );

        long currentTicktTime = DeviceTimeUtil.getStoredTickTime(context);

        // Offline with the current uptime at least the saved count, the reference is advanced. For
        // example, a saved count of 5,000,000 ms and a current 8,600,000 ms add 3,600 s. After a
        // reboot the uptime can be smaller, and then the stored reference is used unchanged.
        if(DeviceTimeUtil.isOnlineNetwork(context)){
            try {
                // A failed fetch sets the reference to 0, so the comparison below cannot flag a
                // change and the local time is what gets stored.
                currentTicktTime = ServerTimeClient.getInstance().fetchTime(context); // Server time

            } catch (IOException e) {
                currentTicktTime = 0;
            } catch (Exception e) {
                e.printStackTrace();
                currentTicktTime = 0;
            }
        } else if( tickCountSavedDB <= tickCountBaseTime ){
            // Offline: advance the stored time by the tick count elapsed since it was saved
            currentTicktTime += (tickCountBaseTime - tickCountSavedDB) / 1000l;
        }

        String tickTimeMessage = "tick time : " + currentTicktTime + " GMT : " + formatGmt(currentTicktTime);

        // The local clock in whole seconds, the same unit as the stored reference.
        long localTickTime = (new Date()).getTime() / 1000l;

        String localTimeMessage = "local time : " + localTickTime + " GMT : " + formatGmt(localTickTime);

        // Allows one day (86,400 s) of slack. With local time 1,000,000 and a reference of
        // 1,090,000, the gap of 90,000 s flags the clock as modified. With a reference of
        // 1,050,000 it is not flagged, and the larger value is kept.
        if( ( localTickTime + (60*60*24) ) < currentTicktTime ){
            String gapResult = "The device time has been modified : gap = "
                    + ( localTickTime - currentTicktTime );
            isModified = true;
        } else{
            String gapResult = "The device time has not changed : gap = "
                    + ( localTickTime - currentTicktTime );
            // Keeping the larger value means a clock set back by less than a day cannot lower the
            // stored reference for later checks.
            if( localTickTime < currentTicktTime ){
                String savedMessage = "Secure time has saved as currentTicktTime : " + currentTicktTime;
            } else{
                String savedMessage = "Secure time has saved as localTickTime : " + localTickTime;
                currentTicktTime = localTickTime;
            }
        }

        TimeRecord record = db.getTimeRecord();
        // Only one record is used: it is created on the first run and overwritten with the new
        // reference and uptime on later runs.
        if( record == null){
            record = new TimeRecord();
            record.owner = "admin";
            record.tickTime = currentTicktTime;
            record.tickCount = tickCountBaseTime;
            long insertIndex = db.insertTimeRecord(
                    record
            );
            String insertMessage = "insert result index: " + insertIndex;
        } else {
            record.owner = "admin";
            record.tickTime = currentTicktTime;
            record.tickCount = tickCountBaseTime;
            db.updateTimeRecord(
                    record
            );
        }
        db.close();
        String checkedTimeMessage = "Current tick time has been checked by offline : " + currentTicktTime;
        String checkedCountMessage = "Current tick Count has been checked by offline : " + tickCountBaseTime;

        // The record is saved before this throws, so a detected change still moves the stored
        // reference forward.
        if(isModified){
            throw new DetectedDeviceTimeModifiedException("Detected DeviceTime Modified");
        }
    }

    public static void showToast(Context context, String message){
        // One static toast is reused, so a new message replaces the one on screen. It keeps the
        // context from the first call.
        if(toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }else {
            toast.setText(message);
        }

        toast.show();
    }

    /**
     * Opens and closes its own store on each call. Any failure, including reading the record, is
     * wrapped as a database decrypt error.
     */
    public static final long getStoredTickTime(Context context) throws DatabaseDecryptException {
        WelmelixDataStore dataStore;
        try {
            dataStore= new WelmelixDataStore(context);
            TimeRecord record = dataStore.getTimeRecord();
            dataStore.close();
            if(record == null) return 0;
            return record.tickTime;
        } catch (Exception e) {
            throw new DatabaseDecryptException(e);
        }
    }

    public static final long getStoredTickCount(Context context) throws DatabaseDecryptException {
        WelmelixDataStore dataStore;
        try {
            dataStore= new WelmelixDataStore(context);
            TimeRecord record = dataStore.getTimeRecord();
            dataStore.close();
            if(record == null) return 0;
            return record.tickCount;
        } catch (Exception e) {
            throw new DatabaseDecryptException(e);
        }
    }

    /**
     * Takes seconds and scales them by 1000, so 0 formats as 1970-01-01T00:00:00Z in GMT.
     */
    public static final String formatGmt(long timestampmsec) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestampmsec * 1000l);
        c.setTimeZone(TimeZone.getTimeZone("GMT"));
        return String.format("%04d-%02d-%02dT%02d:%02d:%02dZ", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
    }

    public static int getActiveNetworkType(Context context){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the type of the first connected network in array order, or -1 when none is
        // connected.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info : networkInfos) {
            if( info.isConnected() ){
                return info.getType();
            }
        }
        return -1;
    }
}
