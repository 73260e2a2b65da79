/*
 * Keeps the rate-dialog state in the private preferences file "rate_this_app": install time,
 * launch count, user points and whether the user agreed to rate. AppRateMonitor reads these values
 * to decide whether to show the dialog and writes them back as the user acts. Each setter opens
 * its own editor and calls apply(), which updates memory at once and writes to disk in the
 * background, so a read that follows a write sees the new value. A missing install date counts as
 * the first launch.
 */
package restaurant.guru.apprate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public final class PreferenceHelper {
    private static final String PREF_NAME = "rate_this_app";
    private static final String PREF_INSTALL_DATE = "rate_install_date";
    private static final String PREF_LAUNCH_TIMES = "rate_launch_times";
    private static final String PREF_AGREE_SHOW_DIALOG = "rate_agree_show_dialog";
    private static final String PREF_USER_POINTS = "rate_user_points";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    static SharedPreferences.Editor getPreferencesEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * The agree flag is kept. Because the install date is removed, isFirstLaunch returns true
     * again afterwards.
     */
    static void clearSharedPreferences(Context context) {
        final SharedPreferences.Editor editor = getPreferencesEditor(context);
        editor.remove(PREF_INSTALL_DATE);
        editor.remove(PREF_LAUNCH_TIMES);
        editor.remove(PREF_USER_POINTS);
        editor.apply();
    }

    static void setAgreeShowDialog(Context context, boolean clicked) {
        final SharedPreferences.Editor editor = getPreferencesEditor(context);
        editor.putBoolean(PREF_AGREE_SHOW_DIALOG, clicked);
        editor.apply();
    }

    static boolean getAgreeShowDialog(Context context) {
        return getPreferences(context).getBoolean(PREF_AGREE_SHOW_DIALOG, false);
    }

    static void setInstallDate(Context context) {
        final SharedPreferences.Editor editor = getPreferencesEditor(context);
        // Wall-clock milliseconds; AppRateMonitor compares this against the current time to count
        // the days since install.
        long millis = new Date().getTime();
        editor.putLong(PREF_INSTALL_DATE, millis);
        editor.apply();
    }

    /**
     * Returns 0 when the date was never stored, the same value isFirstLaunch checks for.
     */
    public static long getInstallDate(Context context) {
        return getPreferences(context).getLong(PREF_INSTALL_DATE, 0L);
    }

    static void setLaunchTimes(Context context, int launchTimes) {
        final SharedPreferences.Editor editor = getPreferencesEditor(context);
        editor.putInt(PREF_LAUNCH_TIMES, launchTimes);
        editor.apply();
    }

    static int getLaunchTimes(Context context) {
        return getPreferences(context).getInt(PREF_LAUNCH_TIMES, 0);
    }

    /**
     * Points are stored as given, with no bound; AppRateMonitor increments them by one and resets
     * them to zero.
     */
    static void setUserPoints(Context context, int points) {
        final SharedPreferences.Editor editor = getPreferencesEditor(context);
        editor.putInt(PREF_USER_POINTS, points);
        editor.apply();
    }

    static int getUserPoints(Context context) {
        return getPreferences(context).getInt(PREF_USER_POINTS, 0);
    }

    public static boolean isFirstLaunch(Context context) {
        // Reads the same key as getInstallDate, so this stays true until setInstallDate has run
        // once.
        return getPreferences(context).getLong(PREF_INSTALL_DATE, 0L) == 0L;
    }
}
