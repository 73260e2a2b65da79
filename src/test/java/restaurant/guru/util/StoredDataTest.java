/*
 * Checks that the ratings-visible setting survives a restart. The setting reads true when nothing
 * has been stored, and after each setRatingsVisible call it reads back the stored value. Between
 * steps, the StoredData singleton is cleared by reflection, so get rebuilds it from the
 * preferences.
 */
package restaurant.guru.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {

    @Test
    public void ratingsVisibilityIsReadBackAfterARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        restart();
        // Nothing has been stored yet, so this checks the default value.
        assertTrue(StoredData.get(app).isRatingsVisible());

        StoredData.setRatingsVisible(app, false);
        restart();
        assertFalse(StoredData.get(app).isRatingsVisible());

        StoredData.setRatingsVisible(app, true);
        restart();
        assertTrue(StoredData.get(app).isRatingsVisible());
    }

    /** A new process: the StoredData singleton is built again from the preferences. */
    private static void restart() throws ReflectiveOperationException {
        Field instance = StoredData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null in the static field makes the next get build a new instance.
        instance.set(null, null);
    }
}
