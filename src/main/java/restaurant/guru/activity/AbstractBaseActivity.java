/*
 * Supplies the shared shell for the app's screens: a base layout with a toolbar, navigation
 * drawer, optional pull-to-refresh container, blocking progress view, error panel and search
 * suggestion fragment, into which the overridden setContentView calls place subclass content. A
 * stack of named local states, with "search" as the name this class pushes, is consumed by back
 * and up presses before the activity closes, and it survives recreation through saved state.
 * Location updates arrive over EventBus between onStart and onStop, are filtered by a distance
 * monitor and reach subclasses through updateLocation. Opening search hides visible menu items and
 * locks the drawer; closing it restores both.
 */
package restaurant.guru.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrixColorFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import restaurant.guru.ApplicationExceptionHandler;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.apprate.AppRateMonitor;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.command.SearchRequest;
import restaurant.guru.fragment.SearchSuggestFragment;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.UserProfile;
import restaurant.guru.services.DistanceMonitor;
import restaurant.guru.services.FusedLocationService;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.SearchTextWatcher;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;
import restaurant.guru.util.Wishlist;
import restaurant.guru.widgets.CommonViewHolder;

public abstract class AbstractBaseActivity extends RegisterableForResultActivity
        implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pushed onto the local stack while the search suggestion panel is shown; searchExpanded tests
     * for its presence anywhere in the stack.
     */
    protected static final String SEARCH_LOCAL_STACK_NAME = "search";
    private static final String SEARCH_SUGGEST_FRAGMENT_TAG = "SEARCH_SUGGEST_FRAGMENT_TAG";

    /**
     * Selects which one of the toolbar's title views is visible; ToolbarTitleViewHolder.setTitle
     * applies it.
     */
    public enum ToolbarMode {
        LOGO, SEARCH_TITLE, PLAIN_TITLE;
        /**
         * Maps an ordinal back to its constant and falls back to LOGO for any value out of range:
         * from(2) gives PLAIN_TITLE, while from(5) or from(-1) gives LOGO.
         */
        static ToolbarMode from(int i) {
            for (ToolbarMode mode : values()) {
                if (mode.ordinal() == i)
                    return mode;
            }
            return LOGO;
        }
    }

    /**
     * Carries a user profile and a critical flag; the flag is public and mutable, while the
     * profile is final and private.
     */
    public static class SpontaneousLogoutEvent {
        public boolean critical;
        private final UserProfile profile;
        public SpontaneousLogoutEvent(UserProfile profile, boolean critical) {
            this.critical = critical;
            this.profile = profile;
        }
    }

    public static final int CURRENT_LOCATION_ITEM_ID = -10;
    public static final int POINT_ON_MAP_ITEM_ID = -20;
    /**
     * Request code that onActivityResult matches to recognise the map screen's result, which is
     * started by selectUserCurrentLocation(true).
     */
    public static final int PLACE_PICKER_REQUEST = 66;
    public interface UserLocationSelectListener {
        void locationSelected();
    }
    /**
     * Notified after a location choice; showSuggestSearch sets it to the search fragment and
     * hideSuggestSearch sets it back to null.
     */
    private UserLocationSelectListener userLocationSelectListener;
    /**
     * Last non-null location taken from location service events, or null until one has arrived.
     */
    public Location getLastLocation() { return location; }
    /**
     * With onMap, opens the map screen, and the choice is handled later in onActivityResult.
     * Otherwise the checks run in order: disabled providers show an alert; on API 23 and above a
     * missing permission triggers a request, whose grant restarts the service in
     * onRequestPermissionsResult. Only when both checks pass are the stored filters and selected
     * place cleared, the lists flagged for update, the service restarted with an answer requested
     * and the listener told.
     */
    public void selectUserCurrentLocation(boolean onMap) {
        if (onMap) {
            startActivityForResult(new Intent(this, MapActivity.class), PLACE_PICKER_REQUEST);
        } else {
            boolean locationProvidersEnabled = locationProvidersEnabled();
            if (!locationProvidersEnabled)
                buildAlertToUseLocationService(this);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && locationPermissionRequired()) {
                requestLocationPermission();
            } else {
                StoredData.clearFilterData(this);
                StoredData.setSelectedLocation(this, (Place)null);
                StoredData.setUpdateLists(this, true);
                restartLocationService(true);
                if (userLocationSelectListener != null)
                    userLocationSelectListener.locationSelected();
            }
        }
    }
    public void setUserLocationSelectListener(UserLocationSelectListener locationSelectListener) {
        this.userLocationSelectListener = locationSelectListener; }
    /**
     * Static so any context can show it; the single neutral button only dismisses the dialog, as
     * it does in the two alerts below.
     */
    public static void buildAlertToTurnOnline(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Utils.getString(R.string.no_connection))
                .setMessage(Utils.getString(R.string.check_internet))
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
        });
        builder.create().show();
    }
    public static void buildAlertToTurnWifi(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Utils.getString(R.string.geohelp_wifi))
                .setMessage(Utils.getString(R.string.error_download_wifi))
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
        });
        builder.create().show();
    }
    public static void buildAlertToUseLocationService(Context context) {
        new AlertDialog.Builder(context)
        .setTitle(Utils.getString(R.string.bad_gps_dialog_title))
        .setMessage(Utils.getString(R.string.bad_gps_dialog_text))
        .setCancelable(true)
        .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }
        })
        .create()
        .show();
    }
    /**
     * True if either the GPS or the network provider is on; a missing location manager counts as
     * disabled.
     */
    public boolean locationProvidersEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if ( locationManager == null )
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful picker result with a listener present flags the lists and notifies. A
        // cancelled picker or an absent listener gets nothing beyond the base handling.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK && userLocationSelectListener != null) {
            StoredData.setUpdateLists(this, true);
            userLocationSelectListener.locationSelected(); }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ( searchExpanded() )
            onBackPressed();
    }

    /**
     * Static flag shared by every instance. onCreate, onStart and onResume set it and onPause
     * clears it. restartLocationService reads it on API 26 and above.
     */
    public static boolean isAnyRunning = false;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAnyRunning = true;
        // Calls the framework setContentView directly, because this class's own overrides insert
        // into the base content container, and that container does not exist until this layout is
        // set.
        AbstractBaseActivity.super.setContentView(R.layout.activity_base);
        // Phones are locked to portrait; tablets keep whatever orientation the system gives them.
        if ( ! RestaurantGuide.isTablet() )
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Stack.toArray stores entries from bottom to top, so pushing them in sequence rebuilds
        // the same order. For example, [a, search] leaves search on top.
        if (savedInstanceState != null) {
            String[] locals = savedInstanceState.getStringArray("LOCAL_STACK");
            if (locals != null) {
                localStack.clear();
                for (String s : locals)
                    localStack.push(s);
            }
        }
        // Refreshes app-wide data before any view reads it; the subclass's updateWishlist result
        // is passed to Wishlist.update.
        RestaurantGuide.initHeavySingletons(null);
        FiltersData.update();
        StoredData.update(this);
        Wishlist.update(updateWishlist());
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationExceptionHandler());
        AppRateMonitor.with(this).increment();
        // The search fragment comes from the base layout and is hidden unless the restored local
        // stack says search was open.
        searchFragment = (SearchSuggestFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        if ( ! searchExpanded() )
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();

        separator = findViewById(R.id.separator);
        separator.setVisibility(getBottomLineVisible() ? View.VISIBLE : View.INVISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title views are children of the toolbar's parent, so binding starts from there.
        toolbarTitle = new ToolbarTitleViewHolder((View) toolbar.getParent());
        // When search is restored as open, the toolbar shows the logo, matching what
        // showSuggestSearch sets.
        toolbarMode = searchExpanded() ? ToolbarMode.LOGO : getPageToolbarMode();
        EditText search = toolbarTitle.getSearchTitle();
        search.setTypeface(Utils.robotoRegular);
        search.addTextChangedListener(searchTextWatcher);
        // The field stays non-focusable until enableSearchField supplies a listener, so a tap only
        // fires the click handler set in updateTitleState.
        search.setFocusable(false);
        updateTitleState();
        // The choice decides which container receives subclass content: either the refresh layout,
        // or the main layout once the refresh layout has been removed from it.
        if (useRefreshLayout()) {
            baseContentLayoutId = R.id.refreshLayout;
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
            refreshLayout.setColorSchemeResources(R.color.common_red);
            // The indicator starts at the offset and ends 200 pixels lower; for example, an offset
            // of 100 px gives a range of 100 to 300.
            refreshLayout.setProgressViewOffset(true, getRefreshLayoutOffset(), getRefreshLayoutOffset()+200);
            refreshLayout.setNestedScrollingEnabled(true);
            refreshLayout.setOnRefreshListener(this);
        } else {
            baseContentLayoutId = R.id.mainLayout;
            ViewGroup parent = (ViewGroup) findViewById(R.id.mainLayout);
            parent.removeView(findViewById(R.id.refreshLayout)); }

        progressView = findViewById(R.id.blocking_progress);
        errorViewHolder = new CommonViewHolder.ErrorMessageViewHolder(findViewById(R.id.message_layout));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        mNavigationView = (NavigationView) findViewById(R.id.nav_drawer);
        mNavigationView.setNavigationItemSelectedListener(this);
        mNavigationView.getHeaderView(0).setVisibility(View.GONE);
        updateWishlistItem();
        updateHomeButtonState();
        View debugLayout = findViewById(R.id.debugContainer);
        debugLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isAnyRunning = true;
        // Registration is guarded because onStart runs again after each onStop, and onStop
        // unregisters unconditionally.
        AppRateMonitor.showRateDialogIfMeetsConditions(this);
        if ( ! EventBus.getDefault().isRegistered(this) )
            EventBus.getDefault().register(this);
        updateWishlistItem();
        updateHomeButtonState();
        FiltersData.activityPageShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True from onPause or onSaveInstanceState until the next onResume, and exposed through
     * isSavedInstanceStateDone; after state is saved, a fragment commit() throws.
     */
    private boolean savedInstanceStateDone = false;

    @CallSuper
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedInstanceStateDone = true;
        outState.putStringArray("LOCAL_STACK", localStack.toArray(new String[localStack.size()]));
    }

    /**
     * Hook for subclasses; onCreate passes its value to Wishlist.update.
     */
    public boolean updateWishlist() {
        return false;
    }

    public boolean updateTracklist() {
        return false;
    }

    private View progressView;
    private SwipeRefreshLayout refreshLayout;
    private DrawerLayout mDrawerLayout;
    protected NavigationView mNavigationView;
    private ActionBarDrawerToggle mDrawerToggle;
    protected CommonViewHolder.ErrorMessageViewHolder errorViewHolder;
    private DistanceMonitor distanceMonitor = new DistanceMonitor();
    /**
     * Id of the container that receives subclass content, set in onCreate. While it is null, every
     * setContentView override throws.
     */
    private Integer baseContentLayoutId;

    @Override
    public void setContentView(int layoutResID) {
        if ( baseContentLayoutId == null )
            throw new IllegalStateException("Base Content View not initialized, call initBaseContentView() first.");
        // Inflates with attachToRoot true, so the layout is added after any existing children
        // instead of replacing them.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(baseContentLayoutId), true);
    }

    @Override
    public void setContentView(View child) {
        if ( baseContentLayoutId == null )
            throw new IllegalStateException("Base Content View not initialized, call initBaseContentView() first.");
        ((ViewGroup) findViewById(baseContentLayoutId)).addView(child);
    }

    @Override
    public void setContentView(View child, ViewGroup.LayoutParams params) {
        if ( baseContentLayoutId == null )
            throw new IllegalStateException("Base Content View not initialized, call initBaseContentView() first.");
        ((ViewGroup) findViewById(baseContentLayoutId)).addView(child, params);
    }

    /**
     * Read in onCreate to keep or drop the pull-to-refresh container, and read again by
     * setRefreshEnabled and setRefreshing.
     */
    public abstract boolean useRefreshLayout();

    public final boolean isSavedInstanceStateDone() {
        return savedInstanceStateDone;
    }

    public int getRefreshLayoutOffset() {
        return getResources().getDimensionPixelSize(R.dimen.default_refresh_size);
    }

    /**
     * Refresh stays disabled on pages that do not use it. Disabling also stops a running spinner,
     * while enabling leaves the spinner as it was.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(useRefreshLayout() && enabled);
            refreshLayout.setRefreshing(refreshLayout.isRefreshing() && enabled);
        }
    }

    public boolean getRefreshEnabled() {
        return refreshLayout != null && refreshLayout.isEnabled();
    }

    public void setRefreshing(boolean refresh) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(useRefreshLayout() && refresh);
    }

    @Override
    public void onRefresh() { }

    private Location location;

    /**
     * Distance handed to the monitor with each new origin; subclasses override the default of 0.
     */
    public double getUpdateDistance() {
        return 0;
    }

    public BaseResponse.GeoPoint getOfflineLocation() {
        return null;
    }

    /**
     * The last good location is kept even when an event carries none. If an error arrives and no
     * location was ever received, null goes to updateLocation. Otherwise a known location is
     * forwarded when no origin is set yet or the monitor's check on the event location passes, and
     * that location then becomes the new origin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationUpdatedEvent(FusedLocationService.LocationUpdatedEvent event) {
        if (event.location != null)
            location = event.location;
        if (event.error > 0 && location == null) {
            updateLocation(null);
        } else if (location != null && (distanceMonitor.getOriginLocation() == null ||
                        distanceMonitor.check(event.location))) {
            distanceMonitor.setUpdateLocation(location, getUpdateDistance());
            updateLocation(location);
        }
    }

    @CallSuper
    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        // Cleared before super.onResume, so state changes are allowed again from this point.
        savedInstanceStateDone = false;
        isAnyRunning = true;
        toolbarTitle.getSearchTitle().clearFocus();
        super.onResume();

        // Unless search is open, any soft keyboard is hidden half a second after the screen
        // resumes.
        if ( ! searchExpanded() )
            getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                setKeyboardVisible(null, false);
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        // Marked as saved and not running before the base pause; an open drawer is closed so it is
        // shut when the screen returns.
        savedInstanceStateDone = true;
        isAnyRunning = false;
        super.onPause();
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes the current location the new origin, so the next forwarded update must pass the
     * monitor's check against it.
     */
    public void resetDistanceMonitor() {
        distanceMonitor.setUpdateLocation(location, getUpdateDistance());
    }

    /**
     * True if either fine or coarse location is missing; it returns false only when both are
     * granted.
     */
    public boolean locationPermissionRequired() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                RestaurantGuide.LOCATION_PERMISSION_REQUEST);
    }

    public abstract void updateLocation(Location location);

    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked, which is the fine location grant in the request made
        // by requestLocationPermission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                requestCode == RestaurantGuide.LOCATION_PERMISSION_REQUEST) {
            restartLocationService(true);
        }
    }

    private Menu toolbarMenu;

    /**
     * Final, so the built menu is always captured in toolbarMenu; the enable and visibility
     * helpers do nothing while that field is null.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean result = createMenu(menu);
        toolbarMenu = menu;
        return result;
    }

    // returns wanna use toolbar menu
    public abstract boolean createMenu(Menu menu);

    public void updateOfflineMenuItem() {
    }

    @CallSuper
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Items are greyed out while loading or while an error shows. With search open, the
        // visible items are also hidden.
        setMenuItemsEnabled( ! isPageLoading() && ! isErrorShowing() );
        if (searchExpanded())
            setPreviousMenuState(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item toggles: an open search is closed through the back path, and a closed
        // one is opened.
        switch (item.getItemId()) {
            case R.id.menu_search:
                if (searchExpanded())
                    onBackPressed();
                else
                    showSuggestSearch();
                return true;
            case android.R.id.home:
                // Home acts as the drawer toggle while the drawer indicator shows, and reports
                // unhandled if the drawer is disabled. Otherwise it runs the back path as up.
                if (mDrawerToggle != null && mDrawerToggle.isDrawerIndicatorEnabled())
                    return toggleDrawer();
                else
                    onBackPressed(true);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Home and dishes both bring MainActivity to the front, reordering an existing instance.
        // The extras say whether only meals are wanted and whether the request came from
        // MainActivity itself. Any other id goes to the subclass.
        closeDrawer();
        switch (menuItem.getItemId()) {
            case R.id.drawer_home:
            case R.id.drawer_dishes:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("MEALS_ONLY", menuItem.getItemId() == R.id.drawer_dishes);
                intent.putExtra("SELFINTENT", this instanceof MainActivity);
                startActivity(intent);
                return true;
            case R.id.drawer_wishlist:
                intent = new Intent(this, WishlistActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                return true;
            default:
                return drawerMenuItemSelect(menuItem.getItemId());
        }
    }

    // returns true if this is an item from drawer's menu
    protected abstract boolean drawerMenuItemSelect(int id);

    /**
     * A menu key press toggles an enabled drawer; the matching key release is then consumed here
     * so the toggle does not run a second time.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        int action = event.getAction();
        if (code == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_DOWN) {
            boolean toggle = toggleDrawer();
            if (toggle)
                return true;
        }
        if (code == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_UP
                && mDrawerLayout != null && mDrawerLayout.isEnabled())
            return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            boolean toggle = toggleDrawer();
            if (toggle)
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false without acting when the drawer is missing or disabled, so callers can fall
     * back to other handling.
     */
    public boolean toggleDrawer() {
        if (mDrawerLayout != null && mDrawerLayout.isEnabled()) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
                mDrawerLayout.closeDrawer(GravityCompat.START);
            else
                mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        } else return false;
    }

    public void closeDrawer() {
        if (mDrawerLayout != null && mDrawerLayout.isEnabled() && mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Rebuilds the drawer's wishlist title. For a non-empty wishlist the count is appended and
     * only the appended part is coloured: a title of 8 characters with 3 items becomes 12
     * characters, and the span covers characters 8 to 12.
     */
    public void updateWishlistItem() {
        if (mNavigationView != null) {
            MenuItem miWishlist = mNavigationView.getMenu().findItem(R.id.drawer_wishlist);
            String title = Utils.getString(R.string.wishlist);
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            if ( ! Wishlist.isEmpty() ) {
                ssb.append(String.format(" (%s)", Wishlist.getSize()));
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_red)),
                        title.length(), ssb.length(), 0 );
            }
            miWishlist.setTitle(ssb);
        }
    }

    /**
     * On API 26 and above the service is started only while an activity is running, because
     * background service starts are restricted there; older versions always start it.
     */
    protected void restartLocationService(boolean sendAnswer) {
        if (isAnyRunning || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent service = new Intent(this, FusedLocationService.class);
            service.putExtra("SEND_LOCATION", sendAnswer);
            startService(service);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWishlistUpdated(Wishlist.WishlistEvent event) {
        updateWishlistItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileModified(UserProfile.ProfileModifiedEvent event) { }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mDrawerLayout != null && mDrawerLayout.isEnabled()) {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                else
                    mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Each overload ends loading, fills the error panel, shows it and disables the menu items;
     * hideErrorMessage re-enables them.
     */
    public void showErrorMessage(String errorMessage, View.OnClickListener onReload) {
        setLoading(false);
        errorViewHolder.fill(errorMessage, onReload);
        errorViewHolder.getView().setVisibility(View.VISIBLE);
        setMenuItemsEnabled(false);
    }

    public void showErrorMessage(ProtocolError error, View.OnClickListener onReload) {
        setLoading(false);
        errorViewHolder.fill(error, onReload);
        errorViewHolder.getView().setVisibility(View.VISIBLE);
        setMenuItemsEnabled(false);
    }

    public void showErrorMessage(ProtocolError.Type errorType, CommonViewHolder.ReloadListener reloadListener) {
        setLoading(false);
        errorViewHolder.fill(errorType, reloadListener);
        errorViewHolder.getView().setVisibility(View.VISIBLE);
        setMenuItemsEnabled(false);
    }

    public void hideErrorMessage() {
        errorViewHolder.getView().setVisibility(View.GONE);
        setMenuItemsEnabled(true);
    }

    /**
     * State that updateTitleState applies: title is the plain title text, and subTitle becomes the
     * search field's hint.
     */
    private ToolbarMode toolbarMode = ToolbarMode.LOGO;
    private String title;
    private String subTitle;
    private ToolbarTitleViewHolder toolbarTitle;

    /**
     * While search is open only the fields are stored. hideSuggestSearch then resets the mode from
     * getPageToolbarMode, so a mode passed in during search is not applied.
     */
    public void setToolbarMode(ToolbarMode toolbarMode, String title, String subTitle) {
        this.toolbarMode = toolbarMode;
        this.title = title;
        this.subTitle = subTitle;
        if ( ! searchExpanded() )
            updateTitleState();
    }

    public ToolbarMode getCurrentToolbarMode() {
        return toolbarMode;
    }
    public abstract ToolbarMode getPageToolbarMode();

    /**
     * Ids of the menu items hidden when search opened, so that exactly those items become visible
     * again when it closes.
     */
    private Set<Integer> previousMenuState = new HashSet<>();

    /**
     * With false, records and hides every visible item except home. With true, shows only the
     * recorded items, hides the rest and then forgets the record. For example, if A is visible and
     * B hidden, hiding records {A}, and restoring shows A and keeps B hidden.
     */
    private void setPreviousMenuState(boolean toPrevious) {
        if ( toolbarMenu == null )
            return;
        if ( ! toPrevious )
            previousMenuState.clear();
        for (int i=0; i < toolbarMenu.size(); i++) {
            MenuItem item = toolbarMenu.getItem(i);
            if (item.getItemId() == android.R.id.home)
                continue;
            if (toPrevious)
                item.setVisible(previousMenuState.contains(item.getItemId()));
            else if (item.isVisible()) {
                item.setVisible(false);
                previousMenuState.add(item.getItemId());
            }
        }
        if ( toPrevious )
            previousMenuState.clear();
    }

    /**
     * Disabling puts a greyscale colour filter on each item's icon, and enabling clears it.
     */
    private void setMenuItemsEnabled(boolean enabled) {
        if ( toolbarMenu == null )
            return;
        for (int i=0; i < toolbarMenu.size(); i++) {
            MenuItem item = toolbarMenu.getItem(i);
            if ( item.getIcon() != null ) {
                item.getIcon().setColorFilter(enabled ? null : new ColorMatrixColorFilter(Utils.grayScale));
            }
            item.setEnabled(enabled);
        }
    }

    /**
     * Shows the view for the current mode, then gives the plain title its text, or gives the
     * search field its hint and click handler. LOGO needs nothing more.
     */
    private void updateTitleState() {
        toolbarTitle.setTitle(toolbarMode);
        switch (toolbarMode) {
            case PLAIN_TITLE:
                toolbarTitle.getPlainTitle().setText(title);
                break;
            case SEARCH_TITLE:
                if(title == null)
                    title = "";
                EditText search = toolbarTitle.getSearchTitle();
                search.setOnClickListener(v -> {
                    // A tap opens search only while the watcher reports no listener attached.
                    if (!searchTextWatcher.hasListener()) showSuggestSearch();
                });
                search.setHint(subTitle);
        }
    }

    /**
     * Always stores the requested state as the one to restore after search, even when search is
     * open and unlocking waits for it to close.
     */
    protected void setDrawerEnabled(boolean drawerEnabledState) {
        if ( ! drawerEnabledState )
            mDrawerLayout.closeDrawer(GravityCompat.START);
        // while search is expanded the drawer may only be locked, not unlocked
        if ( ! drawerEnabledState || ! searchExpanded() ) {
            mDrawerLayout.setEnabled(drawerEnabledState);
            if (drawerEnabledState)
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
            else
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        }
        this.preSearchDrawerLockState = drawerEnabledState;
    }

    /**
     * Named sub-states of the page, newest on top; pushToLocalStack skips names already present,
     * so search appears at most once.
     */
    private Stack<String> localStack = new Stack<>();

    public boolean searchExpanded() {
        return localStack.contains(SEARCH_LOCAL_STACK_NAME);
    }

    public void pushToLocalStack(String localName) {
        if ( ! localStack.contains(localName) ) {
            localStack.push(localName);
            updateHomeButtonState();
        }
    }

    /**
     * Removes the name wherever it sits in the stack, not only from the top. A null name is
     * ignored, and the home button state is not refreshed here.
     */
    public void removeFromLocalStack(String localName) {
        if ( localName != null )
            localStack.remove(localName);
    }

    /**
     * The drawer's enabled state to restore when search closes; it defaults to true.
     */
    private boolean preSearchDrawerLockState = true;

    public boolean onLocalBackPressed() { return false; }

    /**
     * Order of handling: pop the top local state and notify. Otherwise, on a non-main screen that
     * is its task's root, open MainActivity and finish, so back lands on the main screen.
     * Otherwise close an open drawer. Otherwise ask the subclass. False lets the framework back
     * run.
     */
    private boolean processBackPress(boolean asUp) {
        if ( ! localStack.empty() ) {
            String poppedName = localStack.pop();
            onLocalStackChanged(poppedName);
            updateHomeButtonState();
            return true;
        }
        if ( ! (this instanceof MainActivity) && isTaskRoot() ) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        return onLocalBackPressed();
    }

    /**
     * Receives the popped name; only search has teardown here.
     */
    public void onLocalStackChanged(String localName) {
        if (localName.equals(SEARCH_LOCAL_STACK_NAME))
            hideSuggestSearch();
    }

    /**
     * Final, so the keyboard is always hidden before the back path runs.
     */
    public final void onBackPressed(boolean asUp) {
        setKeyboardVisible(null, false);
        if ( ! processBackPress(asUp) )
            super.onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        setKeyboardVisible(null, false);
        if ( ! processBackPress(false) )
            super.onBackPressed();
    }

    /**
     * Shows the drawer icon only on MainActivity at its task root with no local state, or when the
     * task holds exactly two activities with SplashActivity at its base. Otherwise the up arrow
     * shows.
     */
    private void updateHomeButtonState() {
        if ( mDrawerToggle != null ) {
            boolean homeActivity =  localStack.empty() && isTaskRoot() && this instanceof MainActivity;
            mDrawerToggle.setDrawerIndicatorEnabled(homeActivity || hasActivityNextInBackStack(SplashActivity.class));
        }
    }

    /**
     * Checks only the top task. It is true when that task holds exactly two activities and its
     * base activity is of the given class; a missing activity manager gives false.
     */
    private <A extends Activity> boolean hasActivityNextInBackStack(Class<A> classTo) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return false;
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
        return !tasks.isEmpty() && tasks.get(0).numActivities == 2 &&
                tasks.get(0).baseActivity.getClassName().equals(classTo.getName());
    }

    public boolean isPageLoading() {
        return progressView != null && progressView.getVisibility() == View.VISIBLE;
    }

    public boolean isErrorShowing() {
        return errorViewHolder != null && errorViewHolder.getView().getVisibility() == View.VISIBLE;
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu re-apply the enabled state for the new
     * loading state. errorViewHolder must exist, which holds after onCreate.
     */
    @CallSuper
    public void setLoading(boolean loading) {
        if ( progressView != null )
            progressView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        errorViewHolder.setReloadEnabled( ! loading );
        supportInvalidateOptionsMenu();
    }

    /**
     * A null view falls back to the focused view. With nothing focused, the window token passed
     * for hiding is null.
     */
    public void setKeyboardVisible(View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        if (view == null)
            view = getCurrentFocus();
        IBinder windowToken = view != null ? view.getWindowToken() : null;
        if (visible)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        else
            imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public boolean getBottomLineVisible() {
        return true;
    }

    /**
     * Ignored while loading or when search is already open. The drawer's state is read before
     * setDrawerEnabled(false) overwrites preSearchDrawerLockState and is then written back, so
     * hideSuggestSearch restores the drawer as it was before search.
     */
    protected void showSuggestSearch() {
        if ( ! isPageLoading() && ! searchExpanded() ) {
            boolean drawerEnabled = mDrawerLayout.isEnabled();
            setDrawerEnabled(false);
            preSearchDrawerLockState = drawerEnabled;
            pushToLocalStack(SEARCH_LOCAL_STACK_NAME);
            toolbarMode = ToolbarMode.LOGO;
            updateTitleState();
            setPreviousMenuState(false);
            setUserLocationSelectListener(searchFragment);
            separator.setVisibility(View.INVISIBLE);
            getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
        }
    }

    /**
     * Reverses showSuggestSearch step by step. When reached through the back path the entry is
     * already popped, so the removal call matters only when this is called directly.
     */
    protected void hideSuggestSearch() {
        removeFromLocalStack(SEARCH_LOCAL_STACK_NAME);
        setDrawerEnabled(preSearchDrawerLockState);
        toolbarMode = getPageToolbarMode();
        updateTitleState();
        setPreviousMenuState(true);
        setUserLocationSelectListener(null);
        separator.setVisibility(getBottomLineVisible() ? View.VISIBLE : View.INVISIBLE);
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
    }

    protected View separator;
    private SearchSuggestFragment searchFragment;
    /**
     * Created without a listener and shared with updateTitleState's click handler, which checks
     * whether one is attached.
     */
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher(null, 2, 1000);

    /**
     * A null listener makes the field non-focusable again, so it only reacts to clicks; null text
     * becomes an empty string.
     */
    public void enableSearchField(SearchTextWatcher.TextListener searchListener, String oldText) {
        EditText search = toolbarTitle.getSearchTitle();
        search.setText(oldText == null ? "" : oldText);
        search.setFocusable(searchListener != null);
        search.setFocusableInTouchMode(searchListener != null);
        searchTextWatcher.setTextListener(searchListener);
    }

    public SearchRequest getSearchRequest() {
        return searchFragment != null ? searchFragment.getRequest() : null;
    }

    /**
     * The fields are filled by the generated binding class. On phones the search field is
     * stretched to full width at a fixed height.
     */
    protected class ToolbarTitleViewHolder {
        @BindView(R.id.toolbar_logo) protected View logo;
        @BindView(R.id.search_title) protected EditText search;
        @BindView(R.id.plain_title) protected TextView title;
        @BindView(R.id.offline_mode_title) protected TextView offlineTitle;

        private ToolbarTitleViewHolder(View view) {
            ButterKnife.bind(this, view);
            search.setTypeface(Utils.akrobatRegular);
            title.setTypeface(Utils.akrobatBold);
            offlineTitle.setTypeface(Utils.robotoRegular);
            if ( ! RestaurantGuide.isTablet() ) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) search.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen.search_height);
                params.width = Toolbar.LayoutParams.MATCH_PARENT;
                search.setLayoutParams(params);
            }
        }
        private EditText getSearchTitle() {
            return search;
        }
        private TextView getPlainTitle() {
            return title;
        }
        /**
         * Exactly one of the logo, the search field and the plain title is visible for a mode, and
         * the offline title is always hidden.
         */
        private void setTitle(ToolbarMode mode) {
            logo.setVisibility(mode == ToolbarMode.LOGO ? View.VISIBLE : View.GONE);
            search.setVisibility(mode == ToolbarMode.SEARCH_TITLE ? View.VISIBLE : View.GONE);
            title.setVisibility(mode == ToolbarMode.PLAIN_TITLE ? View.VISIBLE : View.GONE);
            offlineTitle.setVisibility(View.GONE);
        }
    }
}
