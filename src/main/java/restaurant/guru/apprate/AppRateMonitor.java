package restaurant.guru.apprate;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

import restaurant.guru.R;

/**
 * Class that automatically shows the rate this app dialog if necessary.
 */
public final class AppRateMonitor {

    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

    private static AppRateMonitor instance;

    private int daysAfterInstall = 2;
    private int launchTimes = 10;
    private int maxUserPoints = 100;
    private boolean isDebug = false;

    private final Context context;

    /**
     * Get the singleton object.
     *
     * @param context context to be used
     * @return monitor instance
     */
    public static AppRateMonitor with(Context context) {
        if (instance == null) {
            synchronized (AppRateMonitor.class) {
                instance = new AppRateMonitor(context);
            }
        }

        return instance;
    }

    /**
     * Show the rate dialog if the conditions are met.
     *
     * @return true if the conditions are met, false otherwise
     */
    public static boolean showRateDialogIfMeetsConditions(final Activity activity) {
        // with() must have been called first, because the instance is dereferenced without a null
        // check.
        boolean isMet = instance.shouldShowRateDialog();

        if (isMet) {
            instance.showRateDialog(activity);
        }

        return isMet;
    }

    private AppRateMonitor(Context context) {
        // Using Application context to prevent memory leak
        this.context = context.getApplicationContext();
    }

    /**
     * Show the rate dialog unless the activity is finishing.
     *
     * @param activity current activity
     */
    public void showRateDialog(Activity activity) {
        if (!activity.isFinishing()) {
            create(activity);
        }
    }

    /**
     * Should the rate dialog be shown?
     *
     * @return whether the conditions for showing the rate dialog are satisfied
     */
    public boolean shouldShowRateDialog() {
        // All four conditions must hold: the dialog has not been accepted, at least
        // daysAfterInstall days have passed since the stored install date, there have been at
        // least launchTimes launches, and there are at least maxUserPoints points. With the
        // defaults that means 2 days, 10 launches and 100 increments.
        return !isAgreeShowDialog() && isOverInstallDate() && isOverLaunchTimes() && isOverUserPoints();
    }

    /**
     * Set the flag that resets the stored rate state on every monitor() call.
     *
     * @param debug whether to reset the stored state on every start
     * @return monitor instance
     */
    public AppRateMonitor setDebug(boolean debug) {
        isDebug = debug;
        return instance;
    }

    /**
     * Increment amount of user points.
     * It can be used to track user actions.
     */
    public void increment() {
        PreferenceHelper.setUserPoints(context, PreferenceHelper.getUserPoints(context) + 1);
    }

    /**
     * Counts a launch, resetting the stored state on first launch or in debug mode.
     */
    public void monitor() {
        // A first launch is detected by a missing install date. Setting the date here means the
        // reset runs only once, unless debug is on.
        if (PreferenceHelper.isFirstLaunch(context) || isDebug) {
            PreferenceHelper.setAgreeShowDialog(context, false);
            PreferenceHelper.setInstallDate(context);
            PreferenceHelper.setLaunchTimes(context, 0);
            PreferenceHelper.setUserPoints(context, 0);
        }
        // The launch is counted after the reset, so the first launch stores 1.
        PreferenceHelper.setLaunchTimes(context, PreferenceHelper.getLaunchTimes(context) + 1);
    }

    private static boolean isOverDate(long targetDate, int threshold) {
        // The product is computed in int. Two days gives 172,800,000 ms, and any threshold above
        // 24 days would exceed Integer.MAX_VALUE.
        return new Date().getTime() - targetDate >= threshold * 24 * 60 * 60 * 1000;
    }

    private boolean isAgreeShowDialog() {
        return PreferenceHelper.getAgreeShowDialog(context);
    }

    private boolean isOverLaunchTimes() {
        return PreferenceHelper.getLaunchTimes(context) >= launchTimes;
    }

    private boolean isOverInstallDate() {
        return isOverDate(PreferenceHelper.getInstallDate(context), daysAfterInstall);
    }

    private boolean isOverUserPoints() {
        return PreferenceHelper.getUserPoints(context) >= maxUserPoints;
    }

    private void create(final Activity parentActivity) {
        // The dialog cannot be cancelled, so the back key does not close it. Only the three
        // buttons do.
        final Dialog dialog = new AlertDialog.Builder(parentActivity)
                .setView(parentActivity.getLayoutInflater().inflate(R.layout.rate_dialog, null))
                .setCancelable(false)
                .create();
        dialog.show();

        final View.OnClickListener declineClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets user points to prevent showing dialog
                PreferenceHelper.setUserPoints(context, 0);
                dialog.dismiss();
            }
        };
        // Closing and declining both zero the points, so the dialog needs another maxUserPoints
        // increments before it can reappear.
        dialog.findViewById(R.id.dialog_no).setOnClickListener(declineClickListener);
        dialog.findViewById(R.id.dialog_close).setOnClickListener(declineClickListener);

        dialog.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prepare updateIntent (opens the store page)
                final String packageName = context.getPackageName();
                final boolean isPackageExists = UriHelper.isPackageExists(context, GOOGLE_PLAY_PACKAGE_NAME);
                // If the Play Store package is missing, the Amazon Appstore link is used and the
                // intent is not pinned to a package, so any handler may open it.
                final Uri uri = isPackageExists ? UriHelper.getGooglePlay(packageName) : UriHelper.getAmazonAppstore(packageName);
                final Intent updateIntent = new Intent(Intent.ACTION_VIEW, uri);
                if (isPackageExists) {
                    updateIntent.setPackage(GOOGLE_PLAY_PACKAGE_NAME);
                }

                // Prevents future triggers to show the rate dialog
                PreferenceHelper.setAgreeShowDialog(context, true);
                dialog.dismiss();

                // The agree flag is already stored at this point, so the dialog will not return
                // even if no app can open the link.
                try {
                    parentActivity.startActivity(updateIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.could_not_open_browser, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
