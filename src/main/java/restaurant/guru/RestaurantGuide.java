/*
 * Sets up crash reporting, deep linking and the map library when the process starts. It then
 * exposes process-wide helpers as static methods that read the stored application context, so
 * those helpers work only after onCreate has run. Heavy data loading is deferred to
 * initHeavySingletons, which loads in the background and records completion so later calls return
 * true at once.
 */
package restaurant.guru;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.Locale;

import org.osmdroid.config.Configuration;

import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.analytics.Analytics;
import restaurant.guru.apprate.AppRateMonitor;
import restaurant.guru.command.ICommand;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.Utils;

public class RestaurantGuide extends Application {
    public static final int STORAGE_PERMISSION_REQUEST = 8787;
    public static final int LOCATION_PERMISSION_REQUEST = 8797;
    private static Context context;
    private static ConnectivityManager cm;
    private static boolean heavyInitComplete;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        Branch.setAPIUrl(getString(R.string.branch_api_url));
        Branch.getAutoInstance(this);

        // Installed after the library setup above, so the predecessor it captures is the default
        // in place at this point, and uncaught exceptions are forwarded to it after logging.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationExceptionHandler());
        // Stored before the rate monitor, analytics and offline jobs below are started with it.
        RestaurantGuide.context = this;

        // The map cache lives under the external cache directory and falls back to internal cache
        // storage when getExternalCacheDir returns null.
        File osmDroidBasePath;
        if (getExternalCacheDir() != null) {
            osmDroidBasePath = new File(getExternalCacheDir(), "osmdroid");
        } else {
            osmDroidBasePath = new File(getCacheDir(), "osmdroid");
        }

        File osmDroidTileCache = new File(osmDroidBasePath, "tiles");
        Configuration.getInstance().setOsmdroidBasePath(osmDroidBasePath);
        Configuration.getInstance().setOsmdroidTileCache(osmDroidTileCache);

        AppRateMonitor.with(context).monitor();
        Analytics.init(this);
        OfflineMode.createJobs(context);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns true when loading has already finished. Otherwise it starts
     * DatabaseHelper.loadAllData on a background thread and returns false. The flag is set only in
     * onPostExecute on the main thread, after which the listener gets FINISHED and the next
     * offline profile download is attempted.
     */
    public static boolean initHeavySingletons(@Nullable final ICommand listener) {
        if (!heavyInitComplete) {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    DatabaseHelper.loadAllData();
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    heavyInitComplete = true;
                    if (listener != null) {
                        listener.onCommandState(null, ICommand.CommandState.FINISHED);
                    }

                    OfflineMode.downloadNextProfileIfPossible();
                }
            }.execute();
            return false;
        }
        return true;
    }

    public static String getDeviceUuid() {
        return Utils.retrieveDeviceId(context);
    }

    public static String getLocale() {
        return Utils.getString(R.string.locale);
    }

    /**
     * Uses the first entry of the locale list on API 24 and later, and the single deprecated
     * locale field before that.
     */
    public static Locale getCurrentLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return getContext().getResources().getConfiguration().locale;
        }
    }

    public static boolean isRussian() {

        Locale currentLocale = getCurrentLocale();
        Locale russian = new Locale("ru, RU");

        // Decided by the current locale's country code only, so a Russian-language locale with
        // another country gives false.
        return getCurrentLocale().getCountry().toLowerCase().equals("ru");
    }

    public static boolean isTablet() {
        return isSmallTablet() || isLargeTablet();
    }

    public static boolean isSmallTablet() {
        return context.getResources().getBoolean(R.bool.smallTablet);
    }

    public static boolean isLargeTablet() {
        return context.getResources().getBoolean(R.bool.largeTablet);
    }

    public static boolean isOnline() {
        return isOnline(false);
    }

    /**
     * The ConnectivityManager is fetched once and cached in a static field. With wifiOnly the
     * Wi-Fi network's state is checked, otherwise the active network's. Missing network info
     * counts as offline.
     */
    public static boolean isOnline(boolean wifiOnly) {
        boolean isOnline = false;
        if (cm == null) {
            cm = (ConnectivityManager) RestaurantGuide.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        if (cm != null) {
            NetworkInfo netInfo = wifiOnly ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : cm.getActiveNetworkInfo();
            isOnline = netInfo != null && netInfo.isConnected();
        }

        return isOnline;
    }

    public static int getVersionCode() {
        return BuildConfig.versionCode;
    }

    /**
     * Reads the system display metrics in pixels rather than this app's own resources.
     */
    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Multidex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load. The build flag can turn it off.
        if (BuildConfig.enableMultidex) {
            MultiDex.install(this);
        }
    }
}
