/*
 * Lets the user edit restaurant filters for one location and hands the result back to the caller.
 * It starts from the stored filter data plus intent extras for the available filters, the
 * restaurant count and the city. It either shows a toggle fragment of filters or a searchable
 * fragment of sets. Fragment callbacks re-run a restaurant loader, and its finished results update
 * the count, the available filters and the auto-selected radius. Apply saves the data and returns
 * RESULT_OK. Back from the filters view returns RESULT_CANCELED, and stopping or turning to
 * landscape closes the screen.
 */
package restaurant.guru.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.EnumSet;
import java.util.List;

import restaurant.guru.R;
import restaurant.guru.adapter.FilterAdapter;
import restaurant.guru.adapter.FilterType;
import restaurant.guru.fragment.FiltersFullFragment;
import restaurant.guru.fragment.FiltersSetFragment;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.loader.LoaderID;
import restaurant.guru.loader.LoaderToken;
import restaurant.guru.loader.RestaurantDataLoader;
import restaurant.guru.protocol.Filters;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.util.FilterHelper;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;

public class FiltersActivity extends AppCompatActivity implements FilterAdapter.FilterListener,
        FilterAdapter.FilterProvider {

    public static final int FILTERS_REQUEST_CODE = 27;

    /**
     * Filters shows the toggle fragment and the toolbar title. Sets shows the set fragment with
     * the search field active.
     */
    private enum ViewState {
        Sets,
        Filters
    }

    private ViewState currentState = ViewState.Filters;
    /**
     * Working selection for the Filters view. It is merged with stored data in onCreate, saved on
     * apply, and sent to the loader while in the Filters state.
     */
    private RestaurantFilterData filterData = new RestaurantFilterData();
    private LocData location;

    @BindView(R.id.toolbar_title)
    ViewFlipper title;
    @BindView(R.id.offline_mode_title)
    TextView offlineTitle;
    @BindView(R.id.search_title)
    EditText searchInput;
    @BindView(R.id.applyButton)
    Button applyButton;
    @BindView(R.id.buttonPanel)
    View buttonPanel;

    /**
     * Shows the result count and the loading state. It is created only after the location check,
     * and the loader callbacks rely on it.
     */
    private CommonViewHolder.FiltersLoadingBarViewHolder loadingPanel;

    private int restaurantCount;

    private Filters availableFilters;
    private FiltersFullFragment toggleFilters;
    private FiltersSetFragment setFilters;

    /**
     * Attached only while in the Sets state, so typed text narrows the set list.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (currentState == ViewState.Sets) {
                setFilters.filter(editable.toString());
            }
        }
    };

    /**
     * Loader results drive the count and the available filters shown by both fragments.
     */
    private LoaderManager.LoaderCallbacks<LoaderToken<List<Restaurant>>> loaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderToken<List<Restaurant>>>() {
        @Override
        public Loader<LoaderToken<List<Restaurant>>> onCreateLoader(int id, Bundle args) {
            RestaurantDataLoader loader = new RestaurantDataLoader(FiltersActivity.this, 200L);
            // The new loader gets the same parameters that refresh applies to an existing one.
            setLoaderParams(loader);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderToken<List<Restaurant>>> loader, LoaderToken<List<Restaurant>> data) {
            // Only the FILTERS loader id is handled; other ids are ignored.
            if (loader.getId() == LoaderID.FILTERS.value()) {
                RestaurantDataLoader dataLoader = (RestaurantDataLoader) loader;
                loadingPanel.setLoading(data.getLoading());
                if (toggleFilters != null) {
                    toggleFilters.setLoading(data.getLoading());
                }
                // Partial tokens only update the loading indicators. Count, filters and radius
                // change only once the token is complete.
                if (data.complete()) {
                    restaurantCount = dataLoader.getFound();
                    availableFilters = dataLoader.getFilters();
                    filterData.autoSelectedRadius = dataLoader.getDistance();
                    loadingPanel.setCount(restaurantCount);
                    // In the Sets state the fragments are not refreshed here; closeFilters(true)
                    // calls updateFilters when leaving that view.
                    if (currentState == ViewState.Filters) {
                        updateFilters();
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderToken<List<Restaurant>>> loader) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        ButterKnife.bind(this);

        offlineTitle.setTypeface(Utils.robotoRegular);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Stored filters are merged into the fresh instance before the extras are read.
        filterData.append(StoredData.get(this).getFilterData());
        if (getIntent() != null) {
            availableFilters = getIntent().getParcelableExtra("AVAILABLE_FILTERS");
            restaurantCount = getIntent().getIntExtra("RESTAURANT_COUNT", 0);
            location = getIntent().getParcelableExtra("CITY");
        }

        // Everything below depends on the CITY extra, so without it the screen closes at once.
        if (filterData == null || location == null) {
            finish();
            return;
        }

        loadingPanel = new CommonViewHolder.FiltersLoadingBarViewHolder(findViewById(R.id.loadingBarPanel));
        loadingPanel.setCount(restaurantCount);
        loadingPanel.setLoading(false);

        toggleFilters = (FiltersFullFragment) getSupportFragmentManager().findFragmentById(R.id.toggleContainer);
        setFilters = (FiltersSetFragment) getSupportFragmentManager().findFragmentById(R.id.listContainer);
        // The set fragment starts hidden, so only the toggle list is visible.
        getSupportFragmentManager().beginTransaction().hide(setFilters).commit();

        toggleFilters.setShowRatingsVisible(false);
        setFilters.setFilterEnabled(false);
        setFilters.setLoadingEnabled(false);
        setFilters.setLocation(location);

        applyButton.setOnClickListener(getSaveClickListener());

        // Called even though the state is already Filters, because setViewState always reapplies
        // the title child and fragment visibility.
        setViewState(ViewState.Filters);

        // Fills both fragments from the intent's available filters before any loader has run.
        updateFilters();

        // Pads the toggle list once the button panel has been measured.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        buttonPanel.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);

        RestaurantDataLoader loader = getLoader();
        if (loader != null) {
            loader.needRefresh();
        }
    }

    /**
     * Any move to the background ends the screen without setting a result.
     */
    @Override
    protected void onStop() {
        super.onStop();

        finish();
    }

    /**
     * The switch runs even when the state is unchanged, so each call reapplies the visibility, the
     * title and the watcher. In the Sets branch the text is cleared before the watcher is
     * attached, so the clearing does not trigger filtering. The list is reset explicitly with
     * filter("").
     */
    private void setViewState(ViewState state) {
        if (currentState != state) {
            currentState = state;
        }
        switch (currentState) {
            case Filters:
                title.setDisplayedChild(1);
                getSupportFragmentManager().beginTransaction().show(toggleFilters).hide(setFilters).commit();
                searchInput.removeTextChangedListener(searchTextWatcher);
                break;
            case Sets:
                title.setDisplayedChild(0);
                getSupportFragmentManager().beginTransaction().show(setFilters).hide(toggleFilters).commit();
                searchInput.setText("");
                setFilters.filter("");
                searchInput.addTextChangedListener(searchTextWatcher);
                break;
        }
        offlineTitle.setVisibility(View.GONE);
    }


    /**
     * In the Sets view, back only returns to the filters view and reloads without merging the set
     * choice.
     */
    @Override
    public void onBackPressed() {
        switch (currentState) {
            case Filters:
                setResult(RESULT_CANCELED, null);
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.slide_to_right);
                break;
            case Sets:
                closeFilters(false);
                break;
        }
    }

    /**
     * Acts only in the Filters view; in the Sets view a click does nothing. The available filters
     * go back under the same AVAILABLE_FILTERS key that the intent supplied.
     */
    private View.OnClickListener getSaveClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == ViewState.Filters) {
                    StoredData.appendFilterData(FiltersActivity.this, filterData);
                    Intent intent = new Intent();
                    intent.putExtra("AVAILABLE_FILTERS", availableFilters);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        };
    }

    @Override
    public void onRatingsVisibilityChanged(boolean ratingsVisible) {

    }

    /**
     * The toggle fragment gets the selection, the available filters and the city place. The set
     * fragment gets only the available filters.
     */
    private void updateFilters() {
        toggleFilters.updateFilters(false, filterData, availableFilters, location.getPlace(Place.Type.CITY));
        setFilters.updateFilters(availableFilters);
    }

    /**
     * Makes the toggle view's bottom padding equal the button panel's height plus
     * default_page_margin, so content can scroll clear of the panel. For example, a 120px panel
     * with a 16px margin gives 136px. Padding is only set when it differs, which avoids repeated
     * relayouts, and nothing happens before the panel has a measured height.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (buttonPanel.getMeasuredHeight() > 0) {
                View toggleView = toggleFilters.getView();
                int toggleHeight = buttonPanel.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.default_page_margin);
                if (toggleView != null && toggleView.getPaddingBottom() != toggleHeight) {
                    toggleView.setPadding(
                            toggleView.getPaddingLeft(),
                            getResources().getDimensionPixelSize(R.dimen.default_page_margin),
                            toggleView.getPaddingRight(),
                            toggleHeight
                    );
                }
            }
        }
    };

    /**
     * Returns null until the FILTERS loader has been initialised.
     */
    private RestaurantDataLoader getLoader() {
        return (RestaurantDataLoader) getSupportLoaderManager().<LoaderToken<List<Restaurant>>>getLoader(LoaderID.FILTERS.value());
    }

    /**
     * The first call creates the loader through initLoader, whose onCreateLoader applies the
     * parameters. Later calls update the parameters on the existing loader and force a new load.
     */
    private void refresh() {
        RestaurantDataLoader loader = getLoader();
        if (loader != null) {
            setLoaderParams(loader);
            loader.needRefresh();
            loader.forceLoad();
        } else {
            getSupportLoaderManager().initLoader(LoaderID.FILTERS.value(), null, loaderCallbacks);
        }
    }

    private void setLoaderParams(RestaurantDataLoader loader) {
        if (loader != null) {
            loader.setDataParams(getGlobalFilterData(), location);
            loader.setMapParameters(null, 0.0);
        }
    }

    /**
     * In the Sets view the set fragment's own working copy is queried, so counts reflect a set
     * choice before it is merged into filterData.
     */
    private RestaurantFilterData getGlobalFilterData() {
        return currentState == ViewState.Sets ? setFilters.getInternalFilterData() : filterData;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filters, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Clears the toggle UI only in the Filters view, but always clears whichever filter
            // data is active, then reloads.
            case R.id.menu_clear:
                if (currentState == ViewState.Filters) {
                    toggleFilters.clearAllFilters();
                }
                getGlobalFilterData().clear();
                refresh();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Returns the same instance that the activity later saves on apply.
     */
    @Override
    public RestaurantFilterData getFilterData() {
        return filterData;
    }

    /**
     * When the changed type counts as a set, any Set selection is removed from both the toggle
     * fragment and the active data before reloading.
     */
    @Override
    public void applyFilters(FilterType type) {
        RestaurantFilterData data = getGlobalFilterData();
        if (FilterType.isSet(type)) {
            toggleFilters.clearFilter(FilterType.Set);
            FilterHelper.clearFilterType(data, FilterType.Set);
        }
        refresh();
    }

    /**
     * Only a request that includes Set switches to the Sets view; null or other types are ignored.
     */
    @Override
    public void openFilters(EnumSet<FilterType> filters) {
        if (filters != null && filters.contains(FilterType.Set)) {
            setViewState(ViewState.Sets);
        }
    }

    /**
     * Applying merges the set fragment's data into filterData and redraws from the last results
     * without a reload. Cancelling reloads, and since the state is already Filters, the reload
     * uses filterData.
     */
    @Override
    public void closeFilters(boolean apply) {
        setViewState(ViewState.Filters);
        if (apply) {
            filterData.append(setFilters.getInternalFilterData());
            updateFilters();
        } else {
            refresh();
        }
    }
}
