/*
 * Opens the home screen's dish grid, checks that the Dishes tile and the drawer's Dishes item both
 * start MainActivity with MEALS_ONLY set, then delivers the drawer's intent to the running
 * activity and filters the grid by typed text. The search checks depend on the grid first holding
 * all 18 items, so a filter result cannot be confused with an unfinished first load.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import restaurant.guru.AppStart;
import restaurant.guru.R;

/** The dish grid of the home screen and its text filter. */
@RunWith(RobolectricTestRunner.class)
public class DishGridTest {

    @Test
    public void dishesGridNarrowsToTheTypedTextAfterTheDelay() throws Exception {
        MainActivity main = AppStart.startApp();
        RecyclerView grid = main.findViewById(R.id.recommendationsRecycler);

        // the Dishes tile and the drawer's Dishes both ask MainActivity for its dish grid
        HomeScreenTest.row(grid, 6).performClick();
        // getNextStartedActivity removes the intent it returns, so taking it right after each
        // action pairs each intent with the tile or drawer item that started it.
        Intent tile = shadowOf(main).getNextStartedActivity();
        NavigationView drawer = main.findViewById(R.id.nav_drawer);
        drawer.getMenu().performIdentifierAction(R.id.drawer_dishes, 0);
        Intent dishes = shadowOf(main).getNextStartedActivity();
        for (Intent intent : Arrays.asList(tile, dishes)) {
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra("MEALS_ONLY", false));
        }
        // Robolectric does not deliver a started intent by itself; handing it to onNewIntent makes
        // the already running MainActivity switch to the grid.
        main.onNewIntent(dishes);
        // the city's 16 dishes and its 2 dish tags
        AppStart.waitFor(() -> grid.getAdapter().getItemCount() == 18);

        // the typed text reaches the loader after the field's delay, and the loader waits its own second
        EditText search = main.findViewById(R.id.search_title);
        // Taken before setText so the check below measures from the moment of typing.
        long typed = System.currentTimeMillis();
        search.setText("Soup");
        // Advances the main looper a second for the field's delay; the count is still awaited
        // afterwards because the loader adds its own wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppStart.waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertTrue(System.currentTimeMillis() - typed >= 1000);
        // The soups are compared as an ordered list, so a change in the grid's order fails here
        // too.
        assertEquals(Arrays.asList("Pea soup", "Minestrone soup", "Onion soup", "Miso soup"),
                HomeScreenTest.rowTitles(grid, R.id.title));

        // Text that matches no dish leaves a single message row, read through messageText instead
        // of title.
        search.setText("xyz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppStart.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList(main.getString(R.string.no_matches_found)),
                HomeScreenTest.rowTitles(grid, R.id.messageText));
    }
}
