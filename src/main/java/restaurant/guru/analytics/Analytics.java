/*
 * Sends Google Analytics screen views and events through one cached tracker. init must be called
 * first: it creates the static singleton that getTracker dereferences, and it builds the
 * APP_TRACKER tracker right away. getOrCreateTracker builds each tracker once from
 * R.xml.app_tracker, sets the device UUID as its client id and keeps it in a map. windowOpened and
 * sendHit write a log line through Utils.logWithPost and then send the hit. All public entry
 * points are synchronized on the class.
 */
package restaurant.guru.analytics;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.util.Utils;

public class Analytics {
    public enum TrackerName {
        APP_TRACKER
    }

    private static Analytics analytics;
    /**
     * Holds one tracker per TrackerName, so each tracker is built only once; with a single enum
     * constant, the map holds at most one entry.
     */
    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    private Analytics() {
    }

    //region initialization
    public synchronized static void init(Application application) {
        synchronized (Analytics.class) {
            // Only the first init creates the instance; later calls reuse it and only fetch the
            // tracker again.
            if (analytics == null) {
                analytics = new Analytics();
            }
        }
        // Creates and configures the tracker during init rather than on the first hit.
        getTracker(TrackerName.APP_TRACKER);
    }

    synchronized private Tracker getOrCreateTracker(TrackerName code) {
        if (!mTrackers.containsKey(code)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(RestaurantGuide.getContext());
            Tracker t = analytics.newTracker(R.xml.app_tracker);

            // The client id is set before the tracker is cached, so every hit from this tracker
            // carries the device UUID.
            t.setClientId(RestaurantGuide.getDeviceUuid());

            mTrackers.put(code, t);
        }
        return mTrackers.get(code);
    }

    synchronized private static Tracker getTracker(TrackerName trackerId) {
        Tracker t = analytics.getOrCreateTracker(trackerId);
        // This runs on every lookup, not only when the tracker is created.
        t.enableAdvertisingIdCollection(true);
        return t;
    }
    //endregion

    public static synchronized void activityOpened(Activity activity) {
        // The name is the activity's class name relative to the application package.
        windowOpened(activity.getLocalClassName());
    }

    public static synchronized void fragmentOpened(Fragment fragment) {
        windowOpened(fragment.getClass().getSimpleName());
    }

    public static synchronized void windowOpened(String windowName) {
        // Null or empty names send nothing and log nothing.
        if (windowName != null && windowName.length() > 0) {
            Utils.logWithPost("GA Window Opened{" + windowName + "}");
            Tracker t = Analytics.getTracker(TrackerName.APP_TRACKER);
            t.setScreenName(windowName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static synchronized void sendHit(AnalyticsEvent event) {
        sendHit(event, null, null);
    }

    public static synchronized void sendHit(AnalyticsEvent event, String eventKey) {
        sendHit(event, eventKey, null);
    }

    /**
     * additionalKey is appended to the action with no separator, so SHARE_LINK with "Menu" gives
     * the action "linkMenu"; eventKey becomes the label, and when it is null no label is set.
     */
    public static synchronized void sendHit(AnalyticsEvent event, String eventKey, String additionalKey) {
        if (event != null) {
            String name = event.getName();
            if (additionalKey != null) {
                name = name + additionalKey;
            }

            StringBuilder logMessageSb = new StringBuilder();
            logMessageSb.append("GA Event{")
                    .append(event.getCategory())
                    .append(":: ")
                    .append(name)
                    .append("}");
            if (eventKey != null) {
                logMessageSb.append(", label: ")
                        .append(eventKey);
            }
            Utils.logWithPost(logMessageSb.toString());
            Tracker t = Analytics.getTracker(TrackerName.APP_TRACKER);
            // Tracker fields persist between hits, so the screen name left by windowOpened is
            // cleared here to keep it off this event.
            t.setScreenName(null);
            HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                    .setCategory(event.getCategory())
                    .setAction(name);
            if (eventKey != null) {
                hitBuilder.setLabel(eventKey);
            }
            t.send(hitBuilder.build());
        }
    }
}
