/*
 * Fills the offline database with three restaurants in two cities and an Amsterdam City whose
 * lists are marked loaded. It selects Amsterdam as the current location and then queries
 * OfflineProtocolRealmImpl. The places call for Amsterdam sorted by rating must return only that
 * city's two restaurants, highest rating first. place must fetch a restaurant of the other city by
 * its id.
 */
package restaurant.guru.offlineDB;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.Enums;
import restaurant.guru.ORM.DatabaseConfiguration;
import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.OfflineProtocolRealmImpl;
import restaurant.guru.protocol.OfflineRestaurant;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.RestaurantsListResponse;
import restaurant.guru.util.StoredData;

@RunWith(RobolectricTestRunner.class)
public class OfflineQueriesTest {

    /**
     * Each city carries a geo point, and restaurant copies it, so every restaurant sits exactly at
     * its city's position.
     */
    private static final Place AMSTERDAM = new Place(7, "Amsterdam", null, null, "city",
            new BaseResponse.GeoPoint(52.37, 4.89), null);
    private static final Place HAARLEM = new Place(8, "Haarlem", null, null, "city",
            new BaseResponse.GeoPoint(52.38, 4.64), null);

    /**
     * A restaurant gets exactly one city, which is what places filters on.
     */
    private static Restaurant restaurant(int id, String name, float rating, Place city) {
        OfflineRestaurant offline = new OfflineRestaurant();
        offline.id = id;
        offline.name = name;
        offline.ratingOverall = rating;
        offline.geo.lat = city.geo.lat;
        offline.geo.lng = city.geo.lng;
        offline.cities = new Place[]{city};
        return Restaurant.createFromProtocol(offline, Collections.singleton(1));
    }

    @Test
    public void cityListAndPlaceAreServedFromTheOfflineDatabase() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        DatabaseHelper.loadAllData();

        // restaurants first, then the city with its lists, as the data generator writes them
        DatabaseHelper.DataMap restaurants = new DatabaseHelper.DataMap();
        restaurants.add(Arrays.asList(restaurant(1, "Alpha", 4.1f, AMSTERDAM),
                restaurant(2, "Beta", 4.8f, AMSTERDAM), restaurant(3, "Gamma", 5f, HAARLEM)));
        restaurants.save(DatabaseConfiguration.offline());
        // The City copies the Place and then gets its coordinates and listsLoaded set separately.
        // Haarlem gets no City record and exists only as Gamma's city.
        City amsterdam = new City(AMSTERDAM);
        amsterdam.latitude = AMSTERDAM.geo.lat;
        amsterdam.longitude = AMSTERDAM.geo.lng;
        amsterdam.listsLoaded = true;
        DatabaseHelper.DataMap cities = new DatabaseHelper.DataMap();
        cities.add(amsterdam);
        cities.save(DatabaseConfiguration.offline());
        // The location is given as both a point and the Place, matching the Amsterdam coordinates
        // used above.
        StoredData.setSelectedLocation(context, new LatLng(52.37, 4.89), AMSTERDAM);

        // the restaurants of the city by rating, first page of 10 (BaseProtocol order: ..., city_id, mall,
        // perpage, page, ..., sorting, ...)
        OfflineProtocolRealmImpl protocol = new OfflineProtocolRealmImpl();
        // Arguments are matched by position, so AMSTERDAM.id, 10, 1 and the sort name must stay in
        // the slots listed above. A shifted null would change the query without any error.
        RestaurantsListResponse list = protocol.places(0, null, null, null, null, null, null, AMSTERDAM.id, null,
                10, 1, null, null, null, null, null, null, Enums.Sort.Rating.getName(), null, null, null, null, null,
                null, null, null).execute().body();
        // Gamma is left out despite its rating of 5 because it is in Haarlem. Beta at 4.8 must
        // come before Alpha at 4.1.
        assertEquals(2, list.restaurants.length);
        assertEquals("Beta", list.restaurants[0].name);
        assertEquals("Alpha", list.restaurants[1].name);

        // place with id 3 must find Gamma even though Haarlem is not the selected city.
        assertEquals("Gamma", protocol.place(3, 0, null, null, null, null).execute().body().name);
    }
}
