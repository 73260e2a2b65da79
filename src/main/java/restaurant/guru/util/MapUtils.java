/*
 * Static map helpers: zoom limits and padding, camera updates built from the stored location or a
 * server viewport, conversions between the visible map region and protocol viewports, and distance
 * and zoom math done with SphericalUtil for both Google Maps and osmdroid views. A nested holder
 * tints the marker icons.
 */
package restaurant.guru.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Place;

public class MapUtils {

    public final static int DEFAULT_ZOOM = 15;
    final static public int DEFAULT_PROFILE_ZOOM = 13;
    final static public int MIN_ZOOM = 7;
    final static public int MAX_ZOOM = 20;
    final static public int MIN_PROFILE_ZOOM = 4;
    final static public int MAX_PROFILE_ZOOM = 18;

    /**
     * Pixel padding passed to newLatLngBounds in getViewportCamera.
     */
    public final static int MAP_PADDING = 60; // offset from edges of the map

    private static final float ZOOM_LEVEL_0_MpPx = 156543.03f;
    private static final float EARTH_EQUATOR_DIAMETER = 4.00757E07f;


    public interface OnMapPositionListener {
        public BaseResponse.GeoPoint getGeo();
        public BaseResponse.Viewport getViewport();
        public void onLocationSelected(LatLng pos, Place place, boolean rotation);
    }

    /**
     * Returns the map viewport when either its northeast or its southwest corner lies inside the
     * given viewport, and the given viewport otherwise; the other two corners are not checked.
     */
    public static BaseResponse.Viewport min(BaseResponse.Viewport viewport, BaseResponse.Viewport mapViewport) {
        LatLngBounds viewportBounds = new LatLngBounds(new LatLng(viewport.southwest.lat,
                viewport.southwest.lng), new LatLng(viewport.northeast.lat, viewport.northeast.lng));
        if (viewportBounds.contains(new LatLng(mapViewport.northeast.lat, mapViewport.northeast.lng)) ||
                viewportBounds.contains(new LatLng(mapViewport.southwest.lat, mapViewport.southwest.lng))) {
            return mapViewport;
        }
        return viewport;
    }

    @Nullable
    public static CameraUpdate getLastLocationCamera() {
        // Centers on the stored current location at DEFAULT_ZOOM; returns null when no location
        // has been stored.
        LatLng center = StoredData.get(RestaurantGuide.getContext()).getCurrentLocation();
        if (center != null)
            return CameraUpdateFactory.newLatLngZoom(center, DEFAULT_ZOOM);

        return null;
    }

    @NonNull
    public static CameraUpdate getViewportCamera(@NonNull BaseResponse.Viewport viewport) {
        if (viewport.hasValues()) {
            LatLng northeast = new LatLng(viewport.northeast.lat, viewport.northeast.lng);
            LatLng southwest = new LatLng(viewport.southwest.lat, viewport.southwest.lng);
            LatLngBounds bounds = LatLngBounds.builder()
                    .include(northeast)
                    .include(southwest)
                    .build();

            return CameraUpdateFactory.newLatLngBounds(bounds, MapUtils.MAP_PADDING);
        } else {
            // Zooming by 0 leaves the camera where it is, so callers always get a non-null update.
            return CameraUpdateFactory.zoomBy(0f);
        }
    }

    @Nullable
    public static BaseResponse.Viewport getMapViewport(@Nullable GoogleMap map) {
        if (map != null && map.getProjection().getVisibleRegion() != null) {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            return new BaseResponse.Viewport(bounds);
        }
        return null;
    }

    @Nullable
    public static BaseResponse.GeoPoint getMapCenter(@Nullable GoogleMap map) {
        if (map != null && map.getProjection().getVisibleRegion() != null) {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            LatLng center = bounds.getCenter();
            return new BaseResponse.GeoPoint(center.latitude, center.longitude);
        }
        return null;
    }

    /**
     * Returns the half-width in meters of the visible region, taken as a square: the
     * center-to-corner distance divided by √2, so 1414 m gives 1000. Falls back to 1000 when there
     * is no map or no visible region.
     */
    public static int getBoundsRadius(@Nullable GoogleMap map) {
        if (map != null && map.getProjection().getVisibleRegion() != null) {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            double distance = SphericalUtil.computeDistanceBetween(bounds.getCenter(), bounds.northeast);
            return (int)(distance / Math.sqrt(2));
        }
        return 1000;
    }

