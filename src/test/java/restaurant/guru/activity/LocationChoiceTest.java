/*
 * Walks both location choices of the home screen's city list in one run, so the second choice
 * starts from the state the first leaves behind. "Point on map" starts MapActivity for a result;
 * the test builds it from the recorded intent, taps through the map fragment's tap helper and
 * hands RESULT_OK back to MainActivity itself. "Current location" goes through the permission
 * request, after which the last started service is FusedLocationService, which the test builds and
 * gives a position directly. Each choice is checked in StoredData's default location and in the
 * first row title of the home list, which title() reads.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.fragment.map.RestaurantOSMFragment;
import restaurant.guru.protocol.LocData;
import restaurant.guru.services.FusedLocationService;
import restaurant.guru.util.StoredData;

/** Choosing the location from the home screen's city list: a point on the map, then the device's position. */
@RunWith(RobolectricTestRunner.class)
public class LocationChoiceTest {

    /**
     * Returns the first row's title, or null while that row has no holder, so waitFor can poll it
     * during a reload without a NullPointerException.
     */
    private static String title(RecyclerView list) {
        RecyclerView.ViewHolder head = list.findViewHolderForAdapterPosition(0);
        return head != null ? ((TextView) head.itemView.findViewById(R.id.title)).getText().toString() : null;
    }

    @Test
    public void pointOnMapInsideTheCityAndThenTheCurrentLocationAreChosen() throws Exception {
        MainActivity main = AppStart.startApp();
        RecyclerView lists = main.findViewById(R.id.recommendationsRecycler);
        RecyclerView cities = main.findViewById(R.id.nearbyList);

        // "Point on map" opens the picker; a tap outside the city is refused, one inside is stored on continue
        HomeScreenTest.row(lists, 0).performClick();
        HomeScreenTest.row(cities, 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), pick.intent.getComponent().getClassName());
        MapActivity picker = Robolectric.buildActivity(MapActivity.class, pick.intent).setup().visible().get();
        RestaurantOSMFragment map = (RestaurantOSMFragment) picker.getSupportFragmentManager().findFragmentByTag("map");
        View next = picker.findViewById(R.id.sendButton);
        // The toast count is taken before the tap, so the wait below sees the new toast rather
        // than an earlier one.
        int toasts = ShadowToast.shownToastCount();
        // The test expects the point 52.35, 4.87 to lie outside the city, so the picker refuses it
        // and keeps the continue button hidden.
        map.singleTapConfirmedHelper(new GeoPoint(52.35, 4.87));
        AppStart.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(picker.getString(R.string.location_outside_viewport), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, next.getVisibility());
        map.singleTapConfirmedHelper(new GeoPoint(52.37, 4.9));
        AppStart.waitFor(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not pass the finished picker's result to its caller, so it is delivered
        // to main by hand against the same intent.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
        AppStart.waitFor(() -> cities.getVisibility() == View.INVISIBLE);
        LocData chosen = StoredData.get(main).getDefaultLocation();
        assertEquals(LocData.Source.Map, chosen.getSource());
        assertEquals(new LatLng(52.37, 4.9), chosen.getCoordinates());
        // the home list reloads for it
        AppStart.waitFor(() -> main.getString(R.string.point_location).equals(title(lists)));

        // "Current location" asks for the permission; once the service has the device's position, it is followed
        HomeScreenTest.row(lists, 0).performClick();
        HomeScreenTest.row(cities, 0).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(8797, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Granting the permissions in the shadow application makes later permission checks pass;
        // the callback is then called by hand with the same request code.
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(8797, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        // Drains the queue of started services and keeps the last one, which is the start made
        // after the grant; if none was started, restart stays null and the next assertion throws.
        Intent restart = null;
        for (Intent started; (started = shadowOf(main.getApplication()).getNextStartedService()) != null; )
            restart = started;
        assertEquals(FusedLocationService.class.getName(), restart.getComponent().getClassName());
        // Play services' fused provider is absent here: the position is handed to the service's listener
        FusedLocationService service = Robolectric.buildService(FusedLocationService.class, restart).create().get();
        // NearbyTest.fix builds the Location in the form the fused provider hands to the listener.
        service.onLocationChanged(NearbyTest.fix(52.365, 4.885));
        // The city list is still open from the click above; picking Current location again now
        // stores the device's position.
        HomeScreenTest.row(cities, 0).performClick();
        AppStart.waitFor(() -> cities.getVisibility() == View.INVISIBLE);
        LocData device = StoredData.get(main).getDefaultLocation();
        assertEquals(LocData.Source.Service, device.getSource());
        assertEquals(new LatLng(52.365, 4.885), device.getCoordinates());
        // the home list reloads for it
        AppStart.waitFor(() -> main.getString(R.string.current_location).equals(title(lists)));
    }
}
