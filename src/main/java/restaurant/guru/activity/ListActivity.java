/*
 * Shows a paged list of restaurants built from the intent's recommendation, place and search text,
 * merged into the stored filter. onCreate fills filterData, sets the title and the adapter, then
 * calls reload. reload restarts the RESTAURANTS_LIST loader, whose callbacks build a
 * RestaurantDataLoader from the current filterData and location and push each complete result into
 * the adapter, the banner title and the map. Sort picks, a confirmed filter screen and the
 * adapter's retry all go through reload, and the adapter's requests for more go to the same loader
 * through loadNextPage. filterData and location are shared by the loader, the adapter, the
 * map-related getters and sharing.
 */
package restaurant.guru.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.adapter.FilterAdapter;
import restaurant.guru.adapter.RestaurantsListAdapter;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.fragment.SubscriptionDialogFragment;
import restaurant.guru.fragment.map.BaseMapFragment;
import restaurant.guru.loader.BaseLoader;
import restaurant.guru.loader.LoaderID;
import restaurant.guru.loader.LoaderToken;
import restaurant.guru.loader.RestaurantDataLoader;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.SubscriptionParams;
import restaurant.guru.util.FilterHelper;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.MapUtils;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.social.BranchShareHelper;
import restaurant.guru.widgets.CommonViewHolder;

/**
 * The restaurants of a recommendation or a search request for the given place. The list is paged,
 * can be sorted and filtered, shown on the map and shared.
 */
