/*
 * Forwards analytics events and flush requests to one shared tracker, but only when the provider
 * name matches a single fixed value, ignoring case. Any other provider name is ignored.
 */
package app.analytics;

import android.content.Context;

import java.util.HashMap;

public class AnalyticsRouter {

    public static void pushEvent(Context context, String event, HashMap<String, Object> data, String provider){
        // A null provider throws NullPointerException here.
        if(provider.equalsIgnoreCase("clevertap")) {
            AnalyticsTracker.getInstance(context, "com.payumoney.core.analytics").logEvent(event, data);
        }
    }

    public static void flush(Context context, String provider){
        if(provider.equalsIgnoreCase("clevertap")){
            AnalyticsTracker.getInstance(context, "com.payumoney.core.analytics").flush();
        }
    }
}
