/*
 * Runs a dialog where the user picks restaurant filters from tabbed category lists or by text
 * search. Choosing a tab switches the category the set-list adapter shows. Selecting or
 * deselecting an item updates the shared filterData and tells the host activity, if it listens.
 * Typing hides the tabs and starts or restarts a search loader; its results replace the list only
 * if they still match the latest query. The views must exist before filter, setLoading,
 * setLoadingEnabled or updateFilters run, since these use bound views directly.
 */
package restaurant.guru.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import restaurant.guru.R;
import restaurant.guru.adapter.FilterAdapter;
import restaurant.guru.adapter.FilterType;
import restaurant.guru.adapter.SetListFilterAdapter;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.loader.BaseLoader;
import restaurant.guru.loader.LoaderID;
import restaurant.guru.loader.LoaderToken;
import restaurant.guru.loader.RestaurantDataLoader;
import restaurant.guru.protocol.Filters;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.util.FilterHelper;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CommonViewHolder;
import restaurant.guru.widgets.FilterView;

public class FiltersSetFragment extends DialogFragment implements
        FilterAdapter.ActionListener, View.OnClickListener {
    @BindView(R.id.search) EditText searchField;
    @BindView(R.id.setListTabs) FilterView setListTabs;
    @BindView(R.id.setList) ListView setList;
    @BindView(R.id.applyButton) Button apply;
    @BindView(R.id.loading_bar) ProgressBar loadingBar;
    /**
     * Selected filter ids, shared with the loader and the list adapter. They are seeded from the
     * activity's provider in onCreate and merged again each time the fragment is shown.
     */
    private RestaurantFilterData filterData = new RestaurantFilterData();
    private SetListFilterAdapter setListAdapter;
    private FilterAdapter tabAdapter;
    private CommonViewHolder.FiltersLoadingBarViewHolder loadingPanel;
    /**
     * loadingEnabled starts true, so the count panel shows unless a caller turns it off.
     * searchEnabled is kept so that a value set before the view exists can be applied in
     * onCreateView.
     */
    private boolean loadingEnabled = true, searchEnabled;
    /**
     * Restaurant count from the arguments. It is shown in the loading panel and changed only while
     * loading is enabled.
     */
    private int count;
    private View listFooterView;
    private View listHeaderView;
    /**
     * Passed to each new search loader. It stays null unless setLocation is called first.
     */
    private LocData location;
    private FilterAdapter.FilterProvider filterProvider;
    private Filters available;
    private FilterAdapter.FilterListener filterListener;
    private CommonViewHolder.ErrorMessageViewHolder errorViewHolder;
    /**
     * Latest search text. Loader results for any other query are dropped as stale.
     */
    private String lastQuery = "";

    private final TextWatcher searchTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int before, int count) { }

        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        public void afterTextChanged(Editable s) {
            filter(s.toString());
        }
    };

    /**
     * Creates the search loader from the current filterData, location and query, and applies only
     * results that belong to the search loader id.
     */
    private LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderToken<List<Restaurant>>>() {
        @Override
        public Loader<LoaderToken<List<Restaurant>>> onCreateLoader(int id, Bundle args) {
            RestaurantDataLoader loader = new RestaurantDataLoader(getContext(), 400);
            loader.setDataParams(getInternalFilterData(), location);
            loader.setMapParameters(null, 0);
            // On first init the query comes from the bundle built in filter. With no args or no
            // "q" key, lastQuery is used.
            loader.setFiltersQuery(args != null ? args.getString("q", lastQuery) : lastQuery);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderToken<List<Restaurant>>> loader, LoaderToken<List<Restaurant>> token) {
            int loaderId = loader.getId();
            if (loaderId == LoaderID.FILTERS_SEARCH.value()) {
                RestaurantDataLoader loader1 = (RestaurantDataLoader)loader;
                // Drops stale results. If the user typed "pi" and then "piz", a finished load for
                // "pi" no longer equals lastQuery and is ignored.
                if (!lastQuery.equals(loader1.getFiltersQuery())) {
                    return;
                }
                if (token.hasError()) {
                    showErrorMessage(token.getError());
                } else {
                    hideErrorMessage();
                    // Tokens can arrive while loading is still in progress, so the bar follows
                    // each token until it completes.
                    loadingBar.setVisibility(token.getLoading() ? View.VISIBLE : View.GONE);
                    if (token.complete() && setListAdapter != null) {
                        setList.scrollTo(0, 0);
                        // setFilteredData returns the number of matches. Zero or less means the
                        // query matched nothing, and a message is shown in place of the list.
                        int c = setListAdapter.setFilteredData(loader1.getFilters());
                        if (c <= 0) {
                            showNothingFoundErrorMessage();
                        }
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderToken<List<Restaurant>>> loader) {  }
    };

    /**
     * Turns a tab selection into a category switch through updateSetAdapter. Tab deselection is
     * ignored.
     */
    private final FilterAdapter.ActionListener tabListener = new FilterAdapter.ActionListener() {
        @Override
        public void onItemSelect(FilterAdapter.FilterItem item) {
            updateSetAdapter(item.id);
        }

        @Override
        public void onItemDeselect(FilterAdapter.FilterItem item, boolean byUser) { }
    };

    public RestaurantFilterData getInternalFilterData() {
        return filterData;
    }

    /**
     * When shown again, pulls the activity's current filter data into filterData. It then redraws
     * the selected tab's list so its checked items match.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (filterProvider != null) {
                filterData.append(filterProvider.getFilterData());
            }
            updateSetAdapter(tabAdapter.getSelected().id);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof FilterAdapter.FilterProvider) {
            filterProvider = (FilterAdapter.FilterProvider) getActivity();
            filterData.append(filterProvider.getFilterData());
        }
        if (getActivity() instanceof FilterAdapter.FilterListener) {
            filterListener = (FilterAdapter.FilterListener) getActivity();
        }
        if (getArguments() != null) {
            // Missing keys give a count of 0 and null available filters.
            count = getArguments().getInt("RESTAURANT_COUNT");
            available = getArguments().getParcelable("AVAILABLE_FILTERS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filters_set_fragment, container, false);
        ButterKnife.bind(this, view);
        loadingPanel = new CommonViewHolder.FiltersLoadingBarViewHolder(view.findViewById(R.id.loadingBarPanel));
        loadingPanel.setLoading(false);
        loadingPanel.setCount(count);
        // Has an effect only while loading is enabled, so count is not overwritten when loading is
        // off.
        updateCount(count);
        searchField.addTextChangedListener(searchTextWatcher);
        // Reapplies flags that may have been set before the view existed. setLoadingEnabled also
        // rebuilds the list header and footer, so setListTabs and apply must already be bound.
        setLoadingEnabled(loadingEnabled);
        setFilterEnabled(searchEnabled);
        tabAdapter = SetListFilterAdapter.getTabAdapter(getContext(), 0, tabListener);
        setListTabs.setAdapter(tabAdapter);
        setListAdapter = new SetListFilterAdapter(getContext(), available, this);
        // The list starts on types, which matches tab id 0 in updateSetAdapter.
        setListAdapter.setSelected(filterData.typeIds);
        setList.setAdapter(setListAdapter);
        apply.setOnClickListener(this);
        loadingBar.setVisibility(View.GONE);
        errorViewHolder = new CommonViewHolder.ErrorMessageViewHolder(view.findViewById(R.id.error_layout));
        hideErrorMessage();
        // Resizes the footer once the apply button has a measured height. It is removed again in
        // onDestroyView.
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener is detached before the view is torn down. getView is checked because it can
        // be null here.
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog's content is set, so the title bar
        // is dropped here.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart. It is sized to full height, with width fitted to the
        // content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Maps a tab id to a filter category and reselects that category's ids from filterData. An id
     * outside 0 to 3 leaves the adapter as it was but still scrolls to the top.
     */
    private void updateSetAdapter(int id) {
        switch (id) {
            case 0:
                setListAdapter.setFilterType(FilterType.Types);
                setListAdapter.setSelected(filterData.typeIds);
                break;
            case 1:
                setListAdapter.setFilterType(FilterType.Cuisines);
                setListAdapter.setSelected(filterData.cuisineIds);
                break;
            case 2:
                setListAdapter.setFilterType(FilterType.Meals);
                setListAdapter.setSelected(filterData.mealIds);
                break;
            case 3:
                setListAdapter.setFilterType(FilterType.Feature);
                setListAdapter.setSelected(filterData.mealIds);
                break;
        }
        setList.scrollTo(0, 0);
    }

    public void updateFilters(Filters data) {
        setListAdapter.setData(data);
    }

    /**
     * Ignored while loading is disabled, so count keeps its earlier value.
     */
    public void updateCount(int count) {
        if (loadingEnabled) {
            this.count = count;
            loadingPanel.setCount(count);
        }
    }

    public void setLoading(boolean loading) {
        if (loadingEnabled) {
            loadingPanel.setLoading(loading);
        }
    }

    /**
     * Stores the flag so onCreateView can apply it if the field is not bound yet. When disabled,
     * the field is hidden and takes no layout space.
     */
    public void setFilterEnabled(boolean enabled) {
        this.searchEnabled = enabled;
        if (searchField != null) {
            searchField.setEnabled(enabled);
            searchField.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setLocation(LocData location) {
        this.location = location;
    }

    /**
     * Uses loadingPanel and the bound views directly, so it requires the view to have been
     * created.
     */
    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
        loadingPanel.setVisible(enabled);
        setupListPaddings();
    }

    /**
     * Sets the gap between tabs and list. With loading enabled the tabs get a bottom margin of one
     * page margin. With loading disabled and tabs visible, a blank header of that height is added
     * instead. Old header and footer views are removed first, so repeated calls never stack them.
     * The footer makes room for the apply button plus two margins: a 16px margin and a 48px button
     * give 80px. Before the button is measured its height counts as 0, and the layout listener
     * corrects it later.
     */
    private void setupListPaddings() {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)setListTabs.getLayoutParams();
        p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, loadingEnabled ? getResources().getDimensionPixelSize(R.dimen.default_page_margin) : 0);
        setListTabs.setLayoutParams(p);
        if (listHeaderView != null) {
            setList.removeHeaderView(listHeaderView);
            listHeaderView = null;
        }
        if (listFooterView != null) {
            setList.removeFooterView(listFooterView);
            listFooterView = null;
        }
        if (!loadingEnabled && setListTabs.getVisibility() == View.VISIBLE) {
            listHeaderView = new View(getContext());
            listHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_page_margin)));
            setList.addHeaderView(listHeaderView);
        }
        listFooterView = new View(getContext());
        listFooterView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_page_margin) * 2 + apply.getMeasuredHeight()));
        setList.addFooterView(listFooterView);
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass. It resets the footer only when the button is measured and
            // the height differs, because setLayoutParams asks for another layout.
            if (listFooterView != null && apply.getMeasuredHeight() > 0) {
                int listHeight = getResources().getDimensionPixelSize(R.dimen.default_page_margin) * 2 + apply.getMeasuredHeight();
                AbsListView.LayoutParams p = (AbsListView.LayoutParams)listFooterView.getLayoutParams();
                if (p.height != listHeight) {
                    p.height = listHeight;
                    listFooterView.setLayoutParams(p);
                }
            }
        }
    };

    /**
     * Runs on each text change. A non-empty query hides the tabs and shows the progress bar. It
     * then either starts the loader with the query in its bundle or, if the loader exists, sets
     * the new query and forces a reload. An empty query shows the tabs, hides the error, resets
     * the loader and clears the filtered results.
     */
    public void filter(String query) {
        lastQuery = query;
        setListTabs.setVisibility(!TextUtils.isEmpty(query) && query.length() != 0 ? View.GONE : View.VISIBLE);
        // Spacing depends on tab visibility, so it is recomputed after the toggle.
        setupListPaddings();
        if (query.length() > 0) {
            loadingBar.setVisibility(View.VISIBLE);
            RestaurantDataLoader loader = getLoader();
            if (loader == null) {
                Bundle params = new Bundle();
                params.putString("q", query);
                getLoaderManager().initLoader(LoaderID.FILTERS_SEARCH.value(), params, loaderCallbacks);
            } else {
                loader.setFiltersQuery(query);
                loader.needRefresh();
                loader.forceLoad();
            }
        } else {
            loadingBar.setVisibility(View.GONE);
            hideErrorMessage();
            RestaurantDataLoader loader = getLoader();
            if (loader != null) {
                loader.reset();
            }
            setListAdapter.setFilteredData(null);
        }
    }

    /**
     * Both error states hide the apply button and the progress bar. hideErrorMessage brings the
     * button back.
     */
    private void showErrorMessage(ProtocolError.Type error) {
        loadingBar.setVisibility(View.GONE);
        errorViewHolder.fill(error, reloadListener);
        errorViewHolder.getView().setVisibility(View.VISIBLE);
        apply.setVisibility(View.GONE);
    }

    private void showNothingFoundErrorMessage() {
        loadingBar.setVisibility(View.GONE);
        // A null listener means the nothing-found message offers no retry.
        errorViewHolder.fill(Utils.getString(R.string.no_matches_for_query, lastQuery), null);
        errorViewHolder.getView().setVisibility(View.VISIBLE);
        apply.setVisibility(View.GONE);
    }

    /**
     * Retry reruns the search for the last query.
     */
    private final View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filter(lastQuery);
        }
    };

    private void hideErrorMessage() {
        errorViewHolder.getView().setVisibility(View.GONE);
        apply.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemSelect(FilterAdapter.FilterItem item) {
        FilterHelper.addFilterData(filterData, item);
        notifyFilterChanged(item.type);
    }

    @Override
    public void onItemDeselect(FilterAdapter.FilterItem item, boolean byUser) {
        FilterHelper.removeFilterData(filterData, item.type, item.getId());
        notifyFilterChanged(item.type);
    }

    private void notifyFilterChanged(FilterType type) {
        if (filterListener != null) {
            filterListener.applyFilters(type);
        }
    }

    @Override
    public void onClick(View v) {
        if (filterListener != null) {
            filterListener.closeFilters(true);
        }
    }

    public void clearAllFilters() {
        setListAdapter.clear();
    }

    /**
     * Returns null until filter has initialized the search loader. The cast assumes the loader
     * under this id is the RestaurantDataLoader built in onCreateLoader.
     */
    private RestaurantDataLoader getLoader() {
        return (RestaurantDataLoader) ((BaseLoader)getLoaderManager().getLoader(LoaderID.FILTERS_SEARCH.value()));
    }


}
