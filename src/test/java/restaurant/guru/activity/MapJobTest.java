package restaurant.guru.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import restaurant.guru.AppStart;
import restaurant.guru.R;

@RunWith(RobolectricTestRunner.class)
public class MapJobTest {

    static void run(long ms) throws Exception {
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    static String markers(MapView map) {
        StringBuilder sb = new StringBuilder();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof FolderOverlay) {
                for (Overlay m : ((FolderOverlay) o).getItems())
                    sb.append(((Marker) m).getAlpha()).append(((Marker) m).getPosition()).append(" ");
            }
        }
        return sb.toString() + " zoom=" + map.getZoomLevelDouble() + " center=" + map.getMapCenter() + " size=" + map.getWidth() + "x" + map.getHeight();
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = AppStart.startApp();
        RecyclerView lists = main.findViewById(R.id.recommendationsRecycler);
        View row = FiltersJobTest.row(lists, "Popular");
        row.performClick();
        Intent open = AppStart.followToNext(main, ListActivity.class);
        ListActivity list = Robolectric.buildActivity(ListActivity.class, open).setup().visible().get();
        RecyclerView rl = list.findViewById(R.id.restaurant_list);
        AppStart.waitFor(() -> rl.getAdapter().getItemCount() > 3);
        list.findViewById(R.id.map_list_button).performClick();
        run(3000);
        MapView map = list.findViewById(R.id.mapView);
        System.out.println("MAP1 " + markers(map));
        run(3000);
        System.out.println("MAP2 " + markers(map));
        list.findViewById(R.id.zoomOutButton).performClick();
        run(3000);
        System.out.println("MAP3 " + markers(map));
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(320, 300, android.graphics.Bitmap.Config.ARGB_8888);
        map.draw(new android.graphics.Canvas(bmp));
        run(2000);
        long tile = org.osmdroid.util.MapTileIndex.getTileIndex(14, 8416, 5383);
        System.out.println("TILES " + map.getTileProvider().getTileCache().getSize() + " useData=" + map.getTileProvider().useDataConnection());
        for (Overlay o : map.getOverlays()) if (o instanceof FolderOverlay) { for (Overlay m : ((FolderOverlay) o).getItems()) System.out.println("ALPHA " + ((Marker) m).getAlpha() + " " + ((Marker) m).getPosition()); }
        Marker first = (Marker) ((FolderOverlay) map.getOverlays().stream().filter(o -> o instanceof FolderOverlay).findFirst().get()).getItems().get(0);
        android.graphics.Point p = map.getProjection().toPixels(first.getPosition(), null);
        System.out.println("POINT " + p + " icon=" + first.getIcon().getIntrinsicWidth() + "x" + first.getIcon().getIntrinsicHeight());
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        run(1000);
        System.out.println("INFO " + first.isInfoWindowShown());
        long tt = android.os.SystemClock.uptimeMillis();
        View info = map.getChildAt(0);
        shadowOf(main.getPackageManager());
        info.findViewById(R.id.book_button).dispatchTouchEvent(android.view.MotionEvent.obtain(tt, tt, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        System.out.println("CALL " + shadowOf(list).getNextStartedActivity());
        info.findViewById(R.id.navigate_button).dispatchTouchEvent(android.view.MotionEvent.obtain(tt, tt, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        System.out.println("NAV " + shadowOf(list).getNextStartedActivity() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.header_container).dispatchTouchEvent(android.view.MotionEvent.obtain(tt, tt, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        System.out.println("OPEN " + shadowOf(list).getNextStartedActivity());
        map.getController().setCenter(new org.osmdroid.util.GeoPoint(52.365, 4.885));
        run(1500);
        System.out.println("MOVED " + markers(map));
        list.findViewById(R.id.zoomViewportButton).performClick();
        run(3000);
        System.out.println("BACK " + markers(map));
        for (int i = 0; i < 10; i++) { list.findViewById(R.id.zoomInButton).performClick(); run(600); }
        System.out.println("MAP4 " + markers(map) + " min=" + map.getMinZoomLevel() + " max=" + map.getMaxZoomLevel());
        FiltersJobTest.row(lists, "Amsterdam").performClick();
        AppStart.waitFor(() -> true);
        RecyclerView cities = main.findViewById(R.id.nearbyList);
        FiltersJobTest.row(cities, "Choose on the map").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        System.out.println("REQ " + req.intent + " " + req.requestCode);
        MapActivity picker = Robolectric.buildActivity(MapActivity.class, req.intent).setup().visible().get();
        run(4000);
        MapView map2 = picker.findViewById(R.id.mapView);
        System.out.println("PICKER " + markers(map2));

    }
}
