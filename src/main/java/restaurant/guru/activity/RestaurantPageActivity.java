/*
 * Shows one restaurant, identified by the RESTAURANT_ID extra or saved state, in a
 * RestaurantFragment found by tag and filled by a RestaurantLoader. onCreate reads the id, closes
 * when the id is not positive, hides the fragment and starts the loader; onLoadFinished puts a
 * complete result into the fragment's arguments and shows it. New intents and clicks on other
 * restaurants change restaurantId and call updateData, which reloads only when the loader holds a
 * different id. Review or gallery results and photo deletions reload the same restaurant.
 * Scrolling far enough switches the toolbar to a plain title with the restaurant name.
 */
package restaurant.guru.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import restaurant.guru.ORM.RecentRestaurant;
import restaurant.guru.R;
import restaurant.guru.fragment.RestaurantFragment;
import restaurant.guru.fragment.ReviewDialogFragment;
import restaurant.guru.loader.LoaderID;
import restaurant.guru.loader.LoaderToken;
import restaurant.guru.loader.RestaurantLoader;
import restaurant.guru.protocol.ArticleInfo;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Photo;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.RestaurantFull;
import restaurant.guru.protocol.RestaurantInfo;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Wishlist;
import restaurant.guru.widgets.CommonViewHolder;

public class RestaurantPageActivity extends BaseActivity implements CommonViewHolder.ReloadListener, ReviewDialogFragment.onReviewSendListener {

    public static final String RESTAURANT_TAG = "DISPLAYED_RESTAURANT";

    private NestedScrollView pageScroll;
    private RestaurantFragment restaurantPage;
    private int restaurantId = 0; // last displayed restaurant id
    private boolean restaurantPageUpdated; // flag to determine if refresh restaurant wishlist is needed
    private String restaurantName;

    /**
     * Returns the loader registered under the RESTAURANT id, which exists only after initLoader in
     * onCreate.
     */
    private RestaurantLoader getLoader() {
        return (RestaurantLoader) getSupportLoaderManager().<LoaderToken<RestaurantFull>>getLoader(LoaderID.RESTAURANT.value());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // otherwise getIntent() will return first activity creation intent
        getIntentData(null, intent);
        updateData();
    }

    /**
     * Saved state wins over the intent; a missing key yields 0, which onCreate treats as invalid.
     * With both arguments null, the current id is kept.
     */
    private void getIntentData(Bundle savedInstanceState, Intent intent) {
        if (savedInstanceState != null)
            restaurantId = savedInstanceState.getInt("RESTAURANT_ID", 0);
        else if (intent != null)
            restaurantId = intent.getIntExtra("RESTAURANT_ID", 0);
    }

    @Override
    public void onWishlistUpdated(Wishlist.WishlistEvent event) {
        super.onWishlistUpdated(event);
        // The fragment's wish state is refreshed only after a complete load has filled it, because
        // updateData resets the flag.
        if (restaurantPageUpdated && restaurantPage != null) {
            restaurantPage.updateWishState();
        }
    }

    @Override
    public AbstractBaseActivity.ToolbarMode getPageToolbarMode() {
        return AbstractBaseActivity.ToolbarMode.LOGO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);

        getIntentData(savedInstanceState, getIntent());
        if (restaurantId <= 0) {
            finish();
            return;
        }

        pageScroll = (NestedScrollView) findViewById(R.id.page_scroll);
        pageScroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Expects a fragment already registered under RESTAURANT_TAG; it stays hidden until a
        // complete load shows it.
        restaurantPage = (RestaurantFragment) getSupportFragmentManager().findFragmentByTag(RESTAURANT_TAG);
        transaction.hide(restaurantPage).commit();

