package analytics;

import android.util.Log;

import java.util.HashMap;

/**
 * Writes analytics events to the log; no analytics service is connected.
 */
public class AnalyticsTracker {
    public static String TAG = AnalyticsTracker.class.getSimpleName();
    public static AnalyticsTracker instance = null;

    /**
     * Lazy singleton with no locking, like the ad managers.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * The parameters may be null for events that carry none.
     */
    public void trackEvent(String eventName, HashMap<String, String> params) {
        // Params print through HashMap.toString, for example {value=0, detail=, error=}; key order
        // follows the map, not insertion.
        Log.d(TAG, params == null ? eventName : eventName + " " + params);
    }
}
