/*
 * Drives the search overlay end to end under Robolectric: the test types into the what and where
 * fields, reads the suggestion list through suggested, clicks rows through tap, and checks the
 * intents the activity starts. The three stages share one MainActivity and one overlay, so they
 * must run in this order, since the city picked in the second stage is the one the search button
 * sends in the third.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.LocData;
import restaurant.guru.util.FiltersData;

/** The search overlay's suggestions, places and search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchOverlayTest {

    /** The names of the suggested items; null for the section rows. */
    static List<String> suggested(ListView list) {
        // Section rows are not ListItem instances, so they become null entries; keeping them
        // leaves each name at the same index as its adapter position, which tap relies on.
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            names.add(item instanceof ListItem ? ((ListItem) item).name : null);
        }
        return names;
    }

    static void tap(ListView list, String name) {
        // indexOf gives -1 for an absent name, so callers first wait for or assert the name's
        // presence before tapping.
        int position = suggested(list).indexOf(name);
        // Building a fresh row view for that position and clicking it goes through the click
        // listener on the row itself, not through the ListView's item-click callback.
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void searchOverlaySuggestsPicksAPlaceAndSearches() throws Exception {
        MainActivity main = AppStart.startApp();
        View overlay = main.getSupportFragmentManager().findFragmentById(R.id.search_fragment).getView();
        EditText what = overlay.findViewById(R.id.what_field);
        EditText where = overlay.findViewById(R.id.where_field);
        ListView suggestions = overlay.findViewById(R.id.search_suggest_list);

        // a restaurant's name, typed with a capital, suggests it (after the collections), and picking it opens its page
        shadowOf(main).clickMenuItem(R.id.menu_search);
        what.setText("Noodle");
        // Advancing the main looper clock by one second lets tasks that the text change posted
        // with a delay run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppStart.waitFor(() -> suggested(suggestions).contains("Noodle Bar Zeedijk"));
        // Waiting for a name to leave the list makes sure the suggestions from before typing were
        // replaced, not just extended.
        AppStart.waitFor(() -> !suggested(suggestions).contains("Grachtzicht"));
        // The restaurant must be the last row, because the collections are listed before it.
        assertEquals("Noodle Bar Zeedijk", suggested(suggestions).get(suggestions.getCount() - 1));
        tap(suggestions, "Noodle Bar Zeedijk");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(RestaurantPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(7, page.getIntExtra("RESTAURANT_ID", 0));

        // the "where" field offers the locations and refuses typed text; picking the city sets it and records it
        shadowOf(main).clickMenuItem(R.id.menu_search);
        AppStart.waitFor(() -> true);
        where.requestFocus();
        assertEquals(Arrays.asList(main.getString(R.string.current_location), main.getString(R.string.location_on_map),
                "Amsterdam"), suggested(suggestions));
        where.setText("Rotterdam");
        // Typed text is dropped, so the field only ever holds a location picked from the list.
        assertEquals("", where.getText().toString());
        tap(suggestions, "Amsterdam");
        assertEquals("Amsterdam", where.getText().toString());
        // Picking the city does three things: it fills the field, adds the city to the recent
        // places (the first one carries the id checked here), and saves the selection in the
        // "city_data" preferences.
        assertEquals(100, (int) FiltersData.getAllRecentPlaces().iterator().next().getCityId());
        assertTrue(main.getSharedPreferences("city_data", Context.MODE_PRIVATE).getString("selected_location", "")
                .contains("Amsterdam"));

        // the search button lists the restaurants for the typed text in the chosen city
        what.setText("Noodle");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View button = overlay.findViewById(R.id.search_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Noodle", search.getStringExtra("SEARCH_REQUEST"));
        assertEquals("Amsterdam", ((LocData) search.getParcelableExtra("CITY")).getCity().name);
        // The search intent is replayed into a real ListActivity, set up and made visible so its
        // RecyclerView binds rows.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, search).setup().visible().get();
        RecyclerView restaurants = list.findViewById(R.id.restaurant_list);
        AppStart.waitFor(() -> restaurants.getAdapter().getItemCount() > 1);
        // The null entry comes first and is a row without that title; the single restaurant row
        // follows it.
        assertEquals(Arrays.asList(null, "Noodle Bar Zeedijk / Cafe"), HomeScreenTest.rowTitles(restaurants, R.id.title));
    }
}
