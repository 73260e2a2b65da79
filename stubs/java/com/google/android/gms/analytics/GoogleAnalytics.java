// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics, in play-services-analytics-impl,
// which no registry serves): hands out trackers. The collection host is not rebuilt, so hits stay on the tracker.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * A new tracker. Its configuration XML (the property id hits would be sent to) is not read, since nothing
     * is sent.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
