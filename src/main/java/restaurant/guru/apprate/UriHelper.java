/*
 * Builds store-listing URIs for a package name and checks whether a package is installed. Both
 * builders return null for a null name rather than a URI with no id.
 */
package restaurant.guru.apprate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Store listing links for the rate dialog.
 */
final class UriHelper {

    private static final String GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";
    private static final String AMAZON_APPSTORE = "amzn://apps/android?p=";

    private UriHelper() {
    }

    static Uri getGooglePlay(String packageName) {
        return packageName == null ? null : Uri.parse(GOOGLE_PLAY + packageName);
    }

    static Uri getAmazonAppstore(String packageName) {
        return packageName == null ? null : Uri.parse(AMAZON_APPSTORE + packageName);
    }

    static boolean isPackageExists(Context context, String targetPackage) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, and
            // that exception becomes false.
            context.getPackageManager().getPackageInfo(targetPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
