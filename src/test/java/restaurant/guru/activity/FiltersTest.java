/*
 * Drives the filters screen of the Popular list and checks the restaurant count after each filter,
 * then applies the filters back to the list and clears them on a second visit. The helpers find
 * rows and filter chips by their exact text, feed the day and time wheels and the distance slider
 * as a user would, and after each change wait until restaurant counts stop loading. The test swaps
 * the default time zone for the "Open now" step and restores it, and the applied filters are read
 * back through StoredData.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.command.CommandController;
import restaurant.guru.command.CommandGetDataRestaurants;
import restaurant.guru.fragment.DayTimePickerFragment;
import restaurant.guru.util.StoredData;
import restaurant.guru.widgets.FilterView;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /** The list's row of that title, scrolled into view. */
    static View row(RecyclerView list, String title) throws Exception {
        // Walks every adapter item, not just laid-out children, scrolling each into view so a view
        // holder exists for it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Called with an always-true condition only so the scroll can take effect before the
            // holder is looked up.
            AppStart.waitFor(() -> true);
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView text = item.findViewById(R.id.title);
            // Rows without a title view are skipped; the first row whose title matches exactly is
            // returned.
            if (text != null && text.getText().toString().equals(title))
                return item;
        }
        throw new AssertionError("no row " + title);
    }

    /** ListActivity as home opens it for the city's Popular list, first page loaded. */
    static ListActivity openPopularList(MainActivity main) throws Exception {
        row(main.findViewById(R.id.recommendationsRecycler), "Popular").performClick();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, AppStart.followToNext(main, ListActivity.class))
                .setup().visible().get();
        RecyclerView restaurants = list.findViewById(R.id.restaurant_list);
        // The list counts as opened once at least one title is shown.
        AppStart.waitFor(() -> !AppStart.shownTexts(restaurants, R.id.title).isEmpty());
        return list;
    }

    static void click(FilterView filter, String text) {
        for (int i = 0; i < filter.getChildCount(); i++) {
            // Each chip is expected to hold a TextView with id text; the first chip whose text
            // equals the given string exactly is clicked.
            if (((TextView) filter.getChildAt(i).findViewById(R.id.text)).getText().toString().equals(text)) {
                filter.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no filter " + text);
    }

    /** Sets the picker's day and half-hour wheels as the user turns them; the picker reports after a second. */
    private static void pick(Activity filters, DayTimePickerFragment picker, int day, int halfHour) throws Exception {
        ((NumberPicker) filters.findViewById(R.id.dayPicker)).setValue(day);
        NumberPicker hours = filters.findViewById(R.id.hourPicker);
        hours.setValue(halfHour);
        // NumberPicker.setValue does not notify the listener, so the picker's onValueChange is
        // called by hand, once, after both wheels are set.
        picker.onValueChange(hours, 0, halfHour);
        // Advances the main looper's clock by the second the picker waits before reporting, then
        // waits for the resulting count load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    private static void drag(View view, float fromX, float toX) throws Exception {
        // The three events share one down time and are 50 ms apart; y stays at 5, and x jumps from
        // fromX to toX in a single move.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 5, 0));
        settle();
    }

    /** Runs the screen until no restaurant count has been loading for half a second. */
    @SuppressWarnings("unchecked")
    private static void settle() throws Exception {
        // An array so the lambda can update it; it is reset each time a restaurant-data command is
        // seen running.
        long[] quietSince = {System.currentTimeMillis()};
        AppStart.waitFor(() -> {
            if (CommandController.hasRunning(CommandGetDataRestaurants.class))
                quietSince[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - quietSince[0] > 500;
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void filtersNarrowTheListAndClearResetsThem() throws Exception {
        ListActivity list = openPopularList(AppStart.startApp());
        list.findViewById(R.id.filter_button).performClick();
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, request).setup().visible().get();
        assertEquals("7 restaurants", text(filters, R.id.restaurantsCount));

        // Open now, with the clock's zone set so that it is 13:xx here: all four day places, but
        // Grachtzicht is closed on Mondays and Trattoria Amstel on Wednesdays.
        TimeZone zone = TimeZone.getDefault();
        // The offset is 13 minus the current UTC hour, in milliseconds: at 09 UTC it is +4 h, at
        // 20 UTC it is -7 h, so local time is 13:xx.
        TimeZone.setDefault(new SimpleTimeZone((13 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) * 3_600_000, "13h"));
        try {
            // Read after the zone change, so the weekday is the one in the 13h zone.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            click(filters.findViewById(R.id.openNowFilter), "Open now");
            settle();
            assertEquals(today == Calendar.MONDAY || today == Calendar.WEDNESDAY ? "3 restaurants" : "4 restaurants",
                    text(filters, R.id.restaurantsCount));
        } finally {
            // Restored in finally so a failed assertion does not leave the changed zone for later
            // code.
            TimeZone.setDefault(zone);
        }

        // Open on Tuesday (wheel position 2) from 12:00 (24) for two hours: all but the evening places;
        // from 04:00 (8) none.
        FilterView openNow = filters.findViewById(R.id.openNowFilter);
        click(openNow, "Opens at ...");
        settle();
        // The picker sits in the child fragment manager of the fragment in toggleContainer, shown
        // once "Opens at ..." is chosen.
        DayTimePickerFragment picker = (DayTimePickerFragment) filters.getSupportFragmentManager()
                .findFragmentById(R.id.toggleContainer).getChildFragmentManager().findFragmentById(R.id.dayHourPicker);
        pick(filters, picker, 2, 24);
        assertEquals("4 restaurants", text(filters, R.id.restaurantsCount));
        pick(filters, picker, 2, 8);
        assertEquals("No restaurants found", text(filters, R.id.restaurantsCount));
        // Clicking the same chip again turns the time filter off, and the count returns to all
        // seven.
        click(openNow, "Opens at ...");
        settle();
        assertEquals("7 restaurants", text(filters, R.id.restaurantsCount));

        // The slider stops at the smallest radius with results, 1 km, which holds all seven.
        drag(filters.findViewById(R.id.distanceSlider), 100, 0);
        // Dragging from x 100 to 0 pulls the slider fully left; the radius is in metres.
        assertEquals(1000, filters.getFilterData().userSelectedRadius);
        assertEquals("7 restaurants", text(filters, R.id.restaurantsCount));
        click(filters.findViewById(R.id.priceFilter), "$");
        settle();
        assertEquals("2 restaurants", text(filters, R.id.restaurantsCount));
        click(filters.findViewById(R.id.setsFilter), "late-night bites");
        settle();
        // A single match uses the singular "restaurant".
        assertEquals("1 restaurant", text(filters, R.id.restaurantsCount));

        filters.findViewById(R.id.applyButton).performClick();
        ShadowActivity result = shadowOf(filters);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The filter data is stored before the list receives the result, so it can be checked
        // here.
        assertEquals(Collections.singletonList(1), StoredData.get(list).getFilterData().priceIds);
        // The list (seven rows and a footer) reloads with the one restaurant left.
        RecyclerView restaurants = list.findViewById(R.id.restaurant_list);
        assertEquals(8, restaurants.getAdapter().getItemCount());
        // Robolectric does not pass the result back by itself; receiveResult hands it to the list,
        // which then reloads.
        shadowOf(list).receiveResult(request, result.getResultCode(), result.getResultIntent());
        AppStart.waitFor(() -> AppStart.shownTexts(restaurants, R.id.title).get(0).startsWith("Noodle Bar Zeedijk"));
        // One restaurant row plus the footer.
        assertEquals(2, restaurants.getAdapter().getItemCount());
        assertEquals("3", text(list, R.id.filter_count));

        list.findViewById(R.id.filter_button).performClick();
        filters = Robolectric.buildActivity(FiltersActivity.class, shadowOf(list).getNextStartedActivityForResult().intent)
                .setup().visible().get();
        // The reopened screen starts from the stored filters, so it shows the one restaurant left.
        assertEquals("1 restaurant", text(filters, R.id.restaurantsCount));
        shadowOf(filters).clickMenuItem(R.id.menu_clear);
        settle();
        // Clearing resets the filters, and the count returns to all seven.
        assertEquals("7 restaurants", text(filters, R.id.restaurantsCount));
    }
}
