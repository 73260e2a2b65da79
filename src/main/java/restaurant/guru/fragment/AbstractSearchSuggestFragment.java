/*
 * Runs a two-field search screen: the "what" field searches restaurants and dishes, and the
 * "where" field picks the location those searches use. Focus changes and the text watcher update
 * the shared SearchRequest and currentMode, then call searchSuggest. searchSuggest either shows
 * built-in location items or sends the request to the SuggestsLoader, and loaderCallbacks push the
 * results into the SearchSuggestAdapter. A tap on an item comes back through onItemSelected, which
 * opens a list or restaurant page, or stores the chosen place and returns focus to the what field.
 * onHiddenChanged switches the focus listeners on or off as the screen is shown or hidden, and the
 * request is kept across instance-state saves.
 */
package restaurant.guru.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import restaurant.guru.ORM.RecentPlace;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.activity.AbstractBaseActivity;
import restaurant.guru.activity.BaseActivity;
import restaurant.guru.activity.ListActivity;
import restaurant.guru.activity.MainActivity;
import restaurant.guru.activity.RestaurantPageActivity;
import restaurant.guru.adapter.SearchSuggestAdapter;
import restaurant.guru.command.CommandGetSuggests.SEARCH_MODE;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.command.SearchRequest;
import restaurant.guru.loader.LoaderID;
import restaurant.guru.loader.LoaderToken;
import restaurant.guru.loader.SuggestsLoader;
import restaurant.guru.loader.SuggestsLoader.SearchResult;
import restaurant.guru.protocol.ListItem;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.SearchResponse.WorldSuggest;
import restaurant.guru.util.SearchTextWatcher;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder.ErrorMessageViewHolder;

