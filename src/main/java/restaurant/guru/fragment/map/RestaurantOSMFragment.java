/*
 * Shows restaurant markers on an osmdroid MapView as one implementation of BaseMapFragment.
 * onCreateView sets the tile source and zoom limits, then defers onMapReady and onMapLoaded to the
 * map's first layout. At that point the tap receiver, the restaurant marker folder, the user
 * marker and any preset point are added as overlays. updateMarkers recycles Marker objects in
 * markerOverlay by index, while setSelectedMarker swaps the icon and RestaurantInfoWindow of the
 * single marker held in selected. Map taps clear the selection and move the point marker unless
 * markerClicked shows the tap already hit a marker.
 */
package restaurant.guru.fragment.map;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;

import restaurant.guru.R;
import restaurant.guru.fragment.map.RestaurantMarkerHolder.MarkerTag;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.util.MapTileProvider;
import restaurant.guru.util.MapUtils;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.StoredData;
import restaurant.guru.widgets.CommonViewHolder;

public class RestaurantOSMFragment extends BaseMapFragment implements MapEventsReceiver {
    @BindView(R.id.mapView)
    MapView mapView;


    /**
     * At most one restaurant marker is selected at a time. It shows the selected icon and, when
     * its restaurant id is positive, carries the info window.
     */
    private Marker selected;

    /**
     * Set when a marker takes a tap. The marker listener returns false, so the same tap can still
     * reach singleTapConfirmedHelper or longPressHelper, which skip their work when this flag is
     * set and then clear it.
     */
    private boolean markerClicked;

    /**
     * Holds only restaurant markers, so updateMarkers can cast every item to Marker and reuse them
     * by index.
     */
    private FolderOverlay markerOverlay = new FolderOverlay();

    /**
     * user shows the stored current location. point shows the place picked on the map and is
     * created in onMapReady or on the first tap.
     */
    private Marker user, point;

