package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import restaurant.guru.AppStart;
import restaurant.guru.ORM.RecentRestaurant;
import restaurant.guru.R;

/**
 * The jobs of the restaurant page, each from the app's start on the sample data (AppStart) and, where the
 * job calls it, the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantPageJobsTest {

    /** The page as a list opens it from the home screen; the device reports the task it runs in. */
    private static ActivityController<RestaurantPageActivity> openPage(MainActivity main, int id) throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(main, MainActivity.class);
        task.numActivities = 2;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ActivityController<RestaurantPageActivity> page = Robolectric.buildActivity(RestaurantPageActivity.class,
                new Intent(main, RestaurantPageActivity.class).putExtra("RESTAURANT_ID", id)).setup().visible();
        waitForName(page.get(), null);
        return page;
    }

    private static void waitForName(RestaurantPageActivity page, String old) throws InterruptedException {
        TextView title = page.findViewById(R.id.title);
        AppStart.waitFor(() -> title.isShown() && title.getText().length() > 0 && !title.getText().toString().equals(old));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void restaurantPageShowsTheOfflineRecordAndHandsActionsToTheSystem() throws Exception {
        MainActivity main = AppStart.startApp();
        ActivityController<RestaurantPageActivity> controller = openPage(main, 1);
        RestaurantPageActivity page = controller.get();
        View root = page.findViewById(R.id.page_scroll);

        assertEquals("Grachtzicht\nRestaurant", text(root, R.id.title));
        assertEquals("Dutch", text(root, R.id.cuisine));
        Spanned price = (Spanned) ((TextView) root.findViewById(R.id.price_score)).getText();
        assertEquals(3, price.getSpanEnd(price.getSpans(0, price.length(), ForegroundColorSpan.class)[0]));
        assertEquals("EUR 30-45", text(root, R.id.price));
        assertTrue(text(root, R.id.address).startsWith("Herengracht 168"));
        assertEquals(Arrays.asList("Free Wi-Fi", "Takes reservations", "Terrace"),
                AppStart.shownTexts(root.findViewById(R.id.features), R.id.title));
        assertEquals(Arrays.asList("Trip", "Google"), AppStart.shownTexts(root.findViewById(R.id.ratings_panel), R.id.title));
        assertEquals(Arrays.asList("Anna", "Mark"), AppStart.shownTexts(root.findViewById(R.id.reviews_list), R.id.authorText));

        // hours per day, Monday closed, and today's state with the dot on today's row (rows Monday first)
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(today == Calendar.MONDAY ? page.getString(R.string.closed_today)
                : page.getString(R.string.opens_at, "12:00-22:00"), text(root, R.id.open_hours));
        assertEquals(Collections.singletonList("12:00-22:00"), AppStart.shownTexts(root.findViewById(R.id.sundayContainer), View.NO_ID));
        assertEquals(Collections.singletonList("Closed"), AppStart.shownTexts(root.findViewById(R.id.modayContainer), View.NO_ID));
        GridLayout.LayoutParams dot = (GridLayout.LayoutParams) root.findViewById(R.id.currentDayDot).getLayoutParams();
        assertEquals(GridLayout.spec(today == Calendar.SUNDAY ? 6 : today - 2), dot.rowSpec);

        assertEquals(1, RecentRestaurant.getRestaurants(Collections.singleton(1)).size());

        // call, navigate and website go to a dialer, a map app and a browser of the device
        ShadowPackageManager apps = shadowOf(page.getPackageManager());
        ComponentName dialer = new ComponentName("com.example.dialer", "Dial");
        ComponentName maps = new ComponentName("com.example.maps", "Map");
        apps.addActivityIfNotPresent(dialer);
        apps.addActivityIfNotPresent(maps);
        apps.addIntentFilterForActivity(dialer, filter(Intent.ACTION_DIAL, "tel"));
        apps.addIntentFilterForActivity(maps, filter(Intent.ACTION_VIEW, "geo"));
        root.findViewById(R.id.book_button).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+31 20 555 0101", call.getData().toString());
        root.findViewById(R.id.navigate_button).performClick();
        Intent[] choices = (Intent[]) shadowOf(page).getNextStartedActivity().getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(maps, choices[0].getComponent());
        assertEquals("geo:52.3741,4.8896", choices[0].getData().toString());
        root.findViewById(R.id.website).performClick();
        assertEquals("https://example.com/restaurant/1", shadowOf(page).getNextStartedActivity().getDataString());

        // another restaurant in place: its award; then an unknown id: the error row
        controller.newIntent(new Intent(page, RestaurantPageActivity.class).putExtra("RESTAURANT_ID", 6));
        waitForName(page, "Grachtzicht\nRestaurant");
        assertEquals(View.VISIBLE, root.findViewById(R.id.restaurant_awards).getVisibility());
        assertEquals("«Guide pick 2019»", text(root.findViewById(R.id.restaurant_awards), R.id.title));
        controller.newIntent(new Intent(page, RestaurantPageActivity.class).putExtra("RESTAURANT_ID", 99));
        View error = page.findViewById(R.id.message_layout);
        AppStart.waitFor(error::isShown);
    }

    private static IntentFilter filter(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        return filter;
    }
}
