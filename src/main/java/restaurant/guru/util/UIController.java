/*
 * Reports whether the profile or preferences screens are shown; both return false.
 */
package restaurant.guru.util;

import android.content.Context;

public class UIController {

    public static boolean showUserProfile(Context context) {
        return false;
    }

    public static boolean showUserPreferences(Context context) {
        return false;
    }
}
