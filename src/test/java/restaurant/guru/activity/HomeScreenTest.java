/*
 * Drives the home screen of the app that AppStart starts: it reads the collection list's row
 * titles, opens one collection in ListActivity and checks its restaurant rows, then opens the city
 * list and picks a city. The static helpers row and rowTitles are also called by the other tests
 * of this package, so they must stay package-visible and keep scrolling each position into view
 * before reading it. Every check waits for its views through AppStart.waitFor, because the lists
 * fill after the activities start.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Recommendation;

/** The home screen's collections for the current city and its city list. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** The row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) throws Exception {
        // A RecyclerView binds holders only for rows near the screen, so the position is scrolled
        // to first; without it findViewHolderForAdapterPosition returns null for rows below the
        // first screen.
        list.scrollToPosition(position);
        // Scrolling takes effect on a later layout pass, so the holder is polled for rather than
        // read at once.
        AppStart.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the list's rows, as they are shown one by one. */
    static List<String> rowTitles(RecyclerView list, int titleId) throws Exception {
        // Walks every adapter position rather than the attached children, so rows off screen are
        // counted too.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = row(list, i).findViewById(titleId);
            // A row whose layout has no view with the title id adds null, which is how the info
            // row at the top of a restaurant list appears in the expected lists.
            titles.add(title != null ? title.getText().toString() : null);
        }
        return titles;
    }

    @Test
    public void homeShowsTheCitysCollectionsOpensOneAndPicksACity() throws Exception {
        MainActivity main = AppStart.startApp();
        RecyclerView lists = main.findViewById(R.id.recommendationsRecycler);
        assertEquals(Arrays.asList("Amsterdam", "Popular", "Canal-side dining", "Late-night bites", "Dutch classics",
                "Cheap eats", "Dishes"), rowTitles(lists, R.id.title));

        // a collection opens ListActivity with it, which lists the collection's restaurants
        row(lists, 2).performClick();
        // Under Robolectric the click launches nothing; the intent is only recorded, and
        // getNextStartedActivity takes it off that queue.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), open.getComponent().getClassName());
        Recommendation canalSide = open.getParcelableExtra("RECOMMENDATION");
        assertEquals("Canal-side dining", canalSide.name);
        assertEquals(4, canalSide.count);
        // ListActivity is built by hand from the recorded intent, so it receives the same extras a
        // real launch would.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, open).setup().visible().get();
        RecyclerView restaurants = list.findViewById(R.id.restaurant_list);
        // More than one item means the restaurants have arrived after the info row.
        AppStart.waitFor(() -> restaurants.getAdapter().getItemCount() > 1);
        // an info row, then the four restaurants of the collection
        assertEquals(Arrays.asList(null, "Grachtzicht / Restaurant", "Bistro Prinsengracht / Restaurant",
                "Trattoria Amstel / Restaurant", "Cafe Jordaanhoek / Cafe"), rowTitles(restaurants, R.id.title));

        // the city row lists the cities after the two location choices; picking one selects it
        row(lists, 0).performClick();
        // nearbyList is the city list that the click on row 0 of the home list makes visible.
        RecyclerView cities = main.findViewById(R.id.nearbyList);
        assertEquals(View.VISIBLE, cities.getVisibility());
        assertEquals(Arrays.asList(main.getString(R.string.current_location), main.getString(R.string.location_on_map),
                "Amsterdam"), rowTitles(cities, R.id.title));
        // Position 2 is the first city, after the two fixed location choices at positions 0 and 1.
        row(cities, 2).performClick();
        assertEquals(View.INVISIBLE, cities.getVisibility());
        // The choice is read back from the city_data preferences, where it is kept as Gson JSON
        // under selected_location; a missing key gives null here and the test fails on getSource.
        LocData selected = new Gson().fromJson(main.getSharedPreferences("city_data", Context.MODE_PRIVATE)
                .getString("selected_location", null), LocData.class);
        assertEquals(LocData.Source.Server, selected.getSource());
        assertEquals(100, selected.getCity().id);
    }
}
