/*
 * Shows a horizontal strip of quick filters for restaurant lists (sort, distance, open now, price
 * and an in-city toggle) and turns taps on them into changes of the shared filter data. onCreate
 * builds one FilterAdapter per filter kind into the inherited adapters map, and onCreateView
 * attaches each adapter to its FilterView. updateFilters later pushes the current selections,
 * availability and visibility into those adapters and views. Selections come back through
 * onItemSelect and onItemDeselect, which edit the filter data and call notifyFilterChanged, while
 * onExpand scrolls the strip so an opened filter fits on screen.
 */
package restaurant.guru.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import restaurant.guru.R;
import restaurant.guru.adapter.FilterAdapter;
import restaurant.guru.adapter.FilterAdapter.FilterItem;
import restaurant.guru.adapter.FilterAdapter.Icon;
import restaurant.guru.adapter.FilterAdapter.Params;
import restaurant.guru.adapter.FilterType;
import restaurant.guru.protocol.Filters;
import restaurant.guru.protocol.Place;
import restaurant.guru.util.FilterHelper;
import restaurant.guru.util.StaticConstants;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.FilterView;

public class FiltersShortFragment extends BaseFilterFragment
        implements FilterAdapter.ActionListener, FilterView.OnExpandListener {

    @BindView(R.id.sortFilter)
    FilterView sortFilter;

    @BindView(R.id.incityFilter)
    FilterView incityFilter;

    @BindView(R.id.distanceFilter)
    FilterView distanceFilter;

    @BindView(R.id.openNowFilter)
    FilterView openNowFilter;

    @BindView(R.id.priceFilter)
    FilterView priceFilter;

    @BindView(R.id.clearButton)
    TextView clearButton;

    @BindView(R.id.filtersScroll)
    HorizontalScrollView filtersScrollView;

    /**
     * Resets every kind of filter at once. Adapters are looked up for all FilterType values, but
     * onCreate creates only some kinds, hence the null check. The stored filter data is then
     * cleared, and listeners are notified with no single type.
     */
    private final View.OnClickListener clearClickListener = v -> {
        for (FilterType type : FilterType.values()) {
            FilterAdapter adapter = adapters.get(type);
            if (adapter != null)
                adapter.clear();
        }

        StoredData.clearFilterData(getContext());
        notifyFilterChanged(null);
    };

    /**
     * Adapters are built here rather than in onCreateView so they exist before any view asks for
     * them and outlive re-creation of the view; onCreateView reads them back from the map by type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<FilterItem> sortItems = FilterHelper.getSortItems();

        List<FilterItem> distanceItems = new ArrayList<>();
        // Each distance becomes an item whose id is the distance value itself, so the Distance
        // selection and availability set in updateFilters match items by that number.
        for (int distance : StaticConstants.distances) {
            distanceItems.add(new FilterItem(distance, Utils.formatDistance(distance, false, true),
                    FilterType.Distance, 0));
        }

        List<FilterItem> priceItems = FilterHelper.getPriceItems(true);

        adapters.put(FilterType.Sort, getAdapter(FilterType.Sort, sortItems));
        adapters.put(FilterType.Distance, getAdapter(FilterType.Distance, distanceItems));
        // The toggle kinds pass null items because getAdapter returns a toggle adapter for them
        // and never reads the list.
        adapters.put(FilterType.OpenNow, getAdapter(FilterType.OpenNow, null));
        adapters.put(FilterType.Price, getAdapter(FilterType.Price, priceItems));
        adapters.put(FilterType.InCity, getAdapter(FilterType.InCity, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.filters_short, container, false);
        ButterKnife.bind(this, rootView);

        showRatings.setOnClickListener(showRatingsListener);
        clearButton.setOnClickListener(clearClickListener);

        sortFilter.setAdapter(adapters.get(FilterType.Sort));
        sortFilter.setOnExpandListener(this);

        distanceFilter.setAdapter(adapters.get(FilterType.Distance));
        distanceFilter.setOnExpandListener(this);

        priceFilter.setAdapter(adapters.get(FilterType.Price));
        priceFilter.setOnExpandListener(this);

        openNowFilter.setAdapter(adapters.get(FilterType.OpenNow));
        openNowFilter.setOnExpandListener(this);

        incityFilter.setAdapter(adapters.get(FilterType.InCity));
        // The in-city toggle starts hidden; updateFilters shows it only once a city is known.
        incityFilter.setVisibility(View.GONE);
        incityFilter.setOnExpandListener(this);

        updateShowRatingsButton();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * When city is null, the passed filterData is changed in place to drop any city choice.
     */
    @Override
    public void updateFilters(boolean ratingsVisible, RestaurantFilterData filterData, Filters filters, @Nullable Place city) {
        if (this.ratingsVisible != ratingsVisible) {
            this.ratingsVisible = ratingsVisible;
            updateShowRatingsButton();
        }

        if (city != null) {
            adapters.get(FilterType.InCity).setToggle(city.id, city.name);
            adapters.get(FilterType.InCity).setSelected(filterData.cityId > 0);
        } else {
            filterData.cityId = 0;
            filterData.cityName = "";
        }

        adapters.get(FilterType.OpenNow).setSelected(filterData.openNow);

        adapters.get(FilterType.Sort).setSelected(filterData.sortId);
        adapters.get(FilterType.Price).setSelected(filterData.priceIds);
        // The user's radius wins when it is positive; otherwise the automatic one is shown. For
        // example, user 0 and auto 1000 select the 1000 item.
        adapters.get(FilterType.Distance).setSelected(filterData.userSelectedRadius > 0 ? filterData.userSelectedRadius : filterData.autoSelectedRadius);

        // With no filters object, the earlier availability of price and distance items is kept.
        if (filters != null) {
            adapters.get(FilterType.Price).setAvailableById(filters.getPriceIds());
            adapters.get(FilterType.Distance).setAvailableById(filters.getDistancesIds());
        }

        FiltersComposition composition;
        // Search text takes precedence over a mall, so with both set the composition is SEARCH.
        if (!TextUtils.isEmpty(filterData.searchRequest))
            composition = FiltersComposition.SEARCH;
        else if (filterData.mallId > 0)
            composition = FiltersComposition.MALL;
        else
            composition = FiltersComposition.FULL;

        // SEARCH hides sort, distance, open now and in-city. MALL keeps only sort among these.
        // FULL shows all of them, with in-city only when a city is given. Price visibility is not
        // changed here.
        sortFilter.setVisibility(composition == FiltersComposition.SEARCH ? View.GONE : View.VISIBLE);
        incityFilter.setVisibility(city != null && composition == FiltersComposition.FULL ? View.VISIBLE : View.GONE);
        distanceFilter.setVisibility(composition == FiltersComposition.FULL ? View.VISIBLE : View.GONE);
        openNowFilter.setVisibility(composition != FiltersComposition.FULL ? View.GONE : View.VISIBLE);
    }

    /**
     * Only filter kinds whose adapter exists are touched. addFilterData runs first so that
     * isUsingDistanceSort below already sees a sort item that was just picked.
     */
    @Override
    public void onItemSelect(FilterItem item) {
        if (item == null)
            return;

        Set<FilterType> removeCandidates = EnumSet.of(item.type);

        RestaurantFilterData filterData = filterProvider.getFilterData();
        FilterHelper.addFilterData(filterData, item);

        // Choosing the city toggle drops the distance choice from both its adapter and the data,
        // and also resets the sort, so in-city and distance narrowing do not apply together.
        if (item.type == FilterType.InCity) {
            removeCandidates.add(FilterType.Distance);
            adapters.get(FilterType.Distance).clear();
            FilterHelper.clearFilterType(filterData, FilterType.Distance);
            FilterHelper.clearFilterType(filterData, FilterType.Sort);
        }

        // Picking a distance, or any selection made while a distance-based sort is active, turns
        // the in-city toggle off in both adapter and data.
        if (item.type == FilterType.Distance || filterData.isUsingDistanceSort()) {
            removeCandidates.add(FilterType.InCity);
            adapters.get(FilterType.InCity).clear();
            FilterHelper.clearFilterType(filterData, FilterType.InCity);
        }

        notifyFilterChanged(item.type);
    }

    @Override
    public void onItemDeselect(FilterItem item, boolean sendRequest) {
        if (item == null)
            return;

        RestaurantFilterData filterData = StoredData.get(getContext()).getFilterData();
        FilterHelper.removeFilterData(filterData, item.type, item.id);
        notifyFilterChanged(item.type);
    }

    @Override
    public void onExpand(View anchorView) {
        int scrollX = filtersScrollView.getScrollX();
        int offset = anchorView.getLeft() - scrollX;
        if (offset > 0) {
            if (anchorView.getWidth() + offset > filtersScrollView.getWidth()) {
                int delta = Math.min(offset, anchorView.getWidth() + offset - filtersScrollView.getWidth());
                filtersScrollView.smoothScrollTo(scrollX + delta, filtersScrollView.getScrollY());
            }
        }
    }

    /**
     * Every adapter is Large. Sort and distance always keep a selection, price allows several, and
     * distance and price are titled and expandable. Open now and in-city skip params and return
     * toggle adapters directly; the in-city one has an empty label until updateFilters sets the
     * city.
     */
    private FilterAdapter getAdapter(FilterType type, List<FilterItem> items) {
        Params params = new Params(FilterAdapter.Size.Large);

        switch (type) {
            case Sort:
                params.setItemIcon(Icon.Left);
                params.setFlags(FilterAdapter.Flags.ALWAYSSELECT | FilterAdapter.Flags.COMPACT);
                break;

            case Distance:
                params.setTitle(getString(R.string.distance));
                params.setFlags(FilterAdapter.Flags.EXPANDABLE | FilterAdapter.Flags.ALWAYSSELECT);
                break;

            case Price:
                params.setTitle(getString(R.string.price));
                params.setFlags(FilterAdapter.Flags.EXPANDABLE | FilterAdapter.Flags.MULTISELECT);
                break;

            case OpenNow:
                return FilterAdapter.getToggleAdapter(getContext(), Utils.getString(R.string.open_now), type, FilterAdapter.Size.Large, Icon.Left, this);

            case InCity:
                return FilterAdapter.getToggleAdapter(getContext(), R.drawable.city, "", type, FilterAdapter.Size.Large, Icon.Left, this);
        }

        return new FilterAdapter(getContext(), items, params, this);
    }
}
