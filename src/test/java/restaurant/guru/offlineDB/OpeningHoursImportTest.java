package restaurant.guru.offlineDB;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import restaurant.guru.protocol.OfflineRestaurant;

/**
 * Opening hours of the offline data set, from the import of a restaurant (Utils.parseTime, one DaySchedule per
 * day) to the hours the restaurant page is given.
 */
@RunWith(RobolectricTestRunner.class)
public class OpeningHoursImportTest {

    @Test
    public void eachDayKeepsItsOwnIntervalsWithTwoDigitTimes() {
        Map<String, List<String>> schedule = new LinkedHashMap<>();
        schedule.put("Mon", Arrays.asList("00:30-02:00", "09:05-14:00"));
        schedule.put("Tue", Collections.singletonList("10:00-22:00"));
        schedule.put("Wed", Arrays.asList("07:00-11:00", "12:00-15:00", "18:00-23:45"));
        schedule.put("Thu", Collections.singletonList("19:00-01:30"));
        OfflineRestaurant offline = new OfflineRestaurant();
        offline.id = 5;
        offline.name = "Nachtuil";
        offline.schedule = schedule;

        Map<String, List<String>> shown = Restaurant.createFromProtocol(offline, Collections.singleton(1))
                .convertToProtocol(null, null, null, null, true).schedule;

        // a time from midnight on, minutes below ten
        assertEquals(Arrays.asList("00:30-02:00", "09:05-14:00"), shown.get("Mon"));
        // fewer intervals than the day before: none carried over
        assertEquals(Collections.singletonList("10:00-22:00"), shown.get("Tue"));
        assertEquals(Arrays.asList("07:00-11:00", "12:00-15:00", "18:00-23:45"), shown.get("Wed"));
        // past midnight: the day's end, then the early hours
        assertEquals(Arrays.asList("19:00-24:00", "00:00-01:30"), shown.get("Thu"));
    }
}
