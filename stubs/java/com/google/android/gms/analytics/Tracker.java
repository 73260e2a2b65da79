// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics, in play-services-analytics-impl, which
// no registry serves). The collection host is not rebuilt, so each hit, with the tracker's screen name and
// client id, is kept in the tracker's list of sent hits instead of being sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mParams = new HashMap<>();
    private final List<Map<String, String>> mSentHits = new ArrayList<>();
    private boolean mAdvertisingIdCollection;

    Tracker() {
    }

    public void setClientId(String clientId) {
        set("cid", clientId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mAdvertisingIdCollection = enabled;
    }

    /**
     * The screen name goes with every later hit; null removes it.
     */
    public void setScreenName(String screenName) {
        set("cd", screenName);
    }

    private void set(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mParams);
        hit.putAll(params);
        mSentHits.add(Collections.unmodifiableMap(hit));
    }

    /**
     * The hits sent through this tracker, oldest first.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(mSentHits);
    }
}
