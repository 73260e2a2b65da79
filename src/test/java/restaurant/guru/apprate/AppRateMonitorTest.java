/*
 * Walks the rate-the-app prompt through its life. Launches, install age and points are built up in
 * the monitor's preferences until starting MainActivity shows the dialog. No resets the points;
 * Yes, once a store package is installed, opens the store listing, and no dialog appears after
 * that. The singleton is reset by reflection so the next monitor call counts as a first launch,
 * and rate dialogs are told apart by their yes button.
 */
package restaurant.guru.apprate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.activity.MainActivity;
import restaurant.guru.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class AppRateMonitorTest {

    @Test
    public void rateDialogComesAfterLaunchesDaysAndPointsAndRateOpensTheStoreListing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: the first launch counted as RestaurantGuide.onCreate counts it
        Field instance = AppRateMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes with() build a new monitor.
        instance.set(null, null);
        AppRateMonitor.with(app).monitor();
        MainActivity main = AppStart.startApp();
        // One launch is not enough to prompt.
        assertEquals(0, rateDialogs().size());

        // ten launches, installed three days ago, a hundred points
        for (int i = 1; i < 10; i++) AppRateMonitor.with(app).monitor();
        // Backdating the stored install date by three days meets the days condition without
        // waiting.
        PreferenceHelper.getPreferencesEditor(app).putLong("rate_install_date", System.currentTimeMillis() - 3 * Utils.ONE_DAY).apply();
        // Tops the points up from their current value to 100.
        for (int i = PreferenceHelper.getUserPoints(app); i < 100; i++) AppRateMonitor.with(app).increment();
        Dialog dialog = startShowsRateDialog(main);
        dialog.findViewById(R.id.dialog_no).performClick();
        assertFalse(dialog.isShowing());
        // No clears the points, so they must be earned again before the next prompt.
        assertEquals(0, PreferenceHelper.getUserPoints(app));

        for (int i = PreferenceHelper.getUserPoints(app); i < 100; i++) AppRateMonitor.with(app).increment();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // With the store package installed, the listing intent is addressed to it, as the package
        // check below shows.
        shadowOf(app.getPackageManager()).installPackage(store);
        Dialog rate = startShowsRateDialog(main);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        rate.findViewById(R.id.dialog_yes).performClick();
        Intent listing = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=restaurant.guru", listing.getDataString());
        assertEquals("com.android.vending", listing.getPackage());

        // rated: never asked again
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        // Still two: the start after rating shows no new dialog.
        assertEquals(2, rateDialogs().size());
    }

    /** Starts a screen as the user returns to it; it must show a new rate dialog. */
    private static Dialog startShowsRateDialog(MainActivity main) {
        // Counts the dialogs already shown, so the new one is at index before.
        int before = rateDialogs().size();
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        List<Dialog> shown = rateDialogs();
        assertEquals(before + 1, shown.size());
        assertTrue(shown.get(before).isShowing());
        return shown.get(before);
    }

    private static List<Dialog> rateDialogs() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(R.id.dialog_yes) != null) found.add(dialog);
        return found;
    }
}
