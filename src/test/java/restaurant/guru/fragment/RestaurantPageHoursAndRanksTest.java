/*
 * Writes two offline restaurants, ids 31 and 32, that share three cities. It opens
 * RestaurantPageActivity on 31, then delivers a new intent for 32 to the same activity.
 * waitForName idles the main looper until the restaurant fragment is visible and its title starts
 * with the expected name, because the page fills in over several looper rounds. Restaurant 31 has
 * no schedule, so the schedule child fragment must be hidden, and its city rows must read each
 * city's compiled text. For 32 the same schedule fragment must become visible again.
 */
package restaurant.guru.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import restaurant.guru.ORM.DatabaseConfiguration;
import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.R;
import restaurant.guru.activity.RestaurantPageActivity;
import restaurant.guru.offlineDB.Restaurant;
import restaurant.guru.protocol.OfflineRestaurant;
import restaurant.guru.protocol.Place;

/**
 * The restaurant page over the offline data: the opening-hours block and the rank line of each city.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantPageHoursAndRanksTest {

    @Test
    public void hoursBlockFollowsTheScheduleAndEachCityShowsItsRank() throws Exception {
        DatabaseHelper.loadAllData();
        DatabaseHelper.DataMap data = new DatabaseHelper.DataMap();
        // Both restaurants go through one DataMap, saved under the offline configuration.
        data.add(Arrays.asList(restaurant(31, false), restaurant(32, true)));
        data.save(DatabaseConfiguration.offline());

        ActivityController<RestaurantPageActivity> controller = Robolectric.buildActivity(RestaurantPageActivity.class,
                new Intent().putExtra("RESTAURANT_ID", 31)).setup();
        RestaurantFragment page = (RestaurantFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(RestaurantPageActivity.RESTAURANT_TAG);
        waitForName(page, "Without hours");
        // hours is looked up once and checked again after the new intent, so the page must reuse
        // this schedule fragment instance.
        ScheduleFragment hours = (ScheduleFragment) page.getChildFragmentManager().findFragmentById(R.id.schedule_fragment);
        assertTrue(hours.isHidden());
        List<String> ranks = new ArrayList<>();
        for (int i = 0; i < page.cityRank.getChildCount(); i++) {
            ranks.add(((TextView) page.cityRank.getChildAt(i).findViewById(R.id.number)).getText().toString());
        }
        // Zaandam has a null compiled text and must show no row. The common entry of compiledRanks
        // ("#4 of 9 in ...") must not appear either, and the rows keep the order of the cities
        // array.
        assertEquals(Arrays.asList("#3 of 7 in Amsterdam", "#1 of 2 in Haarlem"), ranks);

        // newIntent delivers the intent to the running activity, so the same page fragment must
        // switch to restaurant 32.
        controller.newIntent(new Intent().putExtra("RESTAURANT_ID", 32));
        waitForName(page, "With hours");
        assertFalse(hours.isHidden());
    }

    private static Restaurant restaurant(int id, boolean withHours) {
        OfflineRestaurant offline = new OfflineRestaurant();
        offline.id = id;
        offline.name = withHours ? "With hours" : "Without hours";
        offline.geo.lat = 52.37;
        offline.geo.lng = 4.89;
        // cities of their own, away from other tests' data
        offline.cities = new Place[]{city(71, "Amsterdam", "#3 of 7 in Amsterdam"), city(81, "Haarlem", "#1 of 2 in Haarlem"),
                city(91, "Zaandam", null)};
        if (withHours) {
            // One Monday interval is enough for the schedule to count as present.
            offline.schedule = Collections.singletonMap("Mon", Collections.singletonList("12:00-22:00"));
        }
        return Restaurant.createFromProtocol(offline, Collections.singleton(1));
    }

    private static Place city(int id, String name, String compiled) {
        // Only id, name and type go through the constructor, and cityId is set separately to the
        // same id.
        Place city = new Place(id, name, null, null, "city", null, null);
        city.cityId = id;
        city.compiled = compiled;
        city.compiledRanks = Collections.singletonMap("common", "#4 of 9 in " + name);
        return city;
    }

    private static void waitForName(RestaurantFragment page, String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // mainTitle is null until the fragment's view exists, so it is checked before its text is
        // read. startsWith allows further text after the name. The limit here is twenty seconds.
        while (page.isHidden() || page.mainTitle == null || !page.mainTitle.getText().toString().startsWith(name)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("page not shown");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