public abstract class AbstractSearchSuggestFragment extends Fragment implements
        SearchSuggestAdapter.SearchSelectListener, AbstractBaseActivity.UserLocationSelectListener {

    @BindView(R.id.search_fields_layout) LinearLayout searchLayout;
    @BindView(R.id.what_field) EditText whatField;
    @BindView(R.id.where_field) EditText whereField;
    @BindView(R.id.search_suggest_list) ListView suggestList;
    @BindView(R.id.search_button) View searchButton;
    @BindView(R.id.search_text) TextView searchText;
    @BindView(R.id.loading_panel) FrameLayout loadingPanel;

    InputMethodManager ims = null;

    protected SearchSuggestAdapter adapter;

    /**
     * Shared state: the query and location typed or picked here feed the loader and the intents,
     * and onSaveInstanceState stores this object.
     */
    protected SearchRequest request = new SearchRequest();
    protected ListItem currentLocItem = new ListItem();
    protected ListItem pointOnMapItem = new ListItem();
    /**
     * PLACES while the where field has focus, RESTAURANTS otherwise; searchSuggest and the text
     * watcher branch on it.
     */
    protected SEARCH_MODE currentMode = SEARCH_MODE.RESTAURANTS;

    private ErrorMessageViewHolder errorViewHolder;

    /**
     * The two fields sit side by side only on a tablet in landscape and are stacked in every other
     * case; onCreateView and onConfigurationChanged call this.
     */
    public void updateSearchFieldsLayout() {
        searchLayout.setOrientation(
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                        RestaurantGuide.isTablet()
                        ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL
        );
    }

    /**
     * Returns null when the fragment is detached or no loader exists yet under SEARCH_SUGGEST;
     * callers then create one with initLoader. The cast assumes only a SuggestsLoader is
     * registered under that id.
     */
    protected SuggestsLoader getLoader() {
        if (getActivity() != null) {
            return (SuggestsLoader) getActivity()
                    .getSupportLoaderManager()
                    .<LoaderToken<SearchResult>>getLoader(LoaderID.SEARCH_SUGGEST.value());
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSearchFieldsLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one used in onSaveInstanceState, so the chosen location and
            // query survive recreation.
            request = savedInstanceState.getParcelable("REQUEST");
        }
        ims = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // These ids are the markers onItemSelected checks to start location selection.
        currentLocItem.id = AbstractBaseActivity.CURRENT_LOCATION_ITEM_ID;
        currentLocItem.name = Utils.getString(R.string.current_location);
        currentLocItem.imageId = R.drawable.suggest_location;
        pointOnMapItem.id = AbstractBaseActivity.POINT_ON_MAP_ITEM_ID;
        pointOnMapItem.name = Utils.getString(R.string.location_on_map);
        pointOnMapItem.imageId = R.drawable.suggest_map;
        adapter = new SearchSuggestAdapter(getContext(), this);
        adapter.setDishExpandListener(dishExpandListener);
        // The watcher and both focus listeners start disabled so focus and text set while the view
        // is built trigger no search; a focus listener turns itself back on after skipping one
        // event, and onHiddenChanged(false) also enables them.
        textWatcher.setEnabled(false);
        whatFocusListener.enabled = false;
        whereFocusListener.enabled = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard, clears focus and flags the loader before the loader is destroyed.
        onHiddenChanged(true);
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().destroyLoader(LoaderID.SEARCH_SUGGEST.value());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("REQUEST", request);
        // Only a fragment that was on screen asks onStart to redo its shown-state setup after a
        // restore.
        if (isVisible()) {
            outState.putBoolean("LOAD_ON_CREATE", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_suggest_fragment, container, false);
        ButterKnife.bind(this, root);
        whatField.setOnEditorActionListener(editorKeyListener);
        whereField.setOnEditorActionListener(editorKeyListener);
        whatField.setOnFocusChangeListener(whatFocusListener);
        whereField.setOnFocusChangeListener(whereFocusListener);
        whatField.addTextChangedListener(textWatcher);
        // While the where field has focus, any non-empty text is wiped at once, so locations are
        // chosen from the list, not typed. The nested setText runs this watcher again with empty
        // text, which ends the recursion.
        whereField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (whereField.hasFocus() && !TextUtils.isEmpty(s)) {
                    whereField.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (whereField.hasFocus() && !TextUtils.isEmpty(s)) {
                    whereField.setText("");
                }
            }
        });
        suggestList.setAdapter(adapter);
        // Returning false keeps normal scrolling and item clicks working after the keyboard is
        // hidden on touch-down.
        suggestList.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setKeyboardVisible(suggestList, false);
            }

            return false;
        });
        searchButton.setOnClickListener(searchClickListener);
        errorViewHolder = new ErrorMessageViewHolder(root.findViewById(R.id.error_layout));

        // The button stays hidden until updateSearchButtonState finds text in the what field.
        searchButton.setVisibility(View.INVISIBLE);
        loadingPanel.setVisibility(View.INVISIBLE);

        loadOnCreate = savedInstanceState != null && savedInstanceState.getBoolean("LOAD_ON_CREATE");

        updateSearchFieldsLayout();
        suggestList.setDivider(null);
        return root;
    }

    private boolean loadOnCreate;

    @Override
    public void onStart() {
        super.onStart();
        // The flag is used once, so later starts, such as returning from another activity, do not
        // refocus the fields.
        if (loadOnCreate) onHiddenChanged(false);
        loadOnCreate = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        whatFocusListener.enabled = !hidden;
        whereFocusListener.enabled = !hidden;
        if (!hidden) {
            // Showing the screen always starts in restaurant mode. The location name is written
            // with the watcher off, and focusing the what field fires whatFocusListener, which
            // runs the first search.
            this.currentMode = SEARCH_MODE.RESTAURANTS;
            setText(whereField, request.getLocationName(getContext()), false);
            whatField.requestFocus();
        } else {
            // Being hidden disables both focus listeners, so clearFocus below does not make
            // whereFocusListener pick a place.
            SuggestsLoader loader = getLoader();
            if (loader != null) loader.needRefresh();
            setKeyboardVisible(whatField, false);
            whatField.clearFocus();
            whereField.clearFocus();
        }
    }

    /**
     * The keyboard opens on every focus gain, whatever enabled says. enabled suppresses only the
     * next processFocusChanged call and is then reset to true, so setting it false skips exactly
     * one focus event on that field.
     */
    abstract class TextFocusListener implements
            android.view.View.OnFocusChangeListener {
        boolean enabled = true;
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                setKeyboardVisible(v, true);
            }

            if (enabled) {
                processFocusChanged(hasFocus);
            }
            enabled = true;
        }

        abstract void processFocusChanged(boolean hasFocus);
    }

    private final TextFocusListener whatFocusListener =
            new TextFocusListener() {
                @Override
                void processFocusChanged(boolean hasFocus) {
                    // Gaining focus re-enables the watcher so typing keeps searching, and searches
                    // at once with the text already in the field.
                    if (hasFocus) {
                        textWatcher.setEnabled(true);
                        currentMode = SEARCH_MODE.RESTAURANTS;
                        request.setQuery(whatField.getText().toString());
                        searchSuggest();
                    }
                }
            };

    private final TextFocusListener whereFocusListener =
            new TextFocusListener() {
                @Override
                void processFocusChanged(boolean hasFocus) {
                    // The field is emptied and the query set to null, so searchSuggest shows the
                    // default location items instead of querying the loader.
                    if (hasFocus) {
                        textWatcher.setEnabled(true);
                        currentMode = SEARCH_MODE.PLACES;
                        setText(whereField, null, true);
                        request.setQuery(null);
                        searchSuggest();
                    } else if (!whereField.getText().toString()
                            .equals(request.getLocationName(getContext()))) {
                        if (!selectFirstPlaceOrCity()) {
                            setText(whereField, request.getLocationName(getContext()), false);
                        }
                    }
                }
            };

    /**
     * The watcher is switched before the text is set, so a programmatic change searches only when
     * enableWatcher is true, and the watcher stays in that state afterwards.
     */
    private void setText(TextView textView, CharSequence text, boolean enableWatcher) {
        textWatcher.setEnabled(enableWatcher);
        textView.setText(text);
    }

    /**
     * The callback posts to the UI thread because it touches views and the request. In PLACES mode
     * any non-empty text is thrown away and the query cleared, so typed text becomes the query
     * only in RESTAURANTS mode or when it is empty.
     */
    private final SearchTextWatcher textWatcher = new SearchTextWatcher(s -> {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (currentMode == SEARCH_MODE.PLACES
                        && !TextUtils.isEmpty(s)) {
                    whereField.setText("");
                    request.setQuery("");
                } else {
                    request.setQuery(s);
                }
                searchSuggest();
            });
        }
    }, 2, 1000L);

    private final View.OnClickListener searchClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty query does nothing. Suggestions close first, so the back navigation
                    // finishes before ListActivity opens.
                    if (!TextUtils.isEmpty(request.getQuery()))
                    {
                        closeSuggests(true);
                        Intent intent = new Intent(getContext(), ListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("SEARCH_REQUEST", request.getQuery());
                        LocData city = StoredData.get(getContext()).getUserLocation();
                        LocData filterCity = request.getLocationData(getContext());
                        // Default city means the filter location is a city and the user's stored
                        // location has that same city id. In that case the stored location is sent
                        // with CITY_REQUIRED true; otherwise the filter location is sent with
                        // false.
                        boolean isDefaultCity = filterCity.hasLocationType(Place.Type.CITY, true) &&
                                city.hasLocationType(Place.Type.CITY, filterCity.getLocationId(Place.Type.CITY));
                        intent.putExtra("CITY", (Parcelable) (isDefaultCity ? city : filterCity));
                        intent.putExtra("CITY_REQUIRED", isDefaultCity);
                        startActivity(intent);
                    }
                }
            };

    private final View.OnClickListener dishExpandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passing false leaves the update-lists flag as it is while the screen closes.
            closeSuggests(false);
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("MEALS_ONLY", true);
            // Tells MainActivity whether it is the activity that already hosts this fragment.
            intent.putExtra("SELFINTENT", getActivity() instanceof MainActivity);
            startActivity(intent);
        }
    };

    private final View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry from the error view: creates the loader if it is gone, otherwise reloads
            // without update, so the last mode and request are used again.
            SuggestsLoader loader = getLoader();
            if (loader == null) {
                getActivity().getSupportLoaderManager().initLoader(
                        LoaderID.SEARCH_SUGGEST.value(), null, loaderCallbacks);
            } else {
                loader.needRefresh();
                loader.forceLoad();
            }
        }
    };

    private final TextView.OnEditorActionListener editorKeyListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The where field consumes every editor action, so its IME key does nothing. In the
            // what field only the Search action runs the search button; other actions return false
            // for default handling.
            if (v.getId() == R.id.where_field) return true;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchClickListener.onClick(null);
            } else {
                return false;
            }
            return true;
        }
    };

    private void updateSearchButtonState() {
        if (getView() != null) {
            // With "pizza" typed, the label reads the request's button text followed by 'pizza'.
            // Hiding here uses GONE, while onCreateView starts the button as INVISIBLE.
            boolean visible = (whatField.length() > 0);
            if (visible) {
                searchText.setText(String.format("%1$s '%2$s'",
                        request.getSearchButtonText(), whatField.getText()));
            }
            searchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Selects the first city or place suggestion, if there is one.
     */
    private boolean selectFirstPlaceOrCity() {
        // Returns false when there is no adapter or nothing of those two types to select at
        // position 0.
        return adapter != null && adapter.selectItem(0, SearchSuggestAdapter.DataType.CITY, SearchSuggestAdapter.DataType.PLACE);
    }

    private void showErrorMessage(ProtocolError.Type errorType) {
        // The spinner is hidden so the error is not shown under it; the error's retry action goes
        // to reloadListener.
        loadingPanel.setVisibility(View.INVISIBLE);
        errorViewHolder.fill(errorType, reloadListener);
        errorViewHolder.getView().setVisibility(View.VISIBLE);
    }

    protected void hideErrorMessage() {
        errorViewHolder.getView().setVisibility(View.GONE);
    }

    private void setKeyboardVisible(View view, boolean visible) {
        // Does nothing without a view or an input manager. Hiding uses the view's window token, so
        // any view in the window will do.
        if (view == null || ims == null) return;
        if (visible) {
            ims.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            ims.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Default items from a previous call are cleared first, so only PLACES mode with an empty
     * query shows them.
     */
    protected void searchSuggest() {
        adapter.clearDefaultItems();
        switch (currentMode) {
            case RESTAURANTS:
                break;
            case PLACES:
                // Empty place query: no load runs. The list shows current location, point on map,
                // the stored city and mall, plus recent items, with error, spinner and empty view
                // hidden. The early return also skips updateSearchButtonState.
                if(TextUtils.isEmpty(request.getQuery())) {

                    LocData userLoc = StoredData.get(getContext()).getUserLocation();
                    adapter.setDefaultItems(
                            currentLocItem, pointOnMapItem, userLoc.getCity(), userLoc.getMall());

                    SuggestsLoader loader = getLoader();
                    if (loader != null) {
                        loader.needRefresh();
                    }
                    hideErrorMessage();
                    adapter.setFullMode(SearchSuggestAdapter.DataType.RECENT);
                    adapter.setShowEmptyView(false);
                    adapter.notifyDataSetChanged();
                    loadingPanel.setVisibility(View.INVISIBLE);
                    return;
                }
                break;
            default:
                break;
        }
        adapter.setFullMode(null);
        SuggestsLoader loader = getLoader();

        // A new loader reads the mode and request in onCreateLoader; an existing one is updated
        // with them and forced to reload.
        if (loader == null) {
            getActivity().getSupportLoaderManager().initLoader(
                    LoaderID.SEARCH_SUGGEST.value(), null, loaderCallbacks);
        } else {
            loader.needRefresh();
            loader.update(currentMode, request);
            loader.forceLoad();
        }
        updateSearchButtonState();
    }

    private final LoaderCallbacks<LoaderToken<SearchResult>> loaderCallbacks
            = new LoaderCallbacks<LoaderToken<SearchResult>>() {
        @Override
        public Loader<LoaderToken<SearchResult>> onCreateLoader(int loaderID, Bundle params) {
            SuggestsLoader loader = new SuggestsLoader(getContext());
            // The loader copies the mode and request current at creation; searchSuggest calls
            // update for later changes.
            loader.update(currentMode, request);
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        @Override
        public void onLoadFinished(Loader<LoaderToken<SearchResult>> loader,
                                   LoaderToken<SearchResult> token) {
            if (loader.getId() == LoaderID.SEARCH_SUGGEST.value()) {
                SuggestsLoader suggestsLoader = (SuggestsLoader) loader;
                // The spinner shows only while the token is still loading and nothing usable has
                // arrived.
                boolean hasData = token.getData() != null && !token.getData().isEmpty(false);
                loadingPanel.setVisibility(token.getLoading() && !hasData ? View.VISIBLE : View.INVISIBLE);
                if (token.hasError()) {
                    showErrorMessage(token.getError());
                } else {
                    hideErrorMessage();
                    if (token.getData() != null && adapter != null) {
                        adapter.setData(token.getData(), request.getQuery());
                        // The empty view appears only once the loader reports all data received
                        // and the result is empty.
                        adapter.setShowEmptyView(suggestsLoader.allDataReceived() &&
                                token.getData().isEmpty(true));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    @Override
    public void onItemSelected(ListItem item) {
        // A null item is ignored. A WorldSuggest is routed by its isRestaurant, isCity, isMall and
        // isOther flags rather than by its class.
        if(item == null) return;

        WorldSuggest suggest = null;
        if(item instanceof WorldSuggest) {
            suggest = (WorldSuggest)item;
        }

        // A recommendation resets the filters, then opens the list with the same default-city rule
        // as the search button.
        if (item instanceof Recommendation) {
            closeSuggests(true);
            StoredData.clearFilterData(getContext());
            Intent intent = new Intent(getContext(), ListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("RECOMMENDATION", (Parcelable) item);
            //set city if it is the same default city
            LocData city = StoredData.get(getContext()).getUserLocation();
            LocData filterCity = request.getLocationData(getContext());
            boolean isDefaultCity = filterCity.hasLocationType(Place.Type.CITY, true) &&
                    city.hasLocationType(Place.Type.CITY, filterCity.getLocationId(Place.Type.CITY));
            intent.putExtra("CITY", (Parcelable) (isDefaultCity ? city : filterCity));
            intent.putExtra("CITY_REQUIRED", isDefaultCity);
            startActivity(intent);
        } else if (item instanceof Restaurant ||
                (suggest != null && suggest.isRestaurant())) {
            closeSuggests(true);
            Intent intent = new Intent(getContext(), RestaurantPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("RESTAURANT_ID", item.getId());
            startActivity(intent);
        } else if (item instanceof Place ||
                (suggest != null && (suggest.isCity() || suggest.isMall() || suggest.isOther()))) {
            // A WorldSuggest is unwrapped to its Place. The place becomes the request's city and
            // the stored location, filters are cleared and lists flagged for update, and only
            // cities go into recent places.
            Place place = suggest != null ? suggest.getPlace() : (Place) item;
            request.setLocalCity(place);
            StoredData.setSelectedLocation(getContext(), place);
            StoredData.clearFilterData(getContext());
            StoredData.setUpdateLists(getContext(), true);
            if (place.isCity()) {
                RecentPlace.addPlace(place);
            }
            setText(whereField, place.name, false);
            // If the what field lacks focus, focusing it fires whatFocusListener, which searches;
            // if it already has focus no focus event fires, so the query is cleared and the search
            // run here.
            if (!whatField.hasFocus()) {
                whatField.requestFocus();
            } else {
                whatField.setText(null);
                request.setQuery(null);
                searchSuggest();
            }
            updateSearchButtonState();
        }

        // The marker items set up in onCreate are checked after the type branches. Only a
        // BaseActivity host can start location selection, with selectOnMap choosing the map over
        // the current position.
        final boolean selectOnMap = item.getId() == AbstractBaseActivity.POINT_ON_MAP_ITEM_ID;
        final boolean selectCurrent = item.getId() == AbstractBaseActivity.CURRENT_LOCATION_ITEM_ID;

        if(getActivity() != null && getActivity() instanceof BaseActivity
                && (selectCurrent || selectOnMap)) {
            ((BaseActivity) getActivity()).selectUserCurrentLocation(selectOnMap);
        }
    }

    /**
     *  clear suggests and perform back action if possible
     */
    private void closeSuggests(boolean processUpdateLists) {
        // Destroying the loader stops further results for this search, and the what field is
        // cleared without triggering a search. The update-lists flag is saved, set false during
        // onBackPressed when processUpdateLists is true, then restored, so only code reading it
        // during the back press sees the change.
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().destroyLoader(
                    LoaderID.SEARCH_SUGGEST.value());
            setText(whatField, null, false);
            boolean updateLists = StoredData.get(getContext()).needUpdateLists();
            if(processUpdateLists) {
                StoredData.setUpdateLists(getContext(), false);
            }
            getActivity().onBackPressed();
            StoredData.setUpdateLists(getContext(),updateLists);
        }
    }

    @Override
    public void locationSelected() {
        // Clearing the local city makes getLocationName fall back to the stored user location just
        // set by the activity.
        request.setLocalCity(null);
        setText(whereField, request.getLocationName(getContext()), false);
        whatField.requestFocus();
        updateSearchButtonState();
    }

    /**
     * Returns the live request object the fragment keeps editing.
     */
    public SearchRequest getRequest() {
        return request;
    }
}
