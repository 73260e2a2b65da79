/*
 * Shows the wishlist restaurants in a vertical list whose toolbar changes as the user scrolls.
 * onCreate sets up the adapter in waiting mode with distance and search hidden, then reloads
 * unless the wishlist is synchronizing; wishlist events passed up from the base class trigger
 * further reloads. reload() either restarts the RESTAURANTS_LIST loader, which creates a
 * RestaurantDataLoader for the current wishlist ids, or shows an empty list when the wishlist is
 * empty. The waiting flag is cleared only by a completed load or by an empty wishlist. Scrolling
 * past the first item swaps the logo toolbar for a plain title.
 */
package restaurant.guru.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.adapter.RestaurantsListAdapter;
import restaurant.guru.loader.BaseLoader;
import restaurant.guru.loader.LoaderID;
import restaurant.guru.loader.LoaderToken;
import restaurant.guru.loader.RestaurantDataLoader;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.util.Utils;
import restaurant.guru.util.Wishlist;
import restaurant.guru.widgets.CommonViewHolder;
import restaurant.guru.widgets.Decorators;

public class WishlistActivity
		extends BaseActivity
		implements CommonViewHolder.ReloadListener, CommonViewHolder.PageLoader {

	/**
	 * Read once in onCreate and shown as the title when the scroll listener switches to
	 * PLAIN_TITLE mode.
	 */
	private String textTitle;

	private RestaurantsListAdapter adapter;
	private RecyclerView resultsList;
	private Decorators.ListItemDecoration decorator;

	private LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderToken<List<Restaurant>>>() {

		@Override
		public Loader<LoaderToken<List<Restaurant>>> onCreateLoader(int id, Bundle args) {
			RestaurantDataLoader loader = new RestaurantDataLoader(WishlistActivity.this, true);
			loader.setIds(Wishlist.getCurrentWishlist());
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderToken<List<Restaurant>>> loader, LoaderToken<List<Restaurant>> data) {
			if (loader.getId() == LoaderID.RESTAURANTS_LIST.value()) {
				RestaurantDataLoader castedLoader = (RestaurantDataLoader) loader;
				// The loading indicator is kept only for the first page; later pages load behind
				// the list.
				setLoading(data.getLoading() && castedLoader.isFirstPage());
				if (data.hasError()) {
					showErrorMessage(data.getError(), WishlistActivity.this);
				} else if (data.complete()) {
					if (adapter != null) {
						// Clears the waiting state set in onCreate before the completed results
						// are shown.
						adapter.setWaiting(false);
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

		textTitle = Utils.getString(R.string.wishlist);
		adapter = new RestaurantsListAdapter(this, this, this);
		// Waiting stays on until a completed load or an empty wishlist in reload() turns it off.
		adapter.setWaiting(true);
		adapter.setDistanceVisibility(false);
		adapter.setSearchVisibility(false);
		resultsList = (RecyclerView) findViewById(R.id.list);

		int padding = getResources().getDimensionPixelSize(R.dimen.restaurant_list_padding);
		int spacing = getResources().getDimensionPixelSize(R.dimen.restaurant_list_spacing);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		resultsList.setLayoutManager(layoutManager);
		decorator = new Decorators.ListItemDecoration(spacing, padding);
		resultsList.addItemDecoration(decorator);
		resultsList.setAdapter(adapter);
		// The scroll listener is a field initialised during construction, so it already exists
		// when it is added here.
		resultsList.addOnScrollListener(scrollListener);

		// While a sync is running, the list stays in the loading state and no loader is started,
		// so the first load is left to a later onWishlistUpdated.
		setLoading(Wishlist.isSynchronizing());
		if (!Wishlist.isSynchronizing())
			reload();
		updateListPadding();
	}

	@Override
	public void onWishlistUpdated(Wishlist.WishlistEvent event) {
		super.onWishlistUpdated(event);
		// The adapter is null until onCreate has built it, so events that arrive earlier do not
		// trigger a reload.
		if (adapter != null)
			reload();
	}

	public void updateListPadding() {
		if(RestaurantGuide.isTablet()) {
			int horizontalPadding;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// In landscape, the list is held to a centred square: with width 1280 and height
				// 800, the padding is (1280 - 800) / 2 = 240 pixels on each side.
				horizontalPadding = (RestaurantGuide.screenWidth() - Math.min(RestaurantGuide.screenWidth(), RestaurantGuide.screenHeight())) / 2;
			} else {
				horizontalPadding = getResources().getDimensionPixelSize(R.dimen.restaurant_list_horizontal_padding);
			}

			// A missing or empty adapter gets zero side padding in both orientations.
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
	public boolean updateWishlist() {
		return false;
	}

	@Override
	public boolean useRefreshLayout() {
		return false;
	}

	@Override
	public void reload() {
		// An empty wishlist never starts the loader; it turns off both loading and waiting and
		// shows an empty list.
		if (!Wishlist.isEmpty()) {
			// Restarting creates a new loader through onCreateLoader, which reads the wishlist ids
			// as they are at that moment.
			getSupportLoaderManager().restartLoader(LoaderID.RESTAURANTS_LIST.value(), null, loaderCallbacks);
		} else {
			setLoading(false);
			adapter.setWaiting(false);
			adapter.setData(new ArrayList<Restaurant>());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadNextPage() {
		RestaurantDataLoader loader = getLoader();
		if (loader != null)
			loader.loadNextPage();
	}

	@Override
	public void itemClick(View view, ListItem listItem) {
		// A null item is ignored, so no page is opened without an id.
		if (listItem != null) {
			Intent intent = new Intent(this, RestaurantPageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("RESTAURANT_ID", listItem.getId());
			startActivity(intent);
		}
	}

	@Override
	public boolean createMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public String getMessage() {
		return getResources().getString(R.string.wishlist_empty);
	}

	@Override
	public int getImage() {
		return R.drawable.critic_no_wishlist;
	}

	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			ToolbarMode targetMode;
			// findFirstVisibleItemPosition returns 0 at the top and NO_POSITION (-1) when there
			// are no items; both keep the page's LOGO mode, and any position above 0 switches to
			// PLAIN_TITLE.
			if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() > 0) {
				targetMode = ToolbarMode.PLAIN_TITLE;
			} else {
				targetMode = getPageToolbarMode();
			}

			// onScrolled fires on every scroll step, so the mode is set only when it actually
			// differs from the current one.
			if (getCurrentToolbarMode() != targetMode)
				setToolbarMode(targetMode, textTitle, null);
		}
	};
}
