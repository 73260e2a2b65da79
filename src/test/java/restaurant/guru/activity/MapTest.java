/*
 * Follows one run through the restaurant map: from the Popular list it switches to the map, checks
 * which markers show at each zoom and after a camera move, opens a marker's info window and its
 * three actions, and ends in the map picker opened from the home city list. The helpers provide
 * what a device would: runUntil advances the main looper in 100 ms steps, draw renders the map
 * once so tiles are requested and marker positions known, touch sends a down and up pair, and
 * installApp registers an activity that handles an action and scheme.
 */
package restaurant.guru.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import restaurant.guru.AppStart;
import restaurant.guru.R;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.util.StoredData;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** Lets the map's animations, delayed camera events and loads run until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws Exception {
        // The condition is checked before each step, so one that already holds returns at once;
        // after 1001 steps, about 100 s of looper time, the test fails.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1000)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives loads running on other threads time to post their results to
            // the main looper.
            Thread.sleep(20);
        }
    }

    private static List<Marker> shownMarkers(MapView map) {
        List<Marker> shown = new ArrayList<>();
        // Only markers inside FolderOverlays are counted, and a marker with alpha 0 counts as
        // hidden; every item of a folder is cast to Marker.
        for (Overlay overlay : map.getOverlays())
            if (overlay instanceof FolderOverlay)
                for (Overlay marker : ((FolderOverlay) overlay).getItems())
                    if (((Marker) marker).getAlpha() > 0)
                        shown.add((Marker) marker);
        return shown;
    }

    /** Draws the map once, which asks for its tiles and places its markers for taps. */
    private static void draw(MapView map) {
        // The bitmap takes the map's laid-out size, so the map must already be measured; the
        // activities here are made visible first.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The up event is stamped 50 ms after the down at the same point, so the pair is read as a
        // single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void installApp(String name, String action, String scheme) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The package manager gets an activity named name + ".Main" whose filter holds the action,
        // the data scheme and the default category.
        ComponentName activity = new ComponentName(name, name + ".Main");
        packages.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        // Implicit intents passed to startActivity resolve only against filters that include
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void mapShowsTheCityFromTheExpansionWithItsRestaurants() throws Exception {
        MainActivity main = AppStart.startApp();
        ListActivity list = FiltersTest.openPopularList(main);
        RecyclerView rows = list.findViewById(R.id.restaurant_list);
        List<String> titles = HomeScreenTest.rowTitles(rows, R.id.title);
        // The Bistro row's open hours are kept to compare with its marker window later; both lists
        // are read in the same row order, so a title's index also addresses its hours.
        String bistroHours = HomeScreenTest.rowTitles(rows, R.id.open_hours).get(titles.indexOf("Bistro Prinsengracht / Restaurant"));
        list.findViewById(R.id.map_list_button).performClick();
        // The map view exists only after the switch, so it is polled for rather than looked up at
        // once.
        runUntil(() -> list.findViewById(R.id.mapView) != null);
        MapView map = list.findViewById(R.id.mapView);
        // The centre comes from the stored default location, so the checks follow whichever city
        // AppStart selected.
        BaseResponse.GeoPoint geo = StoredData.get(list).getDefaultLocation().getGeo();
        GeoPoint city = new GeoPoint(geo.lat, geo.lng);
        // The city at zoom 15 shows two of the restaurants.
        runUntil(() -> map.getZoomLevelDouble() == 15 && shownMarkers(map).size() == 2);
        // The latitude is compared to within 1e-4 degrees, since the camera centre comes back
        // through projection math.
        assertEquals(city.getLatitude(), map.getMapCenter().getLatitude(), 1e-4);
        // a long tap picks nothing here, so no hint says it does
        assertEquals(View.GONE, list.findViewById(R.id.longTapHint).getVisibility());

        // The tiles come from the expansion; the online source is never asked.
        assertFalse(map.getTileProvider().useDataConnection());
        draw(map);
        TileSystem tiles = MapView.getTileSystem();
        // The centre tile's index at zoom 15 is computed with the map's own tile system, so it
        // gives the key the tile cache stores that tile under.
        long centreTile = MapTileIndex.getTileIndex(15, tiles.getTileXFromLongitude(city.getLongitude(), 15),
                tiles.getTileYFromLatitude(city.getLatitude(), 15));
        AppStart.waitFor(() -> map.getTileProvider().getTileCache().getMapTile(centreTile) != null);

        // Zooming out reloads the markers for the larger area: all seven.
        list.findViewById(R.id.zoomOutButton).performClick();
        runUntil(() -> map.getZoomLevelDouble() == 14 && shownMarkers(map).size() == 7);

        // A marker's window: call, navigate, open.
        installApp("dialer", Intent.ACTION_DIAL, "tel");
        installApp("maps", Intent.ACTION_VIEW, "geo");
        Marker marker = shownMarkers(map).get(0);
        // Drawing again after the zoom places the marker for hit testing before its pixel position
        // is taken.
        draw(map);
        Point point = map.getProjection().toPixels(marker.getPosition(), null);
        // The tap lands 10 px above the marker's projected position.
        touch(map, point.x, point.y - 10);
        runUntil(marker::isInfoWindowShown);
        // The info window is read as the map's first child view.
        View window = map.getChildAt(0);
        assertEquals("Bistro Prinsengracht / Restaurant", ((TextView) window.findViewById(R.id.title)).getText().toString());
        // the hours as its list row gives them
        assertEquals(bistroHours, ((TextView) window.findViewById(R.id.open_hours)).getText().toString());
        // Each action is tapped with a down and up pair at (1, 1) inside its button, so the click
        // goes through the view's touch handling.
        touch(window.findViewById(R.id.book_button), 1, 1);
        assertEquals("tel:+31 20 555 0106", shadowOf(list).getNextStartedActivity().getDataString());
        touch(window.findViewById(R.id.navigate_button), 1, 1);
        // Navigation starts a chooser whose initial intents carry the geo link, which the maps
        // activity registered above can handle.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("geo:52.3711,4.8851", ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getDataString());
        touch(window.findViewById(R.id.header_container), 1, 1);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(RestaurantPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(6, page.getIntExtra("RESTAURANT_ID", 0));

        // Moving the camera reloads the markers; "back to default location" returns to the city.
        map.getController().setCenter(new GeoPoint(52.365, 4.885));
        runUntil(() -> shownMarkers(map).size() == 3);
        list.findViewById(R.id.zoomViewportButton).performClick();
        runUntil(() -> Math.abs(map.getMapCenter().getLatitude() - city.getLatitude()) < 1e-4
                && Math.abs(map.getMapCenter().getLongitude() - city.getLongitude()) < 1e-4 && shownMarkers(map).size() == 2);

        // The map picker opened from home's city list shows them as well.
        FiltersTest.row(main.findViewById(R.id.recommendationsRecycler), "Amsterdam").performClick();
        // The picker is started for a result; its intent is taken from that queue and built by
        // hand.
        FiltersTest.row(main.findViewById(R.id.nearbyList), "Choose on the map").performClick();
        MapActivity picker = Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivityForResult().intent)
                .setup().visible().get();
        runUntil(() -> picker.findViewById(R.id.mapView) != null && shownMarkers(picker.findViewById(R.id.mapView)).size() == 3);
        assertEquals(View.GONE, picker.findViewById(R.id.longTapHint).getVisibility());
    }
}