    /**
     * Converts a cell size in pixels to meters. It measures from the screen center to the point
     * cellSize pixels right and down, which gives the cell's diagonal rather than its side.
     */
    public static double calculateCellSize(@NonNull GoogleMap map, int cellSize) {
        Point screenSize = new Point(RestaurantGuide.screenWidth() / 2,
                RestaurantGuide.screenHeight() / 2);
        LatLng point1 = map.getProjection().fromScreenLocation(screenSize);
        screenSize.offset(cellSize, cellSize);
        LatLng point2 = map.getProjection().fromScreenLocation(screenSize);
        return SphericalUtil.computeDistanceBetween(point1, point2);
    }

    /**
     * Same measure for an osmdroid map view, converting its points to LatLng for SphericalUtil.
     */
    public static double calculateCellSize(@NonNull MapView map, int cellSize) {
        Point screenSize = new Point(RestaurantGuide.screenWidth() / 2,
                RestaurantGuide.screenHeight() / 2);
        IGeoPoint point1 = map.getProjection().fromPixels(screenSize.x, screenSize.y);
        IGeoPoint point2 = map.getProjection().fromPixels(screenSize.x + cellSize,
                screenSize.y + cellSize);
        return SphericalUtil.computeDistanceBetween(new LatLng(point1.getLatitude(), point1.getLongitude()),
                new LatLng(point2.getLatitude(), point2.getLongitude()));
    }

    /**
     * Builds a square viewport whose half-side is radius. Its corners lie radius·√2 from the
     * center at bearings 45 and 225 degrees, which reverses what getBoundsRadius computes.
     */
    public static BaseResponse.Viewport getRadiusViewport(LatLng center, double radius) {
        radius = radius * Math.sqrt(2);
        LatLng northeast = SphericalUtil.computeOffset(center, radius, 45);
        LatLng southwest = SphericalUtil.computeOffset(center, radius, 225);
        return new BaseResponse.Viewport(northeast.latitude, northeast.longitude,
                southwest.latitude, southwest.longitude);
    }

    /**
     * Returns floor(log2(EARTH_EQUATOR_DIAMETER / meter)); 1000 m gives log2(40075.7) ≈ 15.3, so
     * 15. Zero or negative distances return defaultZoom.
     */
    public static int getZoomFromDistance(double meter, int defaultZoom) {
        if (meter > 0) {
            return (int) Math.floor(Math.log10(EARTH_EQUATOR_DIAMETER / meter) / Math.log10(2));
        }
        return defaultZoom;
    }

    public static class MarkerViewHolder {
        @BindView(R.id.typeIcon)
        protected ImageView typeIcon;
        @BindView(R.id.pointIcon)
        protected ImageView pointIcon;
        @BindView(R.id.circle)
        protected ImageView circle;
        /**
         * Four marker colors filled in the constructor and read by getRatingColor.
         */
        private final int[] colors = new int[4];
        private View view;

        public MarkerViewHolder(Context context, View view) {
            this.view = view;
            ButterKnife.bind(this, view);
            colors[0] = Color.rgb(0x99, 0x99, 0x99);
            colors[1] = Color.rgb(0xB5, 0x16, 0x1B);
            colors[2] = Color.rgb(0xEE, 0xF1, 0x57);
            colors[3] = Color.rgb(0x5C, 0xC6, 0x61);
        }

        public View getView() {
            return view;
        }

        public void set(boolean selected, int pointType) {
            // pointType is used directly as a color. It tints the point icon, and when selected
            // the circle gets that color blended 70 percent toward white; an unselected circle is
            // plain white.
            int circleColor = selected ? ColorUtils.blendARGB(pointType, Color.WHITE, 0.7f) : Color.WHITE;
            pointIcon.setColorFilter(pointType);
            circle.setColorFilter(circleColor);
        }

        /**
         * Ratings 3, 4 and 5 map to colors 1, 2 and 3; any other rating gets the gray at index 0.
         */
        private int getRatingColor(int rating) {
            switch (rating) {
                case 3:
                    return colors[1];
                case 4:
                    return colors[2];
                case 5:
                    return colors[3];
            }
            return colors[0];
        }
    }
}
