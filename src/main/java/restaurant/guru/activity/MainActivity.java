/*
 * Shows a home screen of recommendation cards, with a location header that slides away on scroll,
 * a list of nearby cities, and a dish search mode driven by the loadMeals flag and query text. A
 * RecommendationsLoader run through LoaderManager delivers pages to loaderCallbacks, which fill
 * both adapters and refresh the header. loadMeals and query are set from the saved state, the
 * intent, the search field or a local stack change. They are then pushed into the loader before
 * each reload and also choose the toolbar mode, span sizes and adapter display flags. The "meals"
 * and "cities" local stack tags mark the two sub-modes, and onLocalStackChanged undoes each one
 * when its tag comes back.
 */
package restaurant.guru.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.adapter.BaseRecyclerAdapter;
import restaurant.guru.adapter.CityListRecyclerAdapter;
import restaurant.guru.adapter.RecommendationsRecyclerAdapter;
import restaurant.guru.loader.BaseLoader;
import restaurant.guru.loader.LoaderID;
import restaurant.guru.loader.LoaderToken;
import restaurant.guru.loader.PageLoaderToken;
import restaurant.guru.loader.RecommendationsLoader;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.FeatureTag;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.UserProfile;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.SearchTextWatcher;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.UIController;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;
import restaurant.guru.widgets.Decorators;

// Main activity

//-------------------------------------------------------------------------------------------------

