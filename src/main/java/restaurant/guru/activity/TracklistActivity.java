/*
 * Shows the restaurants in the current tracklist as a vertical list. onCreate builds the adapter
 * and RecyclerView and switches on the loading state. reload() restarts the RESTAURANTS_LIST
 * loader, and its callbacks create a RestaurantDataLoader for the tracklist ids and push completed
 * results into the adapter. Tracklist events arrive on the main thread and either reload the list
 * or, when the tracklist is empty, clear it. On tablets, the list's side padding depends on
 * orientation and on whether the adapter has items.
 */
package restaurant.guru.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.adapter.RestaurantsListAdapter;
import restaurant.guru.loader.BaseLoader;
import restaurant.guru.loader.LoaderID;
import restaurant.guru.loader.LoaderToken;
import restaurant.guru.loader.RestaurantDataLoader;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.util.Tracklist;
import restaurant.guru.widgets.CommonViewHolder;
import restaurant.guru.widgets.Decorators;

public class TracklistActivity
		extends BaseActivity
		implements CommonViewHolder.ReloadListener, CommonViewHolder.PageLoader {

	private RestaurantsListAdapter adapter;
	private RecyclerView resultsList;
	private Decorators.ListItemDecoration decorator;

	/**
	 * The loader reads Tracklist.getCurrentTracklist() only when it is created, so a changed
	 * tracklist is picked up only when restartLoader builds a new one.
	 */
	private LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderToken<List<Restaurant>>>() {

		@Override
		public Loader<LoaderToken<List<Restaurant>>> onCreateLoader(int id, Bundle args) {
			RestaurantDataLoader loader = new RestaurantDataLoader(TracklistActivity.this, true);
			loader.setIds(Tracklist.getCurrentTracklist());
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderToken<List<Restaurant>>> loader, LoaderToken<List<Restaurant>> data) {
			if (loader.getId() == LoaderID.RESTAURANTS_LIST.value()) {
				RestaurantDataLoader castedLoader = (RestaurantDataLoader) loader;
				// The loading indicator stays only while the first page loads; later pages arrive
				// behind the visible list.
				setLoading(data.getLoading() && castedLoader.isFirstPage());
				if (data.hasError()) {
					showErrorMessage(data.getError(), TracklistActivity.this);
				} else if (data.complete()) {
					if (adapter != null) {
						adapter.setData(data.getData(), castedLoader.getFound());
						updateListPadding();
					}
				}
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whishlist);

		adapter = new RestaurantsListAdapter(this, this, this);
		resultsList = (RecyclerView) findViewById(R.id.list);

		int padding = getResources().getDimensionPixelSize(R.dimen.restaurant_list_padding);
		int spacing = getResources().getDimensionPixelSize(R.dimen.restaurant_list_spacing);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		resultsList.setLayoutManager(layoutManager);
		decorator = new Decorators.ListItemDecoration(spacing, padding);
		resultsList.addItemDecoration(decorator);
		resultsList.setAdapter(adapter);

		setLoading(true);
		updateListPadding();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTracklistUpdated(Tracklist.TracklistEvent event) {
		// An empty tracklist skips the loader entirely, turns loading off and shows an empty list.
		if (!Tracklist.isEmpty()) {
			reload();
		} else {
			setLoading(false);
			adapter.setData(new ArrayList<Restaurant>());
			adapter.notifyDataSetChanged();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateListPadding();
		// After a configuration change, the padding is recomputed for the new orientation and all
		// items are rebound.
		adapter.notifyDataSetChanged();
	}

	public void updateListPadding() {
		if(RestaurantGuide.isTablet()) {
			int horizontalPadding;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// In landscape, the list is narrowed to a centred square: with width 1280 and
				// height 800, the padding is (1280 - 800) / 2 = 240 pixels on each side.
				horizontalPadding = (RestaurantGuide.screenWidth() - Math.min(RestaurantGuide.screenWidth(), RestaurantGuide.screenHeight())) / 2;
			} else {
				horizontalPadding = getResources().getDimensionPixelSize(R.dimen.restaurant_list_horizontal_padding);
			}

			// A missing or empty adapter gets zero side padding, whatever the orientation.
			if (adapter == null || adapter.isEmpty())
				horizontalPadding = 0;

			resultsList.setPadding(horizontalPadding, 0, horizontalPadding, 0);
		}
	}

	@Override
	public ToolbarMode getPageToolbarMode() {
		return ToolbarMode.LOGO;
	}

	public RestaurantDataLoader getLoader() {
		// Returns null when no loader with this id exists yet, so callers such as loadNextPage
		// must check for null.
		return (RestaurantDataLoader) ((BaseLoader) (getSupportLoaderManager().getLoader(LoaderID.RESTAURANTS_LIST.value())));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void updateLocation(Location location) {
	}

	@Override
	public boolean updateTracklist() {
		return true;
	}

	@Override
	public boolean useRefreshLayout() {
		return false;
	}

	@Override
	public void reload() {
		// restartLoader replaces any existing loader for this id through onCreateLoader, which
		// re-reads the current tracklist ids.
		getSupportLoaderManager().restartLoader(LoaderID.RESTAURANTS_LIST.value(), null, loaderCallbacks);
	}

	@Override
	public void loadNextPage() {
		RestaurantDataLoader loader = getLoader();
		if (loader != null)
			loader.loadNextPage();
	}

	@Override
	public void itemClick(View view, ListItem listItem) {
		Intent intent = new Intent(this, RestaurantPageActivity.class);
		// REORDER_TO_FRONT brings an existing RestaurantPageActivity forward instead of stacking a
		// new instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("RESTAURANT_ID", listItem.getId());
		startActivity(intent);
	}

	@Override
	public String getMessage() {
		return getResources().getString(R.string.no_restaurants);
	}

	@Override
	public boolean createMenu(Menu mMenu) {
		return true;
	}

	@Override
	public int getImage() {
		return R.drawable.critic_no_data;
	}
}
