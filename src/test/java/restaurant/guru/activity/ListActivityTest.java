/*
 * Checks ListActivity's sort dialog and the row it shows for a search with no results, starting
 * from the app as AppStart prepares it. The open helper builds the activity from an intent and
 * blocks until a page has finished loading and at least one row exists, which both tests need
 * before they read rows. The first test reaches the list by clicking a home collection; the second
 * builds the intent by hand from a dish Recommendation and the stored default location as CITY.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.util.FilterHelper;
import restaurant.guru.util.StoredData;

/** The restaurant list's sorting, and a search that matches nothing. */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    private static ListActivity open(Intent intent) throws Exception {
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().visible().get();
        RecyclerView restaurants = list.findViewById(R.id.restaurant_list);
        // Both conditions matter: the adapter can already hold rows while a page is still loading,
        // and a load that has just finished can leave it empty for a moment. For the search with
        // no match, the single message row meets the count.
        AppStart.waitFor(() -> !list.isPageLoading() && restaurants.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void aSortingReordersTheListAndASearchWithNoMatchShowsTheEmptyRow() throws Exception {
        MainActivity main = AppStart.startApp();
        RecyclerView lists = main.findViewById(R.id.recommendationsRecycler);
        // Row 1 of the home list is the first collection after the city row.
        HomeScreenTest.row(lists, 1).performClick();
        ListActivity list = open(AppStart.nextStartedActivity());
        RecyclerView restaurants = list.findViewById(R.id.restaurant_list);
        List<String> before = AppStart.rowTexts(restaurants, R.id.title);
        assertEquals(7, before.size());

        // every sorting the data offers is listed; another one reloads the list in its order
        list.findViewById(R.id.sort_button).performClick();
        // The sort button opens an AlertDialog, fetched as the latest dialog Robolectric recorded;
        // its ListView holds the choices.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, choices.getCount());
        String current = list.getFilterData().sortId;
        // Finds the first sort item whose name differs from the current sortId, so with the
        // current sorting at item 0, other becomes 1. The same index then addresses the dialog
        // row, which relies on the dialog listing the items in getSortItems order.
        int other = 0;
        while (FilterHelper.getSortItems().get(other).name.equals(current)) other++;
        // performItemClick with the child view, position and id sends the pick through the
        // dialog's item listener, as a tap would.
        choices.performItemClick(choices.getChildAt(other), other, other);
        // The new sorting reloads the list, so the rows are read only once loading has stopped.
        AppStart.waitFor(() -> !list.isPageLoading());
        List<String> after = AppStart.rowTexts(restaurants, R.id.title);
        assertNotEquals(current, list.getFilterData().sortId);
        assertEquals(before.size(), after.size());
        assertNotEquals(before, after);
        // Sorting copies of both lists shows that the reload changed only the order and not which
        // restaurants are listed.
        Collections.sort(before);
        Collections.sort(after);
        assertEquals(before, after);

        // a search that matches nothing shows the list's empty message
        Intent search = new Intent(main, ListActivity.class);
        // SEARCH_REQUEST carries the query text and CITY the place to search in; the cast to
        // Parcelable selects that putExtra overload.
        search.putExtra("SEARCH_REQUEST", "zzz");
        search.putExtra("CITY", (Parcelable) StoredData.get(main).getDefaultLocation());
        ListActivity empty = open(search);
        assertEquals(Collections.singletonList(empty.getString(R.string.no_restaurants)),
                AppStart.shownTexts(empty.findViewById(R.id.restaurant_list), R.id.messageText));
    }

    @Test
    public void aDishListIsSortedByTheDishRatingBestFirst() throws Exception {
        MainActivity main = AppStart.startApp();
        Recommendation dish = new Recommendation();
        // mealId selects the dish whose rating orders the list; the two names only label it.
        dish.mealId = 18;
        dish.mealName = "Bitterballen";
        dish.name = "Bitterballen";
        Intent intent = new Intent(main, ListActivity.class);
        intent.putExtra("RECOMMENDATION", (Parcelable) dish);
        intent.putExtra("CITY", (Parcelable) StoredData.get(main).getDefaultLocation());
        ListActivity list = open(intent);
        assertEquals(Arrays.asList("Grachtzicht / Restaurant", "Nachtuil / Bar", "Cafe Jordaanhoek / Cafe"),
                AppStart.rowTexts(list.findViewById(R.id.restaurant_list), R.id.title));
    }
}