public class MainActivity extends BaseActivity  implements AbstractBaseActivity.UserLocationSelectListener,
							SearchTextWatcher.TextListener, CommonViewHolder.ReloadListener, CommonViewHolder.PageLoader {

    /**
     * Local stack tags; onLocalStackChanged compares incoming tags against these two names to
     * decide which mode to leave.
     */
    private final static String MEAL_LOCAL_STACK_NAME = "meals";
    private final static String CITIES_LOCAL_STACK_NAME = "cities";
    /**
     * Column count for tablets in portrait; getGridSize returns 4 for tablet landscape and 1 for
     * phones.
     */
    private final static int GRID_SIZE = 2;

    private RecommendationsRecyclerAdapter recommendAdapter;
	private RecyclerView recommendList;
	private CityListRecyclerAdapter citiesAdapter;
	private RecyclerView citiesList;
	/**
	 * Running total of vertical scroll (summed dy), never below 0; it decides whether the location
	 * header is shown and is saved across restarts.
	 */
	private int scrollX;
	private Decorators.GridItemDecoration decorator;
	private MenuItem searchItem;
	private LocationHeadViewHolder locationHead;
    /**
     * True while in dish search mode, where the loader gets the query and the header, city list
     * and current-place updates are skipped.
     */
    private boolean loadMeals = false;
    private String query = "";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		// check for intent
        getIntentData(getIntent(), bundle);
		// The header starts hidden and is only shown once the list is scrolled past half its
		// height.
		locationHead = new LocationHeadViewHolder((ViewGroup) findViewById(R.id.city_head), false);
		// nearby cities list
        citiesList = (RecyclerView) findViewById(R.id.nearbyList);
		citiesAdapter = new CityListRecyclerAdapter(this, this, null);
        citiesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        citiesList.setAdapter(citiesAdapter);
        // Kept hidden until the location header or a location item is tapped, which also pushes
        // the cities stack tag.
        citiesList.setVisibility(View.INVISIBLE);
		// recommendations list
        recommendAdapter = new RecommendationsRecyclerAdapter(this, this, this);
        recommendAdapter.setShowOfflineMessage(true);
		recommendAdapter.setWaiting(true);
        recommendList = (RecyclerView)findViewById(R.id.recommendationsRecycler);
        recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Example: scrolling down 120 then up 200 gives -80, which is clamped to 0 so
				// later downward scrolls count from the top.
				scrollX += dy;
				if (scrollX < 0)
					scrollX = 0;
				// With a header height of 96px the header appears once scrollX exceeds 48px,
				// animated because this runs during scrolling.
				locationHead.setVisible(scrollX > getResources().getDimensionPixelSize(R.dimen.main_page_location_item_height)/2, true);
			}
		});
        // In dish mode any drag on the list hides the keyboard; returning false lets the
        // RecyclerView still handle the touch and scroll.
        recommendList.setOnTouchListener((v, event) -> {
			if (loadMeals && event.getAction() == MotionEvent.ACTION_MOVE)
				setKeyboardVisible(recommendList, false);
			return false;
        });
        final int spacing = getResources().getDimensionPixelSize(R.dimen.main_page_grid_spacing);
        final int padding = getResources().getDimensionPixelSize(R.dimen.main_page_grid_padding);
        decorator = new Decorators.GridItemDecoration(getGridSize(), spacing, padding, null);
        GridLayoutManager layout = new GridLayoutManager(this, getGridSize(), RecyclerView.VERTICAL, false);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An empty adapter gets a full row for its message item, and head items outside
                // dish mode span the full row; e.g. on a landscape tablet, head items take all 4
                // spans and cards take 1.
                return (recommendAdapter.isEmpty() || (!loadMeals && position < recommendAdapter.getHeadItemSize())) ?
                        getGridSize() : 1;
            }
        });
        recommendList.setLayoutManager(layout);
        recommendList.addItemDecoration(decorator);
        recommendList.setAdapter(recommendAdapter);
		LocData location = StoredData.get(this).getDefaultLocation();
		// A stored default location with a city seeds the search request's local city before the
		// first load.
		if (location.hasLocationType(Place.Type.CITY, true))
			getSearchRequest().setLocalCity(location.getCity());
		BaseLoader loader = getLoader();
		// A loader kept from before a restart is marked not ready while the default location comes
		// from the location service, so it waits for a fix.
		if (loader != null)
			loader.setReady(!location.from(LocData.Source.Service));
		// load 1st page
		getSupportLoaderManager().initLoader(LoaderID.RECOMMENDATIONS.value(), null, loaderCallbacks);
	}

	@Override
	public void onProfileModified(UserProfile.ProfileModifiedEvent event) {
	    super.onProfileModified(event);
	    // Skipped while a page is loading so the adapter is not redrawn mid-load; the next loaded
	    // page reapplies the flags anyway.
	    if (event.preferencesChanged && !isPageLoading()) {
			updateListAdapter();
            recommendAdapter.notifyDataSetChanged();
	    }
	}

	/**
	 * Reapplies mode-dependent adapter flags and gives the decorator the same full-row positions
	 * the span lookup uses (0 up to the head item count), so spacing matches spans.
	 */
	private void updateListAdapter() {
		boolean showPreferences = !StoredData.get(RestaurantGuide.getContext()).getUserPreferences().isEmpty();
        int i = 0;
		recommendAdapter.setShowCityName(!loadMeals);
		recommendAdapter.setShowSmall(loadMeals && OfflineMode.isInOfflineMode());
		recommendAdapter.setShowPreference(!loadMeals && showPreferences);
        Set<Integer> positions = new HashSet<>();
        while (i < recommendAdapter.getHeadItemSize())
            positions.add(i++);
        // Null in dish mode, where no head rows span the full width.
        decorator.setFullRowItemPositions(loadMeals ? null: positions);
	}

	private int getGridSize() {
        if (RestaurantGuide.isTablet()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return GRID_SIZE;
            } else {
                return 4;
            }
        } else return 1;
    }

	@Override
	public ToolbarMode getPageToolbarMode() {
		return loadMeals ? ToolbarMode.SEARCH_TITLE : ToolbarMode.LOGO;
	}

	@Override
	public BaseResponse.GeoPoint getOfflineLocation() {
		return StoredData.get(this).getDefaultLocation().getGeo();
	}

	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // setIntent keeps getIntent current; passing a null bundle forces the new extras to be
	    // read, then reload restarts the loader with them.
	    setIntent(intent);
		getIntentData(intent, null);
		reload();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
		outState.putBoolean("MEALS_ONLY", loadMeals);
		outState.putString("MEALS_QUERY", query);
		// Scroll is capped at the header height, which is enough to keep the header-shown state
		// (threshold is half that) without storing a large offset.
		int maxScroll = getResources().getDimensionPixelSize(R.dimen.main_page_location_item_height);
		int savedScroll = scrollX;
		if (savedScroll > maxScroll)
			savedScroll = maxScroll;
		outState.putInt("SCROLL_POSITION", savedScroll);
	}

	private LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderToken<List<Recommendation>>>() {

		public Loader<LoaderToken<List<Recommendation>>> onCreateLoader(int loaderId, Bundle loaderArgs) {
			RecommendationsLoader loader = new RecommendationsLoader(MainActivity.this);
			LocData location = StoredData.get(MainActivity.this).getDefaultLocation();
			// A new loader is ready unless the location comes from the service and no last
			// location exists yet.
			loader.setReady(!location.from(LocData.Source.Service) || getLastLocation() != null);
			setLoaderParams(loader);
			return loader;
		}

		public void onLoadFinished(Loader<LoaderToken<List<Recommendation>>> loader, LoaderToken<List<Recommendation>> token) {
            if (loader.getId() == LoaderID.RECOMMENDATIONS.value()) {
				if (token instanceof PageLoaderToken<?>) {
					RecommendationsLoader recommendationsLoader = (RecommendationsLoader) loader;
					PageLoaderToken<List<Recommendation>> data = (PageLoaderToken<List<Recommendation>>) token;
					// The loading indicator only reflects the first page; later pages load without
					// it.
					setLoading(data.getLoading() && recommendationsLoader.isFirstPage());
					// On error the adapter keeps its previous data and the method returns before
					// the complete check.
					if (token.hasError()) {
						showErrorMessage(token.getError(), MainActivity.this);
						return;
					} else
						hideErrorMessage();
					if (token.complete()) {
						Place city = recommendationsLoader.getCity();
						Place mall = recommendationsLoader.getMall();
						// first page
						if (recommendationsLoader.isFirstPage()) {
					        // Only a freshly loaded first page jumps to the top and resets
					        // scrollX, so appending later pages keeps the user's position.
					        if (recommendationsLoader.isJustLoaded()) {
					            recommendList.scrollToPosition(0);
					            scrollX = 0;
							}
							recommendAdapter.setWaiting(false);
						}
						// set current place
						if (!loadMeals)
							StoredData.setCurrentPlaces(MainActivity.this, city, mall);
						recommendAdapter.setData(token.getData(), recommendationsLoader.getFound());
						if (!loadMeals)
							citiesAdapter.setData(getNearbyCities(recommendationsLoader));
						updateListAdapter();
						recommendAdapter.notifyDataSetChanged();
						// Disabling the header in dish mode hides it regardless of scroll, since
						// updateVisibility requires both enabled and currentVisible.
						locationHead.setEnabled(!loadMeals);
						locationHead.updateText();
						// set distance meter
                        resetDistanceMonitor();
					}
				}
            }
		}

		public void onLoaderReset(Loader<LoaderToken<List<Recommendation>>> loader) {
		}
	};

	private void getIntentData(Intent intent, Bundle bundle) {
        boolean mealsIntent = false;
        // Saved state takes priority; SELFINTENT is only read from an intent, so a restored
        // activity never pushes the meals tag again.
        if (bundle != null) {
            loadMeals = bundle.getBoolean("MEALS_ONLY", false);
            query = bundle.getString("MEALS_QUERY");
			scrollX = bundle.getInt("SCROLL_POSITION", 0);
        } else if (intent != null) {
            loadMeals = intent.getBooleanExtra("MEALS_ONLY", false);
            query = intent.getStringExtra("MEALS_QUERY");
			mealsIntent = intent.getBooleanExtra("SELFINTENT", false);
        }
        // The string extras return null when absent, so query is normalised to an empty string.
        if (query == null)
            query = "";
        setToolbarMode(loadMeals ? ToolbarMode.SEARCH_TITLE : ToolbarMode.LOGO, "", Utils.getString(R.string.dish_hint));
        if (loadMeals) {
            enableSearchField(this, query);
			// Only a self-launched dish intent (from the Dishes card) pushes the meals tag,
			// letting back navigation return to the normal list.
			if (mealsIntent)
				pushToLocalStack(MEAL_LOCAL_STACK_NAME);
		} else
			removeFromLocalStack(MEAL_LOCAL_STACK_NAME);
	}

	private void setLoaderParams(RecommendationsLoader loader) {
		if (loader != null)
			loader.setParameters(loadMeals, query);
	}

	private RecommendationsLoader getLoader() {
		return (RecommendationsLoader)getSupportLoaderManager().
				<LoaderToken<List<Recommendation>>>getLoader(LoaderID.RECOMMENDATIONS.value());
	}

	/**
	 * Clears the update-lists flag, forces the loader ready, applies the current mode and query,
	 * and reloads from page one; it does nothing if no loader exists yet.
	 */
	private void updateData() {
		StoredData.setUpdateLists(this, false);
		RecommendationsLoader loader = getLoader();
		if (loader != null) {
			loader.setReady(true);
			setLoaderParams(loader);
			loader.loadFirstPage();
		}
	}

	@Override
	protected void onStart() {
	    super.onStart();
		// Pending list updates are applied on start only in normal mode with the search field
		// collapsed.
		if (!searchExpanded()) {
			if (!loadMeals) {
                if (StoredData.get(this).needUpdateLists()) {
					StoredData.clearFilterData(this);
                    updateData();
                }
            }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void updateLocation(Location loc) {
		// check for no service location
		if (getLastLocation() == null) {
			setLoading(false);
			showErrorMessage(Utils.getString(R.string.location_determined), restartLocation);
		} else {
			// A new fix only triggers a reload in normal mode, with search collapsed, and when the
			// default location follows the location service.
			if (!loadMeals)
				if (!searchExpanded())
                    if (StoredData.get(this).getDefaultLocation().from(LocData.Source.Service)) {
						StoredData.clearFilterData(this);
                        updateData();
                    }
		}
	}

	@Override
    public void reload() {
		StoredData.setUpdateLists(this, false);
    	// Restarting creates a fresh loader through onCreateLoader, which reads the current
    	// loadMeals and query.
    	getSupportLoaderManager().restartLoader(LoaderID.RECOMMENDATIONS.value(), null, loaderCallbacks);
    }

    @Override
    public void onLocalStackChanged(String tag) {
        super.onLocalStackChanged(tag);
        // Leaving dish mode resets the query and toolbar and reloads the normal recommendations.
        if (tag.equals(MEAL_LOCAL_STACK_NAME)) {
			loadMeals = false;
			query = "";
            setToolbarMode(ToolbarMode.LOGO, "", "");
            enableSearchField(null, query);
			updateData();
		} else {
			// Leaving the cities view hides the list, then any pending list update is applied.
			if (tag.equals(CITIES_LOCAL_STACK_NAME)) {
				setToolbarMode(ToolbarMode.LOGO, "", "");
				citiesList.setVisibility(View.INVISIBLE);
			}
			if (StoredData.get(this).needUpdateLists()) {
				StoredData.clearFilterData(this);
				updateData();
			}
		}
		if (searchItem != null)
			searchItem.setVisible(true);
	}

	/**
	 * Retry action for the no-location error: restarts the location service and shows the spinner
	 * until updateLocation runs again.
	 */
	private final View.OnClickListener restartLocation = v -> {
        hideErrorMessage();
        restartLocationService(true);
        setLoading(true);
    };

	@Override
	public void loadNextPage() {
		RecommendationsLoader loader = getLoader();
		if (loader != null)
			loader.loadNextPage();
	}

	@Override
	public void itemClick(View view, final ListItem item) {
		// handle recommendation item click according to recommendation type (dishes / article / list)
		if (item instanceof Recommendation) {
			Enums.RecommendType type = Enums.RecommendType.from(((Recommendation)item).type);
			boolean nearby = Enums.RecommendType.from(((Recommendation)item).type) == Enums.RecommendType.Nearby;
			Intent intent;
			switch (type) {
			case Dishes:
				intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("MEALS_ONLY", true);
                intent.putExtra("SELFINTENT", true);
				startActivity(intent);
				break;
			case Article:
				intent = new Intent(this, ArticlesActivity.class);
                intent.putExtra("ARTICLE_ID", item.id);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			default:
                StoredData.clearFilterData(this);
				LocData storedLoc = StoredData.get(this).getDefaultLocation();
				LocData selectedLoc = StoredData.get(this).getUserLocation();
				// A city is required when the stored default location has a city and the user
				// location matches that stored city id.
				boolean cityRequired = storedLoc.hasLocationType(Place.Type.CITY, true) &&
						selectedLoc.hasLocationType(Place.Type.CITY,
                        storedLoc.getLocationId(Place.Type.CITY));
				intent = new Intent(this, ListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("RECOMMENDATION", (Parcelable) item);
				// Nearby cards get the nearby location; otherwise the stored default is sent
				// unless a city is required, in which case the user location is kept.
				if (nearby)
					selectedLoc = StoredData.get(this).getNearbyLocation();
				else if (!cityRequired)
					selectedLoc = storedLoc;
				intent.putExtra("CITY", (Parcelable) selectedLoc);
				intent.putExtra("CITY_REQUIRED", cityRequired);
				startActivity(intent);
				break;
			}
		}
		// handle location item click
        if (item instanceof Place || item instanceof BaseRecyclerAdapter.TagListItem) {
        	// The first tap on a location item only opens the cities list; a later tap on a Place
        	// selects it, clears filters and goes back.
        	if (citiesList.getVisibility() == View.INVISIBLE) {
                pushToLocalStack(CITIES_LOCAL_STACK_NAME);
                citiesList.setVisibility(View.VISIBLE);
				locationHead.setVisible(false, false);
            } else if (item instanceof Place) {
				getSearchRequest().setLocalCity((Place) item);
				StoredData.setSelectedLocation(this, (Place) item);
				StoredData.clearFilterData(this);
				onBackPressed();
			}
        }
        if (item instanceof FeatureTag)
			UIController.showUserPreferences(this);
		// The point-on-map item passes nearby as true, and the current-location item as false.
		boolean nearby = item.id == POINT_ON_MAP_ITEM_ID;
		if (item.id == CURRENT_LOCATION_ITEM_ID || nearby) {
			setUserLocationSelectListener(this);
			super.selectUserCurrentLocation(nearby);
		}
	}

	@Override
	public boolean createMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		searchItem = menu.findItem(R.id.menu_search);
		// The search menu item is hidden in dish mode, where the toolbar shows its own search
		// title.
		searchItem.setVisible(!loadMeals);
		return true;
	}

	@Override
	public String getMessage() {
		return getResources().getString(R.string.no_matches_found);
	}

	@Override
	public void onTextChanged(String text) {
        // Every text change in dish mode reloads from the first page with the new query; outside
        // dish mode typing is ignored.
        if (loadMeals) {
            query = text;
			updateData();
		}
	}

	@Override
	public void locationSelected() {
		// Clears the local city and unregisters this listener so only the requested selection is
		// handled, then goes back.
		getSearchRequest().setLocalCity(null);
		setUserLocationSelectListener(null);
		onBackPressed();
	}

	@Override
	public boolean getBottomLineVisible() {
		return false;
	}

	@Override
	public double getUpdateDistance() {
		return 300.0;
	}

	@Override
	public int getImage() {
		return R.drawable.critic_no_data;
	}

	@Override
	public boolean useRefreshLayout() {
		return false;
	}

	/**
	 * Slides the location header up and down with translationY; it is shown only when both enabled
	 * and currentVisible are true.
	 */
	class LocationHeadViewHolder {
        ViewGroup targetView;
		boolean enabled = true;
		boolean currentVisible;
		TextView text;

		LocationHeadViewHolder(ViewGroup target, boolean visible) {
			targetView = target;
            // The first child of the header view is expected to be the TextView; tapping it opens
            // the nearby cities list.
            text = (TextView) targetView.getChildAt(0);
            text.setTypeface(Utils.robotoRegular);
            text.setOnClickListener(v -> {
                pushToLocalStack(CITIES_LOCAL_STACK_NAME);
                citiesList.setVisibility(View.VISIBLE);
				setVisible(false, false);
			});
            currentVisible = visible;
			// Waits until the header has a measured height so the hide offset is real, applies the
			// starting position once without animation, then removes itself.
			targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (targetView.getMeasuredHeight() > 0) {
						updateVisibility(false);
						targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
        }

		void updateText() {
			LocData location = StoredData.get(RestaurantGuide.getContext()).getDefaultLocation();
			text.setText(location.getLocationName(null));
		}

		void setEnabled(boolean e) {
            enabled = e;
            updateVisibility(false);
        }

		void setVisible(boolean visible, boolean animate) {
			// A repeat call with the same value does nothing; while disabled the requested state
			// is only recorded and applied when re-enabled.
			if (currentVisible != visible) {
				currentVisible = visible;
				if (enabled)
					updateVisibility(animate);
			}
		}

		private void updateVisibility(boolean animate) {
			final float density = getResources().getDisplayMetrics().density;
			// Hides all but one density unit; e.g. height 144px at density 3 gives a -141px
			// offset, leaving 3px (1dp) showing.
			float pxHeight = targetView.getHeight() - density;
			boolean visible = enabled && currentVisible;
			if (animate) {
				// The animation always runs between the fully hidden and fully shown offsets over
				// 200ms, starting from the opposite end rather than the current translation.
				ObjectAnimator animVert = ObjectAnimator.ofFloat(
						targetView,
						"translationY",
						new float[]{visible ? -pxHeight : 0.f, visible ? 0.f : -pxHeight });
				animVert.setDuration(200);
				animVert.start();
			} else
				targetView.setTranslationY(visible ? 0 : -pxHeight);
		}
	}
}
