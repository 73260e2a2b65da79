/*
 * Calls MainActivity.itemClick directly, with no view, to check how the home screen's city list
 * reacts to a tag item and to a Place. The selected location is stored before the activity is
 * built, so the screen opens on Amsterdam without going through AppStart. A second tag click
 * leaves the list visible, so a tag item opens the list rather than toggling it. Only a Place
 * becomes the new search city and hides the list.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.R;
import restaurant.guru.adapter.BaseRecyclerAdapter;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Place;
import restaurant.guru.util.StoredData;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLocationListTest {

    @Test
    public void tagItemOpensTheCityListAndOnlyAPlaceIsSelectedFromIt() {
        // the city the home screen opens on
        StoredData.setSelectedLocation(RuntimeEnvironment.getApplication(), new LatLng(52.37, 4.89),
                new Place(7, "Amsterdam", null, null, "city", new BaseResponse.GeoPoint(52.37, 4.89), null));
        // setup runs the lifecycle through resume, so the city list view exists before itemClick
        // is called.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cities = main.findViewById(R.id.nearbyList);
        BaseRecyclerAdapter.TagListItem tag = new BaseRecyclerAdapter.TagListItem();

        main.itemClick(null, tag);
        assertEquals(View.VISIBLE, cities.getVisibility());
        main.itemClick(null, tag);
        assertEquals(View.VISIBLE, cities.getVisibility());

        Place haarlem = new Place(8, "Haarlem", null, null, "city", new BaseResponse.GeoPoint(52.38, 4.64), null);
        // a place picked from the list becomes the search city and closes the list
        main.itemClick(null, haarlem);
        assertEquals("Haarlem", main.getSearchRequest().getCurrentCityName(main));
        assertEquals(View.INVISIBLE, cities.getVisibility());
    }
}