        // initLoader reuses an existing loader after recreation; only when none exists does
        // onCreateLoader build one for restaurantId.
        getSupportLoaderManager().initLoader(LoaderID.RESTAURANT.value(), null, loaderCallbacks);
    }

    private void updateData() {
        restaurantPageUpdated = false;
        Wishlist.update(true);
        // Each new target starts at the top of the page.
        pageScroll.scrollTo(0, 0);
        RestaurantLoader loader = getLoader();
        // The loader is reset only for a different id. For example, a loader holding 12 and a new
        // id 15 hides the page, sets 15 and forces a load, while id 12 only scrolls and updates
        // the wishlist. commitAllowingStateLoss keeps the hide from throwing if state was already
        // saved.
        if (loader.getRestaurantId() != restaurantId) {
            getSupportFragmentManager().beginTransaction().hide(restaurantPage).commitAllowingStateLoss();
            loader.setRestaurantId(restaurantId);
            loader.needRefresh();
            loader.forceLoad();
        }
    }

    LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderToken<RestaurantFull>>() {
        @Override
        public Loader<LoaderToken<RestaurantFull>> onCreateLoader(int id, Bundle args) {
            return new RestaurantLoader(RestaurantPageActivity.this, restaurantId);
        }

        @Override
        public void onLoadFinished(Loader<LoaderToken<RestaurantFull>> loader, LoaderToken<RestaurantFull> data) {
            if (loader.getId() == LoaderID.RESTAURANT.value()) {
                // Every delivery updates the loading indicator; an error shows the message, and an
                // error-free but incomplete token changes nothing else.
                setLoading(data.getLoading());
                if (data.hasError())
                    showErrorMessage(data.getError(), RestaurantPageActivity.this);
                else {
                    hideErrorMessage();
                    if (data.complete()) {
                        restaurantPageUpdated = true;
                        restaurantName = data.getData().name;

                        // Arguments are cleared and refilled so the fragment reads only the latest
                        // restaurant; this needs the fragment to already have an arguments bundle.
                        restaurantPage.getArguments().clear();
                        restaurantPage.getArguments().putParcelable("RESTAURANT", data.getData());
                        getSupportFragmentManager().beginTransaction().show(restaurantPage).commitAllowingStateLoss();
                        // The search's local city follows the restaurant only when the user's
                        // location did not come from the Service source.
                        if (!StoredData.get(RestaurantPageActivity.this).getUserLocation().from(LocData.Source.Service)) {
                            getSearchRequest().setLocalCity(data.getData().getDefaultCity());
                        }

                        // The restaurant is added to the recent list on every complete load,
                        // reloads included.
                        RecentRestaurant.addRestaurant(data.getData());
                        restaurantPage.updateLayout();
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderToken<RestaurantFull>> loader) {

        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("RESTAURANT_ID", restaurantId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Review and gallery results reload the page only when the result is OK and NEED_REFRESH
        // is true; reviewSend(null) serves as the shared reload path.
        if ((requestCode == getResources().getInteger(R.integer.restaurant_review_request_code) ||
                requestCode == getResources().getInteger(R.integer.restaurant_gallery_request_code))) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getBooleanExtra("NEED_REFRESH", false))
                    reviewSend(null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean createMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean useRefreshLayout() {
        return false;
    }

    @Override
    public void reload() {
        // restartLoader drops the current loader and builds a new one through onCreateLoader with
        // the current restaurantId.
        getSupportLoaderManager().restartLoader(LoaderID.RESTAURANT.value(), null, loaderCallbacks);
    }

    @Override
    public void itemClick(View v, ListItem object) {
        // A Restaurant click also records the name so the reduced toolbar can show it before
        // loading finishes; a RestaurantInfo click changes only the id; an article opens
        // ArticlesActivity, reordered to the front if it is already running.
        if (object instanceof Restaurant) {
            restaurantId = object.getId();
            restaurantName = object.name;
            updateData();
        }
        if (object instanceof RestaurantInfo) {
            restaurantId = object.getId();
            updateData();
        } else if (object instanceof ArticleInfo) {
            Intent open = new Intent(this, ArticlesActivity.class);
            open.putExtra("ARTICLE_ID", object.id);
            open.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(open);
        }
    }

    @Override
    public void photoDeleted(String filename) {
        // Keeps the same id and marks the loader as needing a refresh before forcing the load, so
        // the current restaurant is fetched again.
        RestaurantLoader loader = getLoader();
        loader.needRefresh();
        loader.forceLoad();
    }

    @Override
    public void reviewSend(Photo[] uploaded) {
        RestaurantLoader loader = getLoader();
        loader.needRefresh();
        loader.forceLoad();
    }

    @Override
    public boolean updateWishlist() {
        return true;
    }

    @Override
    public void updateLocation(Location location) {
        // no-op
    }

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // With a name present, a scrollY of 250 selects PLAIN_TITLE, while 150 returns to the
            // page's LOGO mode; an empty name always keeps LOGO. The mode is set only when it
            // changes, so scroll events that keep the same mode do not reset the toolbar.
            boolean reducedToolbar = pageScroll.getScrollY() >= 200 && !TextUtils.isEmpty(restaurantName);
            AbstractBaseActivity.ToolbarMode mode = reducedToolbar ? AbstractBaseActivity.ToolbarMode.PLAIN_TITLE : getPageToolbarMode();
            if (getCurrentToolbarMode() != mode)
                setToolbarMode(mode, restaurantName, "");
        }
    };

    @Override
    public int getImage() {
        return R.drawable.critic_no_data;
    }

    @Override
    public String getMessage() {
        return "";
    }
}
