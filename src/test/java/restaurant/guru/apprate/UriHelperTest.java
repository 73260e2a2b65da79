/*
 * Checks that UriHelper sees a package only once the package manager knows it, and that it builds
 * the web store link and the amzn-scheme link for an app id.
 */
package restaurant.guru.apprate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriHelperTest {

    @Test
    public void storeLinkDependsOnTheInstalledStore() {
        Application context = RuntimeEnvironment.getApplication();
        // Robolectric's package manager starts without this package.
        assertFalse(UriHelper.isPackageExists(context, "com.android.vending"));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(context.getPackageManager()).installPackage(store);
        assertTrue(UriHelper.isPackageExists(context, "com.android.vending"));

        // The app id goes into the id query parameter of the web link and the p parameter of the
        // amzn link.
        assertEquals("https://play.google.com/store/apps/details?id=restaurant.guru", UriHelper.getGooglePlay("restaurant.guru").toString());
        assertEquals("amzn://apps/android?p=restaurant.guru", UriHelper.getAmazonAppstore("restaurant.guru").toString());
    }
}
