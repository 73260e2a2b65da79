/*
 * Lets the user pick a point on a map inside the current expansion's city and stores it as the
 * selected location. onCreate reuses or creates the map fragment, places a marker from a stored
 * map-sourced location, and closes if the stored location has no city. Map taps arrive through
 * onLocationSelected, which keeps the point only when it lies inside the current city's viewport
 * and shows the apply button to match. The button stores the point and city, clears filter data
 * and returns RESULT_OK. getGeo, getViewport and getFilterData answer the FilterProvider contract
 * from the tapped point or the stored location.
 */
package restaurant.guru.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;

import restaurant.guru.R;
import restaurant.guru.adapter.FilterAdapter;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.fragment.map.BaseMapFragment;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Place;
import restaurant.guru.util.MapUtils;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.StoredData;
import restaurant.guru.widgets.CommonViewHolder;

public class MapActivity extends BaseActivity implements CommonViewHolder.ActionListener, MapUtils.OnMapPositionListener, FilterAdapter.FilterProvider, View.OnClickListener {

    @BindView(R.id.sendButton)
    Button applyButton;

    private BaseMapFragment mapFragment;
    private final RestaurantFilterData filterData = new RestaurantFilterData();
    /**
     * Stored default location, read once in onCreate; getGeo and getViewport fall back to it.
     */
    private LocData location;

    /**
     * Both stay null until a tap inside the viewport, except that selectedPoint is pre-set from a
     * stored map location; applyLocation does nothing while selectedPoint is null.
     */
    private Place selectedCity = null;
    private LatLng selectedPoint = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_picker);
        ButterKnife.bind(this);

        // Looking the fragment up by tag first means a recreated activity reuses the map fragment
        // the fragment manager restored, instead of adding a second one.
        mapFragment = (BaseMapFragment) getSupportFragmentManager().findFragmentByTag("map");
        if (mapFragment == null) {
            mapFragment = OfflineMode.createMapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mapFragment, mapFragment, "map").commit();
        }

        location = StoredData.get(this).getDefaultLocation();
        boolean isViewportSelected = false;
        // Only a location that came from the map and has coordinates counts as already chosen; any
        // other source leaves the button hidden until the user taps.
        if (location.from(LocData.Source.Map) && location.getCoordinates() != null)
            isViewportSelected = true;

        if (isViewportSelected) {
            double lat = location.getCoordinates().latitude;
            double lon = location.getCoordinates().longitude;
            mapFragment.setInitialMarker(lat, lon);
            selectedPoint = new LatLng(lat, lon);
        }

        Place city = location.getCity();
        // Without a city there is no cityId for the filter, so the activity closes even if a
        // marker was already set above.
        if (city == null) {
            finish();
            return;
        }

        filterData.cityId = city.cityId;
        filterData.userSelectedRadius = 0;
        mapFragment.setDistanceInfo(location.getLocationHint(filterData.userSelectedRadius, false, false));
        mapFragment.setLongTapHintVisible(false);
        mapFragment.setCanClickOnMap(true);
        // Short taps select a point; long taps are turned off, matching the hidden long-tap hint.
        mapFragment.setCanLongClickOnMap(false);
        applyButton.setOnClickListener(this);
        // The button starts visible only when a point already exists, so applyLocation cannot be
        // reached with a null point from here.
        applyButton.setVisibility(isViewportSelected ? View.VISIBLE : View.INVISIBLE);
        applyButton.setText(R.string.continue_btn);

    }

    /**
     * Device location updates are ignored because the position comes only from map taps.
     */
    @Override
    public void updateLocation(Location location) {
        // no op
    }

    @Override
    public AbstractBaseActivity.ToolbarMode getPageToolbarMode() {
        return AbstractBaseActivity.ToolbarMode.LOGO;
    }

    @Override
    public void itemClick(View v, ListItem object) {
        if (object == null)
            return;
        // When the stored location is map-sourced, a tapped item resets the stored filter and
        // location and hides the button; otherwise it opens the restaurant page, and
        // REORDER_TO_FRONT brings an existing RestaurantPageActivity forward so it receives the id
        // through onNewIntent.
        if (StoredData.get(this).getDefaultLocation().from(LocData.Source.Map)) {
            StoredData.clearFilterData(this);
            StoredData.setSelectedLocation(this, (Place) null);
            applyButton.setVisibility(View.INVISIBLE);
            applyButton.setText(R.string.continue_btn);
        } else {
            Intent open = new Intent(this, RestaurantPageActivity.class);
            open.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            open.putExtra("RESTAURANT_ID", object.getId());
            startActivity(open);
        }
    }

    private void applyLocation() {
        if (selectedPoint != null) {
            // Filter data is cleared before the new location is saved, so filters from the old
            // location are not carried over.
            StoredData.clearFilterData(this);
            StoredData.setSelectedLocation(this, selectedPoint, selectedCity);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        applyLocation();
    }

    @Override
    public BaseResponse.GeoPoint getGeo() {
        // A tapped point takes priority over the stored location's coordinates.
        if (selectedPoint != null)
            return new BaseResponse.GeoPoint(selectedPoint.latitude, selectedPoint.longitude);
        return location.getGeo();
    }

    @Override
    public BaseResponse.Viewport getViewport() {
        // The viewport always comes from the stored location, not from the tapped point.
        return location.getViewport(0, true);
    }

    @Override
    public RestaurantFilterData getFilterData() {
        return filterData;
    }

    @Override
    public void onLocationSelected(LatLng mapCenter, Place cityHint, boolean force) {
        Place currentCity = Expansions.getCurrentCity();
        // Every part must be present: a null center, current city or city viewport counts as
        // outside. For example, a tap outside the city's viewport shows the toast and hides the
        // button, while any earlier selectedPoint is kept.
        boolean withinActiveExpansion = mapCenter != null && currentCity != null && currentCity.viewport != null && currentCity.viewport.contains(mapCenter.latitude, mapCenter.longitude);

        if (withinActiveExpansion) {
            selectedCity = cityHint;
            selectedPoint = mapCenter;
        } else {
            Toast.makeText(this, R.string.location_outside_viewport, Toast.LENGTH_SHORT).show();
        }

        applyButton.setVisibility(withinActiveExpansion ? View.VISIBLE : View.INVISIBLE);
        // The map is refreshed after every tap, whether the tap was accepted or not.
        mapFragment.refresh();
    }

    @Override
    public boolean useRefreshLayout() {
        return false;
    }

    @Override
    public boolean createMenu(Menu menu) {
        // Returns true without inflating anything, so this page's menu is empty.
        return true;
    }

}
