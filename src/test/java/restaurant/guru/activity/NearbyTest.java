package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.services.FusedLocationService;

/** The drawer's Nearby, outside and then inside the current city. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /** A fix as the fused provider hands it to the location service's listener. */
    static Location fix(double latitude, double longitude) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    @Test
    public void nearbyListsTheRestaurantsAroundTheUserOnlyInsideTheCity() throws Exception {
        MainActivity main = AppStart.startApp();
        // the location service that MainActivity's start asks for; Play services' fused provider is absent here,
        // so the fixes are handed to the service's listener
        FusedLocationService service = Robolectric.buildService(FusedLocationService.class).create().get();
        NavigationView drawer = main.findViewById(R.id.nav_drawer);

        // in The Hague: the out-of-range alert names the city, and no list opens
        service.onLocationChanged(fix(52.08, 4.31));
        drawer.getMenu().performIdentifierAction(R.id.drawer_nearby, 0);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.nearby_not_available, "Amsterdam"),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // in the city's north-east corner: the nearby list around that position by smart rating, the better
        // rated of the close ones first and the one beyond 2 km last
        service.onLocationChanged(fix(52.379, 4.909));
        drawer.getMenu().performIdentifierAction(R.id.drawer_nearby, 0);
        Intent nearby = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), nearby.getComponent().getClassName());
        Recommendation recommendation = nearby.getParcelableExtra("RECOMMENDATION");
        assertEquals("nearby", recommendation.type);
        ListActivity list = Robolectric.buildActivity(ListActivity.class, nearby).setup().visible().get();
        RecyclerView restaurants = list.findViewById(R.id.restaurant_list);
        AppStart.waitFor(() -> restaurants.getAdapter().getItemCount() > 1);
        assertEquals(list.getString(R.string.drawer_nearby), ((TextView) list.findViewById(R.id.list_title)).getText().toString());
        assertEquals(52.379, list.getGeo().lat, 1e-9);
        assertEquals(4.909, list.getGeo().lng, 1e-9);
        assertEquals(Arrays.asList(null, "Bistro Prinsengracht / Restaurant", "Grachtzicht / Restaurant",
                "Trattoria Amstel / Restaurant", "Cafe Jordaanhoek / Cafe", "Noodle Bar Zeedijk / Cafe", "Nachtuil / Bar",
                "Rijsttafel Indah / Restaurant"), HomeScreenTest.rowTitles(restaurants, R.id.title));
    }
}
