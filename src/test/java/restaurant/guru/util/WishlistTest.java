package restaurant.guru.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wish list as kept on the device (this build never syncs it): what comes back after a restart and the
 * count the drawer shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

    @Test
    public void restaurantsRemovedAgainStayRemovedAfterARestart() throws Exception {
        restart();
        Wishlist.add(11);
        Wishlist.add(12);
        Wishlist.remove(11);
        Wishlist.remove(12);
        restart();
        assertTrue(Wishlist.getCurrentWishlist().isEmpty());
        assertTrue(Wishlist.isEmpty());
        assertFalse(Wishlist.IsInWishlist(12));
    }

    @Test
    public void countLeavesOutRemovedRestaurants() throws Exception {
        // the list as an earlier sync left it
        PreferenceController.putString(RuntimeEnvironment.getApplication(), "wishlist_current", "[7,8]");
        restart();
        Wishlist.add(9);
        Wishlist.remove(7);
        assertEquals(new HashSet<>(Arrays.asList(8L, 9L)), Wishlist.getCurrentWishlist());
        assertEquals(2, Wishlist.getSize());

        Wishlist.remove(8);
        Wishlist.remove(9);
        restart();
        assertEquals(0, Wishlist.getSize());
        assertTrue(Wishlist.isEmpty());
    }

    /** A new process: Wishlist's static state dropped and read again from the preferences, as an activity starts it. */
    private static void restart() throws ReflectiveOperationException {
        set("instance", null);
        set("currentSet", new HashSet<Long>());
        set("addedSet", new HashSet<Long>());
        set("deletedSet", new HashSet<Long>());
        Wishlist.update(false);
    }

    private static void set(String name, Object value) throws ReflectiveOperationException {
        Field field = Wishlist.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