public class ListActivity extends BaseActivity implements CommonViewHolder.ReloadListener,
        CommonViewHolder.PageLoader, FilterAdapter.FilterProvider, MapUtils.OnMapPositionListener,
        View.OnClickListener {

    /**
     * Views bound by ButterKnife.bind in onCreate; none of them can be used before that call.
     */
    @BindView(R.id.banner)
    AppBarLayout banner;
    @BindView(R.id.restaurant_list)
    RecyclerView restaurantList;
    @BindView(R.id.sort_button)
    ViewGroup sortButton;
    @BindView(R.id.filter_count)
    TextView filterCount;
    @BindView(R.id.filter_button)
    ViewGroup filterButton;
    @BindView(R.id.map_list_button)
    ViewFlipper mapListButton;

    /**
     * Null when the list comes from a search request; then the banner title is the search text.
     */
    private Recommendation recommendation;
    /**
     * The intent's place, or the stored nearby location when no CITY extra is given; getGeo,
     * getViewport and every loader read it.
     */
    private LocData location;
    /**
     * Taken from StoredData with the intent's values applied on top; sort picks change it in
     * place, and each reload hands it to a new loader.
     */
    private RestaurantFilterData filterData;
    private RestaurantsListAdapter adapter;
    /**
     * Null until the first map-button press creates it, so onLoadFinished skips the map refresh
     * before then.
     */
    private BaseMapFragment mapFragment;

    /**
     * onLoadFinished runs for every token the loader delivers: the first page and the pages asked
     * for by loadNextPage.
     */
    private final LoaderManager.LoaderCallbacks<LoaderToken<List<Restaurant>>> loaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderToken<List<Restaurant>>>() {

        @Override
        public Loader<LoaderToken<List<Restaurant>>> onCreateLoader(int id, Bundle args) {
            // Each restart builds a new loader with the current filterData and location, so a
            // changed filter takes effect only through reload.
            RestaurantDataLoader loader = new RestaurantDataLoader(ListActivity.this, true);
            loader.setDataParams(filterData, location);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderToken<List<Restaurant>>> loader, LoaderToken<List<Restaurant>> data) {
            RestaurantDataLoader castedLoader = (RestaurantDataLoader) loader;
            // Full-screen loading shows only while the first page loads, so loading further pages
            // does not cover the rows already shown.
            setLoading(data.getLoading() && castedLoader.isFirstPage());
            // An error is shown but leaves the adapter's waiting state and its data as they were.
            if (data.hasError()) {
                showErrorMessage(data.getError(), ListActivity.this);
            } else if (data.complete()) {
                // Clears the waiting row, then hands over the restaurants together with the
                // loader's found count and dishes.
                adapter.setWaiting(false);
                adapter.setData(data.getData(), castedLoader.getFound(), castedLoader.getDishes());
                // A title from the loader replaces the one set in onCreate; an empty one keeps it.
                if (!TextUtils.isEmpty(castedLoader.getTitle()))
                    ((TextView) banner.findViewById(R.id.list_title)).setText(castedLoader.getTitle());
                // The map is refreshed only once it has been created.
                if (mapFragment != null)
                    mapFragment.refresh();
            }
        }

        // Nothing to release here; the adapter keeps the last data it was given.
        @Override
        public void onLoaderReset(Loader<LoaderToken<List<Restaurant>>> loader) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);

        // Either extra may be absent: a search request has no recommendation, and the existing
        // comment covers a missing CITY.
        recommendation = getIntent().getParcelableExtra("RECOMMENDATION");
        location = getIntent().getParcelableExtra("CITY");
        // Only Nearby comes without a place.
        if (location == null)
            location = StoredData.get(this).getNearbyLocation();

        // The stored filter is the one FiltersActivity edits, so its result reaches this list.
        filterData = StoredData.get(this).getFilterData();
        // Runs before the lines below, so the recommendation's order, the intent's search text and
        // the city set below take precedence for those fields.
        FilterHelper.setRecommendationToFilter(recommendation, filterData);
        // An empty or missing order keeps the filter's current sort.
        if (recommendation != null && !TextUtils.isEmpty(recommendation.order))
            filterData.sortId = recommendation.order;
        // Written every time, so a missing extra sets null and no earlier search text stays in the
        // filter.
        filterData.searchRequest = getIntent().getStringExtra("SEARCH_REQUEST");
        Place city = location.getCity();
        // Without CITY_REQUIRED, or with no city in the location, the filter's city fields stay
        // unchanged.
        if (getIntent().getBooleanExtra("CITY_REQUIRED", false) && city != null) {
            filterData.cityId = city.cityId;
            filterData.cityName = city.name;
        }

        // The drawer's Nearby list comes without a name.
        ((TextView) banner.findViewById(R.id.list_title)).setText(recommendation == null ? filterData.searchRequest
                : recommendation.name == null && Enums.RecommendType.Nearby.getType().equals(recommendation.type)
                ? getString(R.string.drawer_nearby) : recommendation.name);

        // The activity serves as its ReloadListener and PageLoader, so retry and more-data
        // requests come back to reload and loadNextPage.
        adapter = new RestaurantsListAdapter(this, filterData, this, this);
        // Shows the waiting row until the first complete result, when onLoadFinished turns it off.
        adapter.setWaiting(true);
        restaurantList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        restaurantList.setAdapter(adapter);

        sortButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        mapListButton.setOnClickListener(this);

        SubscriptionParams subscriptionParams = FiltersData.getSubscriptionParams();
        // Offered only on a fresh start; after a rotation savedInstanceState is non-null and the
        // fragment manager restores any dialog already shown.
        if (savedInstanceState == null && subscriptionParams != null && subscriptionParams.hasSubscriptions()
                && FiltersData.hasToShownSubscription(subscriptionParams))
            SubscriptionDialogFragment.showDialog(getSupportFragmentManager(), false);

        // Starts the first load through restartLoader, so a loader kept across a rotation is
        // replaced, not reused.
        reload();
    }

    /**
     * Returns null if no loader with this id exists yet; every caller checks for that.
     */
    private RestaurantDataLoader getLoader() {
        return (RestaurantDataLoader) ((BaseLoader) (getSupportLoaderManager().getLoader(LoaderID.RESTAURANTS_LIST.value())));
    }

    @Override
    public void reload() {
        // The badge shows filterData.getCount() and hides at zero; it is refreshed on every reload
        // so sort and filter changes show at once.
        filterCount.setText(String.valueOf(filterData.getCount()));
        filterCount.setVisibility(filterData.getCount() > 0 ? View.VISIBLE : View.GONE);
        // restartLoader drops the running loader and its results and starts a new one from the
        // first page.
        getSupportLoaderManager().restartLoader(LoaderID.RESTAURANTS_LIST.value(), null, loaderCallbacks);
    }

    @Override
    public void loadNextPage() {
        // Does nothing without a loader; further pages arrive through onLoadFinished.
        RestaurantDataLoader loader = getLoader();
        if (loader != null)
            loader.loadNextPage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_button:
                // Dialog rows follow the order of sortItems, so the picked index maps straight
                // back to its item.
                final List<FilterAdapter.FilterItem> sortItems = FilterHelper.getSortItems();
                String[] names = new String[sortItems.size()];
                for (int i = 0; i < names.length; i++)
                    names[i] = sortItems.get(i).displayedName;
                new AlertDialog.Builder(this)
                        .setItems(names, (dialog, which) -> {
                            // The pick changes filterData in place, then the list loads again from
                            // the first page.
                            FilterHelper.addFilterData(filterData, sortItems.get(which));
                            reload();
                        }).show();
                break;
            case R.id.filter_button:
                // FiltersActivity gets the filters and found count the loader reports, or null and
                // 0 while no loader exists.
                RestaurantDataLoader loader = getLoader();
                Intent intent = new Intent(this, FiltersActivity.class);
                intent.putExtra("AVAILABLE_FILTERS", (Parcelable) (loader != null ? loader.getFilters() : null));
                intent.putExtra("RESTAURANT_COUNT", loader != null ? loader.getFound() : 0);
                intent.putExtra("CITY", (Parcelable) location);
                // Its result comes back through onActivityResult, which reloads on RESULT_OK.
                startActivityForResult(intent, FiltersActivity.FILTERS_REQUEST_CODE);
                break;
            case R.id.map_list_button:
                // The first child offers the map, the second the list.
                boolean showMap = mapListButton.getDisplayedChild() == 0;
                // Added on first use; afterwards it is only shown or hidden, so the map keeps its
                // state between switches.
                if (mapFragment == null) {
                    mapFragment = OfflineMode.createMapFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.mapFragment, mapFragment, "map").commit();
                } else if (showMap) {
                    getSupportFragmentManager().beginTransaction().show(mapFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(mapFragment).commit();
                }
                // INVISIBLE rather than GONE keeps the list laid out, so it comes back at the same
                // position.
                restaurantList.setVisibility(showMap ? View.INVISIBLE : View.VISIBLE);
                // Flips the button to its other child, so the next press does the opposite.
                mapListButton.showNext();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen leaves the list as it is; only RESULT_OK reloads with the
        // current filterData.
        if (requestCode == FiltersActivity.FILTERS_REQUEST_CODE && resultCode == RESULT_OK)
            reload();
    }

    @Override
    public void itemClick(View view, ListItem listItem) {
        // A null item is ignored.
        if (listItem != null) {
            Intent intent = new Intent(this, RestaurantPageActivity.class);
            // REORDER_TO_FRONT brings an already open restaurant page forward instead of stacking
            // another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("RESTAURANT_ID", listItem.getId());
            startActivity(intent);
        }
    }

    @Override
    public boolean createMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            RestaurantDataLoader loader = getLoader();
            // Shares the recommendation, location and filter as they stand, the loader's sharing
            // URL (null without a loader) and the title now shown in the banner.
            BranchShareHelper.shareList(this, recommendation, location, filterData,
                    loader != null ? loader.getSharingUrl() : null,
                    ((TextView) banner.findViewById(R.id.list_title)).getText().toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public RestaurantFilterData getFilterData() {
        return filterData;
    }

    @Override
    public BaseResponse.GeoPoint getGeo() {
        // Both read the list's location, so the map is placed where the list's restaurants are.
        return location.getGeo();
    }

    @Override
    public BaseResponse.Viewport getViewport() {
        return location.getViewport(0, true);
    }

    /**
     * Picking a point on the map does not change this list.
     */
    @Override
    public void onLocationSelected(LatLng pos, Place place, boolean rotation) {
    }

    @Override
    public String getMessage() {
        // Message and image given for a list that has no restaurants to show.
        return getString(R.string.no_restaurants);
    }

    @Override
    public int getImage() {
        return R.drawable.critic_no_data;
    }

    /**
     * Device location updates do not change this list; it keeps the place it was opened with.
     */
    @Override
    public void updateLocation(Location location) {
    }

    @Override
    public boolean useRefreshLayout() {
        // No pull-to-refresh; the list loads again only through reload.
        return false;
    }

    @Override
    public ToolbarMode getPageToolbarMode() {
        return ToolbarMode.LOGO;
    }
}
