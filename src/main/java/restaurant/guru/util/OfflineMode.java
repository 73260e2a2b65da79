/*
 * Gives fixed answers to offline-mode queries: offline mode is reported as available and active,
 * offline data as not loadable, and no switch as queued. The setter, job creation and profile
 * download do nothing.
 */
package restaurant.guru.util;

import android.content.Context;

import restaurant.guru.fragment.map.BaseMapFragment;
import restaurant.guru.fragment.map.RestaurantOSMFragment;

public class OfflineMode {

    public static boolean isOfflineModeAvailable() {
        return true;
    }

    public static boolean canLoadOfflineData() { return false; }

    public static boolean isInOfflineMode() {
        return true;
    }

    public static void setOfflineMode(boolean offlineMode) {
    }

    public static boolean isOfflineModeQueued() {
        return false;

    }

    /**
     * Every call returns a new osmdroid-based map fragment.
     */
    public static BaseMapFragment createMapFragment() {
        return new RestaurantOSMFragment();
    }

    public static void createJobs(Context context) {

    }

    public static void downloadNextProfileIfPossible() {

    }
}
