/*
 * Adapts an osmdroid MapView to the IMapCameraController interface. wrap() builds the controller
 * and registers it behind a DelayedMapListener, so scroll and zoom events are batched before
 * onScroll or onZoom run the update callback given to start(). The reload flag is shared by the
 * move methods, stop() and that listener. It lets a caller mute the one update its own camera move
 * would trigger. No update is delivered until start() has supplied a callback.
 */
package restaurant.guru.fragment.map;

import com.google.android.gms.maps.model.LatLng;

import org.osmdroid.api.IMapController;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.events.MapEvent;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import restaurant.guru.protocol.BaseResponse;

public class OSMCameraController implements MapListener, IMapCameraController {

    private IMapController map;
    private MapView mapView;
    private Runnable updateRunnable;

    private boolean reload;

    public static OSMCameraController wrap(MapView map) {
        final OSMCameraController controller = new OSMCameraController(map);
        // Scroll and zoom events that arrive within 500 ms of each other are collapsed, so
        // dispatch runs once after the map settles.
        map.addMapListener(new DelayedMapListener(controller, 500) {
            @Override
            protected void dispatch(MapEvent event) {
                // Nothing is forwarded until start() has set a runnable. A cleared flag drops
                // only this event.
                if (controller.reload && controller.updateRunnable != null) {
                    super.dispatch(event);
                }
                controller.reload = true;
            }
        });
        return controller;
    }

    private OSMCameraController(MapView map) {
        this.map = map.getController();
        mapView = map;
    }

    @Override
    public void start(final Runnable updateRunnable) {
        this.updateRunnable = updateRunnable;
        reload = true;
    }

    @Override
    public void stop() {
        // stopAnimation(false) halts a running animation where it is rather than jumping to its
        // target. Clearing reload then drops the next batched event.
        if (map != null) {
            map.stopAnimation(false);
        }
        reload = false;
    }

    @Override
    public void move(BaseResponse.Viewport boundingBox, boolean animate, boolean reload) {
        if (mapView == null || boundingBox == null) {
            return;
        }
        // The flag is set before the camera moves so the delayed listener sees it when this move's
        // own events arrive. Passing false hides this move from the update callback.
        this.reload = reload;
        // The viewport corners map to BoundingBox(north, east, south, west): northeast gives the
        // top and right edges, southwest gives the bottom and left edges.
        BoundingBox box = new BoundingBox(boundingBox.northeast.lat, boundingBox.northeast.lng, boundingBox.southwest.lat, boundingBox.southwest.lng);
        mapView.zoomToBoundingBox(box, animate);
    }

    @Override
    public void move(LatLng location, boolean animate, boolean reload) {
        if (map == null || location == null) {
            return;
        }
        this.reload = reload;
        GeoPoint target = new GeoPoint(location.latitude, location.longitude);

        // The animation here always ends at zoom level 15; the flag only chooses the duration in
        // milliseconds.
        long animationDuration;
        if (animate) {
            animationDuration = 200;
        } else {
            animationDuration = 1500;
        }

        // Any animation in progress is stopped in place, so the new one starts from the current
        // camera.
        map.stopAnimation(false);
        map.animateTo(target, 15D, animationDuration);
    }

    @Override
    public void zoomIn(int value) {
        zoom(true, value);
    }

    @Override
    public void zoomOut(int value) {
        zoom(false, value);
    }

    /**
     * Each call moves the map by one zoom level through the controller, after halting any
     * animation so the step applies to the current zoom.
     */
    private void zoom(boolean zoomIn, int value) {
        if (map != null) {
            map.stopAnimation(false);
            if (zoomIn) {
                map.zoomIn();
            } else {
                map.zoomOut();
            }
        }
    }

    @Override
    public boolean onScroll(ScrollEvent event) {
        // Scroll and zoom both run the same callback, and nothing happens before start() supplies
        // it.
        if (updateRunnable != null) {
            updateRunnable.run();
        }
        return false;
    }

    @Override
    public boolean onZoom(ZoomEvent event) {
        if (updateRunnable != null) {
            updateRunnable.run();
        }
        return false;
    }
}
