/*
 * Gets one device location by listening on the GPS and network providers at once and keeping
 * whichever fix comes first. If neither answers within 20 seconds, a timer task falls back to the
 * last known fixes, taking the newer one, or null when there is none. The two listeners and the
 * timeout task all go through claimResult, so each request reaches the callback at most once. The
 * first to claim also cancels the timer, and the listeners remove both listeners. requestLocation
 * sets the callback, context, manager and timer that all three rely on, so it has to come first.
 */
package app.anim;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class LocationFinder {

    public LocationCallback callback;

    public Context context;

    /**
     * Set by requestLocation. The timeout task reads them to decide which last known fixes to look
     * up.
     */
    public boolean network_enabled = false, gps_enabled = false;

    public LocationManager locationManager;

    public Timer timeoutTimer;

    private boolean delivered;

    /**
     * Synchronized because the timer thread and the listeners can race. Only the first caller gets
     * true. Cancelling the timer here stops a timeout that has not yet run.
     */
    private synchronized boolean claimResult() {
        if (delivered) return false;
        delivered = true;
        timeoutTimer.cancel();
        return true;
    }

    public abstract static class LocationCallback {
        public abstract void onLocation(Location location);
    }

    public LocationListener gpsListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // The result is claimed first, so the timeout task does not deliver a second result.
            if (!claimResult()) return;

            callback.onLocation(location);

            locationManager.removeUpdates(this);
            locationManager.removeUpdates(networkListener);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {

        }
    };

    public LocationListener networkListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (!claimResult()) return;

            callback.onLocation(location);

            locationManager.removeUpdates(this);
            locationManager.removeUpdates(gpsListener);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {

        }

    };

    public boolean requestLocation(final Context context, final LocationCallback callback) {

        this.callback = callback;

        this.context = context;

        // The manager is kept across calls, so a finder can be used again.
        if (locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
               /* do nothing...*/
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
               /* do nothing...*/
        }

        // False means no provider is on, so no callback will ever come for this request.
        if (!gps_enabled && !network_enabled) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // Cleared for each request, so a new request on the same finder can deliver again.
        delivered = false;
        if (gps_enabled)
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
        if (network_enabled)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);

        timeoutTimer = new Timer();

        // Fires after 20000 ms, i.e. 20 seconds, unless a listener claims the result first.
        timeoutTimer.schedule(new LocationTimeoutTask(), 20000);

        return true;
    }

    public class LocationTimeoutTask extends TimerTask {

        @Override
        public void run() {
            // If a listener has already delivered, the timeout does nothing.
            if (!claimResult()) return;

            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);

            Location net_loc = null;
            Location gps_loc = null;

            if (gps_enabled && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            gps_loc = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (network_enabled)
                net_loc = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // if there are both values use the latest one
            if (gps_loc != null && net_loc != null) {
                // Compares fix times in milliseconds. With GPS at 1000 and network at 900, the GPS
                // fix is used. Equal times choose the network fix.
                if (gps_loc.getTime() > net_loc.getTime())
                    callback.onLocation(gps_loc);
                else
                    callback.onLocation(net_loc);
                return;
            }

            if (gps_loc != null) {
                callback.onLocation(gps_loc);
                return;
            }
            if (net_loc != null) {
                callback.onLocation(net_loc);
                return;
            }
            // Reached when no provider has a cached fix, so callbacks must handle a null location.
            callback.onLocation(null);
        }
    }

}