    private Marker.OnMarkerClickListener markerClickListener = new Marker.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker, MapView mapView) {
            // Passing the marker that is already selected deselects it, so tapping the same marker
            // twice toggles its info window.
            markerClicked = true;
            setSelectedMarker(marker);
            mapView.invalidate();
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // osmdroid settings are loaded from the default shared preferences before any MapView work
        // happens in onCreateView.
        Configuration.getInstance().load(getContext(), PreferenceManager.getDefaultSharedPreferences(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mapView.setTileProvider(new MapTileProvider(getContext(), new SoftDeluxeMapSource(7, 20)));
        // In offline mode the tile provider does not download tiles.
        mapView.getTileProvider().setUseDataConnection(!OfflineMode.isInOfflineMode());
        mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);

        // Offline, zoom is held to 7..20, the same range SoftDeluxeMapSource is built with above;
        // online, the provider's own limits apply.
        mapView.setMinZoomLevel(OfflineMode.isInOfflineMode() ? 7D : (double) mapView.getTileProvider().getMinimumZoomLevel());
        mapView.setMaxZoomLevel(OfflineMode.isInOfflineMode() ? 20D : (double) mapView.getTileProvider().getMaximumZoomLevel());

        // Waiting for the first layout means the map has a size when the overlays are added and
        // when the base class asks for the viewport or center.
        mapView.addOnFirstLayoutListener((v, left, top, right, bottom) -> {
            onMapReady();
            onMapLoaded();
        });

        return view;
    }

    @Override
    protected void onMapReady() {
        super.onMapReady();
        mapView.setMultiTouchControls(true);
        LatLng location = StoredData.get(getContext()).getCurrentLocation();
        // Overlays added later, such as markerOverlay and the markers below, draw above the events
        // overlay and get taps before it.
        mapView.getOverlays().add(new MapEventsOverlay(this));
        mapView.getOverlays().add(markerOverlay);

        if (location != null) {
            user = new Marker(mapView);
            user.setPosition(new GeoPoint(location.latitude, location.longitude));
            user.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.location_marker));
            // A centered anchor keeps the dot on the location, unlike restaurant pins, which are
            // anchored at their bottom.
            user.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
            mapView.getOverlays().add(user);
        }

        // A point marker is only drawn when a point was set, i.e. it is not 0,0.
        if (pointLatitude != 0 || pointLongitude != 0) {
            point = new Marker(mapView);
            point.setInfoWindow(null);
            point.setPosition(new GeoPoint(pointLatitude, pointLongitude));
            mapView.getOverlays().add(point);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view is resumed and paused together with the fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Called from the info window's header. The selection is cleared before the restaurant is
     * handed to the activity, which must implement CommonViewHolder.ActionListener or the cast
     * throws.
     */
    private void selectRestaurant() {
        MarkerTag tag = getMarkerTag(selected);
        if (tag != null && tag.restaurantId > 0) {
            setSelectedMarker(null);
            ((CommonViewHolder.ActionListener) getActivity()).itemClick(null, getRestaurant(tag.restaurantId));
        }
    }


    @Override
    protected IMapCameraController getCameraController() {
        // Each call wraps the same mapView anew and adds another delayed listener to it.
        return OSMCameraController.wrap(mapView);
    }

    @Override
    protected void updateMarkers(List<RestaurantMarkerHolder.MarkerTag> tags) {
        if (mapView == null) {
            return;
        }

        // The selected restaurant's id is kept because setSelectedMarker(null) below resets the
        // old marker before markers are reassigned; -1 means there is nothing to restore.
        long selectedId;
        MarkerTag tag = getMarkerTag(selected);
        if (tag != null) {
            selectedId = tag.restaurantId;
        } else {
            selectedId = -1L;
        }

        setSelectedMarker(null);

        List<Overlay> markers = markerOverlay.getItems();
        // The loop walks to the larger of the two counts. With 3 tags and 5 markers, markers 0-2
        // are refilled and 3-4 are hidden. With 5 tags and 3 markers, 0-2 are refilled and 3-4 are
        // created, and creation appends them to markerOverlay.
        int max = Math.max(tags.size(), markers.size());
        for (int i = 0; i < max; i++) {
            if (i < tags.size()) {
                MarkerTag markerItem = tags.get(i);
                Marker marker = null;
                if (i < markers.size()) {
                    marker = (Marker) markers.get(i);
                }
                marker = initMarkerOnMap(marker, markerItem, 1);
                marker.setVisible(true);
                // Restaurant ids of zero or below are never restored as selected.
                if (selectedId > 0 && selectedId == markerItem.restaurantId) {
                    setSelectedMarker(marker);
                }
            } else {
                Marker marker = (Marker) markers.get(i);
                marker.setVisible(false);
            }
        }

        mapView.invalidate();
    }

    /**
     * The old selection is cleared first: its info window is closed and detached, and its plain
     * icon is restored. Passing the already selected marker only deselects it, and null just
     * clears. A new marker gets the selected icon, plus an info window only when its tag has a
     * positive restaurant id.
     */
    private void setSelectedMarker(Marker marker) {
        if (selected != null) {
            selected.closeInfoWindow();
            selected.setInfoWindow(null);
        }
        updateMarkerIcon(selected, false);

        if (marker != null && marker.equals(selected)) {
            selected = null;
            return;
        }

        updateMarkerIcon(marker, true);
        selected = marker;

        MarkerTag tag = getMarkerTag(selected);
        if (tag != null && tag.restaurantId > 0) {
            selected.setInfoWindow(new RestaurantInfoWindow(mapView));
            selected.showInfoWindow();
        }
    }

    private void updateMarkerIcon(final Marker marker, boolean selected) {
        // Markers without a MarkerTag, such as the user and point markers, keep their current
        // icon.
        if (marker != null && marker.getRelatedObject() != null && marker.getRelatedObject() instanceof MarkerTag) {
            MarkerTag tag = getMarkerTag(marker);
            marker.setIcon(new BitmapDrawable(getContext().getResources(), getMarkerIcon(selected, tag.color)));
            // A bottom anchor puts the pin tip on the coordinates.
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        }
    }

    private MarkerTag getMarkerTag(Marker marker) {
        if (marker != null && marker.getRelatedObject() != null && marker.getRelatedObject() instanceof MarkerTag) {
            return (MarkerTag) marker.getRelatedObject();
        }
        return null;
    }

    /**
     * Reuses the given marker or, when it is null, creates one with the click listener and adds it
     * to markerOverlay. Either way it resets position, tag and the unselected icon and drops any
     * info window, so a recycled marker keeps nothing from its previous restaurant. With no map or
     * no tag, the argument is returned untouched.
     */
    private Marker initMarkerOnMap(final Marker googleMarker, final MarkerTag tag, float alpha) {
        Marker marker = googleMarker;
        if (mapView != null && tag != null) {
            GeoPoint location = new GeoPoint(tag.lat, tag.lng);
            if (marker == null) {
                marker = new Marker(mapView);
                marker.setOnMarkerClickListener(markerClickListener);
                markerOverlay.add(marker);
            }
            marker.setPosition(location);
            marker.setRelatedObject(tag);

            marker.setIcon(new BitmapDrawable(getContext().getResources(), getMarkerIcon(false, tag.color)));
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            marker.closeInfoWindow();
            marker.setInfoWindow(null);
        }
        return marker;
    }

    @Override
    protected BaseResponse.Viewport getViewport() {
        BoundingBox box = mapView.getBoundingBox();
        // The box edges are passed in north, east, south, west order.
        return new BaseResponse.Viewport(box.getLatNorth(), box.getLonEast(), box.getLatSouth(), box.getLonWest());
    }

    @Override
    protected BaseResponse.GeoPoint getCenter() {
        IGeoPoint point1 = mapView.getMapCenter();
        return new BaseResponse.GeoPoint(point1.getLatitude(), point1.getLongitude());
    }

    @Override
    protected int getDistanceFromPixels(int diagonal) {
        // MapUtils converts the pixel length into a distance, which is truncated to whole units.
        return (int) MapUtils.calculateCellSize(mapView, diagonal);
    }

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint p) {
        // A tap that already selected a marker does not also clear that selection or move the
        // point.
        if (!markerClicked) {
            setSelectedMarker(null);
            pointPicked(p, false);
            mapView.invalidate();
        }

        markerClicked = false;
        return false;
    }

    @Override
    public boolean longPressHelper(GeoPoint p) {
        if (!markerClicked) {
            // A long press also hides the hint for it, and the point is reported with longClick
            // set.
            longTapHint.setVisibility(View.GONE);
            setSelectedMarker(null);
            pointPicked(p, true);
            mapView.invalidate();
        }

        markerClicked = false;
        return false;
    }

    /**
     * The point marker is created here when onMapReady had no preset point. Added after
     * markerOverlay, it draws above the restaurant pins, and canAnyClickOnMap decides whether it
     * is visible.
     */
    private void pointPicked(GeoPoint point1, boolean longClick) {
        setSelectedMarker(null);

        if (point == null) {
            point = new Marker(mapView);
            point.setOnMarkerClickListener(null);
            point.setInfoWindow(null);
            mapView.getOverlays().add(point);
        }

        point.setVisible(canAnyClickOnMap());
        point.setPosition(point1);

        onPointSelected(point1.getLatitude(), point1.getLongitude(), longClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.osm_map_fragment;
    }


    @Override
    boolean resetByGeo() {
        return true;
    }

    /**
     * Lets the shared info-window code in BaseMapFragment open, close and query an osmdroid
     * Marker.
     */
    private class OSMMarkerWrapper extends BaseMapFragment.MarkerWindowWrapper<Marker> {

        OSMMarkerWrapper(Marker marker) {
            super(marker);
        }


        @Override
        public boolean isInfoWindowShown() {
            return getMarker().isInfoWindowShown();
        }

        @Override
        public void showInfoWindow() {
            getMarker().showInfoWindow();
        }

        @Override
        public void closeInfoWindow() {
            getMarker().closeInfoWindow();
        }

    }


    /**
     * Info window for a selected restaurant marker, inflated from restaurant_info_window. Its
     * three touch handlers open the restaurant, start navigation or book a table.
     */
    private class RestaurantInfoWindow extends MarkerInfoWindow {
        /**
         * Field initializers run after the superclass constructor, so mView is already inflated
         * when the holder is built.
         */
        BaseMapFragment.MapInfoWindowViewHolder viewHolder = new MapInfoWindowViewHolder(mView, true);
        OSMMarkerWrapper markerWrapper;

        public RestaurantInfoWindow(MapView mapView) {
            super(R.layout.restaurant_info_window, mapView);

            viewHolder.headContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    selectRestaurant();
                    // Returning true consumes the touch in this view.
                    return true;
                }
            });

            viewHolder.navigateButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    viewHolder.navigate(getActivity());
                    return true;
                }
            });

            viewHolder.bookButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    viewHolder.bookTable(getActivity());
                    return true;
                }
            });
        }

        @Override
        public Marker getMarkerReference() {
            return super.getMarkerReference();
        }

        @Override
        public void onOpen(Object item) {
            // Keeps the opened marker as the window's marker reference and points the reused
            // wrapper at it.
            mMarkerRef = (Marker) item;

            if (markerWrapper == null) {
                markerWrapper = new OSMMarkerWrapper(mMarkerRef);
            } else {
                markerWrapper.setMarker(mMarkerRef);
            }


            if (getMarkerReference() != null && getMarkerReference().getRelatedObject() != null
                    && getMarkerReference().getRelatedObject() instanceof MarkerTag) {

                MarkerTag tag = (MarkerTag) getMarkerReference().getRelatedObject();
                // Filling is skipped when the holder already shows this restaurant or
                // getRestaurant returns null, so reopening the same marker keeps the current
                // contents.
                if (tag != null && tag.restaurantId != viewHolder.id) {
                    Restaurant restaurant = getRestaurant(tag.restaurantId);
                    if (restaurant != null) {
                        viewHolder.fill(restaurant, new OSMMarkerWrapper(mMarkerRef));
                    }
                }
            }
        }

        @Override
        public void onClose() {
            super.onClose();
        }
    }

    /**
     * Tile source that requests 256-pixel PNG tiles from a single base URL.
     */
    public static class SoftDeluxeMapSource extends OnlineTileSourceBase {
        public SoftDeluxeMapSource(int zoomMinLevel, int zoomMaxLevel) {
            super("Softdeluxe", zoomMinLevel, zoomMaxLevel, 256, ".png", new String[]{"http://203.0.113.10/osm_tiles/%d/%d/%d%s"});
        }

        public SoftDeluxeMapSource(String n, int zoomMinLevel, int zoomMaxLevel, int tileSizePixels, String imageFilenameEnding, String[] baseUrl) {
            super(n, zoomMinLevel, zoomMaxLevel, tileSizePixels, imageFilenameEnding, baseUrl);
        }

        @Override
        public String getTileURLString(final long pMapTileIndex) {
            // Fills the URL pattern with zoom, x, y and the file ending. For example, zoom 12, x
            // 2200 and y 1343 give a path ending in 12/2200/1343.png.
            return String.format(getBaseUrl(), MapTileIndex.getZoom(pMapTileIndex), MapTileIndex.getX(pMapTileIndex), MapTileIndex.getY(pMapTileIndex), this.imageFilenameEnding());
        }
    }
}
