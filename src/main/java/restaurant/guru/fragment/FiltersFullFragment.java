/*
 * Shows a full filter panel with distance, open-now, price and collection ("sets") filters, each
 * drawn by a FilterAdapter kept in the base class's adapters map. onCreate builds the adapters,
 * onCreateView binds the views and attaches them, and updateFilters later fills each adapter's
 * items, selection and visibility from the current RestaurantFilterData, the server's Filters and
 * an optional Place. User input returns through onItemSelect, onItemDeselect, the day-time
 * picker's valueChanged and the distance slider listener. Each of these writes into the filter
 * data from filterProvider and then calls notifyFilterChanged. The slider maps linearly between
 * distanceMinValue and distanceMaxValue.
 */
package restaurant.guru.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import restaurant.guru.ORM.Cuisine;
import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.ORM.RestaurantFeatureType;
import restaurant.guru.ORM.RestaurantType;
import restaurant.guru.ORM.SetType;
import restaurant.guru.R;
import restaurant.guru.activity.FiltersActivity;
import restaurant.guru.adapter.FilterAdapter;
import restaurant.guru.adapter.FilterType;
import restaurant.guru.protocol.CollectionItem;
import restaurant.guru.protocol.Filters;
import restaurant.guru.protocol.Place;
import restaurant.guru.util.FilterHelper;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.StaticConstants;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.FilterView;

public class FiltersFullFragment extends BaseFilterFragment implements FilterAdapter.ActionListener, DayTimePickerFragment.DayTimePickerListener {
  @BindView(R.id.priceFilterTitle)      TextView priceFilterTitle;
  @BindView(R.id.distanceFilterTitle)   TextView distanceFilterTitle;
  @BindView(R.id.setsFilterTitle)       TextView setsFilterTitle;
  @BindView(R.id.distanceFilter)        FilterView distanceFilter;
  @BindView(R.id.distance_min)          TextView distanceMin;
  @BindView(R.id.distance_max)          TextView distanceMax;
  @BindView(R.id.distanceSlider)        SeekBar distanceSlider;
  @BindView(R.id.distanceSelector)      View distanceSelector;
  @BindView(R.id.openNowFilter)         FilterView openNowFilter;
  @BindView(R.id.priceFilter)           FilterView priceFilter;
  @BindView(R.id.setsFilter)            FilterView setsFilter;
  @BindView(R.id.showAllSets)           TextView showAllSets;

  private DayTimePickerFragment dayHourPicker;

  /**
   * Starts as FULL and is recomputed on every updateFilters call from the search request and mall
   * id.
   */
  private BaseFilterFragment.FiltersComposition composition = BaseFilterFragment.FiltersComposition.FULL;

  /**
   * distanceMinValue and distanceMaxValue are the slider's end points; distanceMinAvailableValue
   * is the smallest distance the server reports and becomes the slider's lower floor.
   */
  private int distanceMinValue, distanceMinAvailableValue, distanceMaxValue;

  public FiltersFullFragment() {
    distanceMinValue = StaticConstants.distances[0];
    distanceMinAvailableValue = StaticConstants.distances[0];// set real in `updateFilters()`
    // In offline mode the upper end is the fourth-from-last entry of the distances table instead
    // of the last, so the slider covers a shorter range.
    distanceMaxValue = StaticConstants.distances[
        OfflineMode.isInOfflineMode() ? StaticConstants.distances.length - 4 : StaticConstants.distances.length - 1];
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Only the price adapter gets items here; getAdapter builds the distance and open-now items
    // itself, and the set items arrive later in updateFilters.
    List<FilterAdapter.FilterItem> items = FilterHelper.getPriceItems(true);

    adapters.put(FilterType.Distance, getAdapter(FilterType.Distance, null));
    adapters.put(FilterType.OpenNow, getAdapter(FilterType.OpenNow, null));
    adapters.put(FilterType.Price, getAdapter(FilterType.Price, items));
    adapters.put(FilterType.Set, getAdapter(FilterType.Set, null));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.filters_fragment, container, false);
    ButterKnife.bind(this, view);

    priceFilterTitle.setTypeface(Utils.akrobatBold);
    distanceFilterTitle.setTypeface(Utils.akrobatBold);
    setsFilterTitle.setTypeface(Utils.akrobatBold);

    distanceMin.setTypeface(Utils.robotoRegular);
    distanceMax.setTypeface(Utils.robotoRegular);

    // The picker is a child fragment declared in the layout; updateFilters and the select handlers
    // use it without a null check.
    dayHourPicker = (DayTimePickerFragment) getChildFragmentManager().findFragmentById(R.id.dayHourPicker);

    distanceFilter.setAdapter(adapters.get(FilterType.Distance));
    priceFilter.setAdapter(adapters.get(FilterType.Price));
    openNowFilter.setAdapter(adapters.get(FilterType.OpenNow));
    setsFilter.setAdapter(adapters.get(FilterType.Set));

    if (showRatings != null) {
      showRatings.setOnClickListener(showRatingsListener);
    }

    showAllSets.setOnClickListener(showSetsListener);
    updateShowRatingsButton();

    return view;
  }

  public void setLoading(boolean loading) {
    // Allowed only when not loading and the set adapter holds at least one collection.
    showAllSets.setEnabled(!loading && adapters.get(FilterType.Set) != null && !adapters.get(FilterType.Set).isEmpty());
  }

  @Override
  public void updateFilters(boolean show, RestaurantFilterData filterData, Filters filters, Place place) {
    FilterAdapter.FilterItem item;

    // The ratings button is redrawn only when its visibility actually changes.
    if (ratingsVisible != show) {
      ratingsVisible = show;
      updateShowRatingsButton();
    }

    List<FilterAdapter.FilterItem> data = new ArrayList<>();

    // With a place the distance filter has two items, the radius item (id 0) and an in-city item
    // carrying the place id. Without a place the city filter is reset, which also keeps
    // setSelected below from dereferencing the null place.
    if (place != null) {
      item = new FilterAdapter.FilterItem(0, getString(R.string.distance), FilterType.Distance, R.drawable.sort_distance);
      item.setAlignment(filterData.cityId > 0 ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
      data.add(item);

      data.add(new FilterAdapter.FilterItem(place.id, place.name, FilterType.InCity, R.drawable.city));
    } else {
      filterData.cityId = 0;
      filterData.cityName = "";
      item = new FilterAdapter.FilterItem(0, getString(R.string.distance), FilterType.Distance, R.drawable.sort_distance);
      item.setAlignment(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      data.add(item);
    }
    adapters.get(FilterType.Distance).setData(data);
    adapters.get(FilterType.Distance).notifyDataSetChanged();
    adapters.get(FilterType.Distance).setSelected(filterData.cityId > 0 ? place.id : 0);

    // The radius slider panel is shown only when no city filter is active.
    distanceSelector.setVisibility(filterData.cityId == 0 ? View.VISIBLE : View.GONE);

    if (filterData.cityId == 0) {
      List<Integer> distancesIds = filters != null ? filters.getDistancesIds() : new ArrayList<>();
      // With no server distances, the slider's own end points stand in, so the sort and get(0)
      // below always have data.
      if (distancesIds.isEmpty()) {
        // set default values if user has not results and distances ids are empty
        distancesIds.add(distanceMinValue);
        distancesIds.add(distanceMaxValue);
      }

      // After sorting, index 0 is the smallest available distance; its progress becomes the
      // secondary progress that SeekBarProgressListener treats as a floor.
      Collections.sort(distancesIds);
      distanceMin.setText(Utils.formatDistance(distanceMinValue, false, true));
      distanceMax.setText(Utils.formatDistance(distanceMaxValue, false, true));
      distanceMinAvailableValue = distancesIds.get(0);
      // A positive user-selected radius wins over the automatically chosen one.
      int progressValue = distanceToProgress(filterData.userSelectedRadius > 0 ? filterData.userSelectedRadius : filterData.autoSelectedRadius);
      distanceSlider.setProgress(progressValue);
      distanceSlider.setSecondaryProgress(distanceToProgress(distanceMinAvailableValue));
    }

    distanceSlider.setEnabled(filterData.cityId == 0);
    // In city mode the slider is disabled and loses its listener, so dragging cannot change the
    // radius.
    distanceSlider.setOnSeekBarChangeListener(filterData.cityId == 0 ? new SeekBarProgressListener() : null);
    updateDistanceButtonText(distanceSlider.getProgress(), true);

    boolean shouldShowPicker = !filterData.openNow && filterData.isUsingDayTime();
    // isHidden() equal to shouldShowPicker means the current state is wrong, so a transaction runs
    // only when the picker must change.
    if (dayHourPicker.isHidden() == shouldShowPicker) {
      if (shouldShowPicker) {
        getChildFragmentManager().beginTransaction().show(dayHourPicker).commit();
      } else {
        getChildFragmentManager().beginTransaction().hide(dayHourPicker).commit();
      }
    }

    // Open now selects item 0; a day and time selects item 1 and pushes the stored values into the
    // picker. If neither applies, the selection is left as it is.
    if (filterData.openNow) {
      adapters.get(FilterType.OpenNow).setSelected(0);
    } else if (filterData.isUsingDayTime()) {
      adapters.get(FilterType.OpenNow).setSelected(1);
      dayHourPicker.setCurrentValues(filterData.open_day, filterData.open_hour, filterData.open_gap);
    }
    dayHourPicker.setListener(this);

    // Price availability is updated only when server filters exist, but the user's price selection
    // is always applied.
    if (filters != null) {
      adapters.get(FilterType.Price).setAvailableById(filters.getPriceIds());
    }
    adapters.get(FilterType.Price).setSelected(filterData.priceIds);

    boolean shouldShowSets = filters != null && filters.collections != null && filters.collections.length > 0;

    if (shouldShowSets) {
      // -1 and a null type mean no collection is checked; if several are checked, the last one
      // wins.
      int selectedId = -1;
      FilterType selectedType = null;

      List<FilterAdapter.FilterItem> items = new ArrayList<>();
      for (CollectionItem collectionItem : filters.collections) {
        FilterType type = FilterType.fromName(collectionItem.type);
        item = new FilterAdapter.FilterItem(collectionItem.id, collectionItem.description, type, 0);
        item.image = collectionItem.image;
        item.svgResId = collectionItem.svgResId;
        // Items without a server image take an icon from the DatabaseHelper cache for Types,
        // Cuisines, Set and Feature; features use their "yes" icon. Other types keep no image.
        if (item.image == null) {
          // simple cache to display type images instead of placeholders
          switch (type) {
            case Types:
              RestaurantType restaurantType = DatabaseHelper.getFromCache(RestaurantType.class, collectionItem.id);
              if (restaurantType != null) {
                item.image = restaurantType.getIcon();
                item.svgResId = restaurantType.getSvgIndex();
              }
              break;
            case Cuisines:
              Cuisine cuisine = DatabaseHelper.getFromCache(Cuisine.class, collectionItem.id);
              if (cuisine != null) {
                item.image = cuisine.getIcon();
                item.svgResId = cuisine.getSvgIndex();
              }
              break;
            case Set:
              SetType setType = DatabaseHelper.getFromCache(SetType.class, collectionItem.id);
              if (setType != null) {
                item.image = setType.getIcon();
                item.svgResId = setType.getSvgIndex();
              }
              break;
            case Feature:
              RestaurantFeatureType featureType = DatabaseHelper.getFromCache(RestaurantFeatureType.class, collectionItem.id);
              if (featureType != null) {
                item.image = featureType.getIconYes();
                item.svgResId = featureType.getSvgResIdYes();
              }
              break;
          }
        }

        items.add(item);
        if (collectionItem.checked) {
          selectedId = item.id;
          selectedType = item.type;
        }
      }
      adapters.get(FilterType.Set).setData(items);
      adapters.get(FilterType.Set).setSelected(Integer.valueOf(selectedId), selectedType);
    }

    setsFilterTitle.setVisibility(shouldShowSets ? View.VISIBLE : View.GONE);
    showAllSets.setVisibility(!OfflineMode.isInOfflineMode() && shouldShowSets ? View.VISIBLE : View.GONE);


    // A non-empty search request gives SEARCH; otherwise a positive mall id gives MALL; otherwise
    // FULL. SEARCH hides the open-now filter, and only FULL shows the distance widgets.
    composition = !TextUtils.isEmpty(filterData.searchRequest) ?
            BaseFilterFragment.FiltersComposition.SEARCH :
            filterData.mallId > 0 ?
                    BaseFilterFragment.FiltersComposition.MALL :
                    BaseFilterFragment.FiltersComposition.FULL;
    openNowFilter.setVisibility(composition == BaseFilterFragment.FiltersComposition.SEARCH ? View.GONE : View.VISIBLE);
    boolean distanceFilterVisible = composition == BaseFilterFragment.FiltersComposition.FULL;
    distanceFilter.setVisibility(distanceFilterVisible ? View.VISIBLE : View.GONE);
    // The slider, its labels and the title follow the distance filter's visibility.
    distanceSlider.setVisibility(distanceFilter.getVisibility());
    distanceMax.setVisibility(distanceFilter.getVisibility());
    distanceMin.setVisibility(distanceFilter.getVisibility());
    distanceFilterTitle.setVisibility(distanceFilter.getVisibility());
  }

  /**
   * Every adapter uses the large size and this fragment as its listener. Distance ignores the
   * passed items and gets two always-selected placeholders, radius (id 0) and an unnamed in-city
   * item (id 1). Open-now gets "open now" (id 0) and "opens at" (id 1), with icons only inside
   * FiltersActivity. Price is multiselect. Set starts with no items and shows icons on top.
   */
  private FilterAdapter getAdapter(FilterType type, List<FilterAdapter.FilterItem> items) {
    FilterAdapter.Params params = new FilterAdapter.Params(FilterAdapter.Size.Large);
    switch (type) {
      case Price:
        params.setFlags(FilterAdapter.Flags.MULTISELECT);
        break;
      case Distance:
        items = new ArrayList<>();
        params.setItemIcon(FilterAdapter.Icon.Left);
        params.setFlags(FilterAdapter.Flags.ALWAYSSELECT);
        FilterAdapter.FilterItem item = new FilterAdapter.FilterItem(0, getString(R.string.distance), FilterType.Distance,
            R.drawable.sort_distance);
        item.setAlignment(Gravity.CENTER);
        items.add(item);
        items.add(new FilterAdapter.FilterItem(1, "", FilterType.InCity, R.drawable.city));
        break;
      case OpenNow:
        items = new ArrayList<>();
        params.setItemIcon(FilterAdapter.Icon.Left);
        int openNowIcon = getActivity() instanceof FiltersActivity ? R.drawable.clock : 0;
        int openAtIcon = getActivity() instanceof FiltersActivity ? R.drawable.calendar : 0;
        items.add(new FilterAdapter.FilterItem(0, getString(R.string.open_now), type, openNowIcon));
        items.add(new FilterAdapter.FilterItem(1, Utils.getString(R.string.opens_at, "..."), type, openAtIcon));
        break;
      case Set:
        params.setItemIcon(FilterAdapter.Icon.Top);
        break;
    }
    return new FilterAdapter(getContext(), items, params, this);
  }

  @Override
  public void onItemSelect(FilterAdapter.FilterItem item) {
    if (item == null) {
      return;
    }

    RestaurantFilterData filterData = filterProvider.getFilterData();

    if (FilterType.isCollection(item.type)) {
      FilterHelper.clearFilterType(filterData, FilterType.Set, FilterType.Types, FilterType.Cuisines, FilterType.Meals);
    }

    FilterHelper.addFilterData(filterData, item);

    if (item.type == FilterType.InCity) {
      FilterHelper.clearFilterType(filterData, FilterType.Distance);
      FilterHelper.clearFilterType(filterData, FilterType.Sort);
    }

    switch (item.type) {
      case Distance:
        if (item.id == 0) {
          distanceSelector.setVisibility(View.VISIBLE);
          onItemSelect(new FilterAdapter.FilterItem(1000, null, FilterType.Distance, null));
          return;
        }
        break;
      case OpenNow:
        if (item.id == 1) {
          getChildFragmentManager().beginTransaction().show(dayHourPicker).commit();
          return;
        }
        break;
    }

    notifyFilterChanged(FilterType.isCollection(item.type) ? FilterType.Set : item.type);
  }

  @Override
  public void onItemDeselect(FilterAdapter.FilterItem item, boolean notify) {
    if (item == null) {
      return;
    }

    RestaurantFilterData filterData = filterProvider.getFilterData();

    if (FilterType.isCollection(item.type)) {
      FilterHelper.clearFilterType(filterData, FilterType.Types, FilterType.Cuisines, FilterType.Meals);
    }

    FilterHelper.removeFilterData(filterData, item.type, item.id);

    switch (item.type) {
      case Distance:
        if (item.id == 0) {
          distanceSelector.setVisibility(View.GONE);
          return;
        }
        break;
      case OpenNow:
        if (item.id == 1) {
          getChildFragmentManager().beginTransaction().hide(dayHourPicker).commit();
          valueChanged(-1, -1, -1);
          return;
        }
        break;
    }

    if (notify) {
      notifyFilterChanged(null);
    }
  }

  @Override
  public void valueChanged(int day, int hour, int gap) {
    RestaurantFilterData filterData = filterProvider.getFilterData();
    filterData.open_day = day;
    filterData.open_hour = hour;
    filterData.open_gap = gap;
    // The formatted opening text is stored only when isUsingDayTime reports a day and time;
    // otherwise it is emptied.
    filterData.opensAt = filterData.isUsingDayTime() ? dayHourPicker.getFormattedString() : "";

    notifyFilterChanged(FilterType.OpenNow);
  }

  private int updateDistanceButtonText(int progress, boolean updateUI) {
    // Checking the count first keeps isSelected(1) from being asked about an item that does not
    // exist.
    boolean meSelected = adapters.get(FilterType.Distance).getCount() > 1 && adapters.get(FilterType.Distance).isSelected(1);
    FilterAdapter.FilterItem item = (FilterAdapter.FilterItem) adapters.get(FilterType.Distance).getItem(0);

    // When the in-city item is selected, the label reads plain "distance" and 0 is returned.
    // Otherwise the progress is turned into a distance shown as a radius, and that distance is
    // returned to the slider listener.
    int distance = 0;
    if (meSelected) {
      item.name = Utils.getString(R.string.distance);
    } else {
      distance = progressToDistance(progress);
      item.name = Utils.capitalize(
          Utils.getString(R.string.in_radius_km, "", Utils.formatDistance(distance, false, false, true)));
    }
    if (updateUI) {
      adapters.get(FilterType.Distance).notifyDataSetChanged();
    }

    return distance;
  }

  /**
   * Maps distanceMaxValue to the slider's max and distanceMinValue to 0, clamped to that range.
   * Example with a max of 100 and a range of 500 to 10500: distance 5500 gives 100 +
   * 100*(5500-10500)/10000 = 100 - 50 = 50.
   */
  public int distanceToProgress(int distance) {
    int progress = distanceSlider.getMax() + distanceSlider.getMax() * (distance - distanceMaxValue) / (distanceMaxValue - distanceMinValue);
    if (progress > distanceSlider.getMax()) {
      progress = distanceSlider.getMax();
    }

    return progress < 0 ? 0 : progress;
  }

  /**
   * Inverse of distanceToProgress, then rounded down to a multiple of 100. Example with a max of
   * 100 and a range of 500 to 8000: progress 33 gives 8000 + (-67*7500)/100 = 8000 - 5025 = 2975,
   * and modulo 75 rounds it to 2900.
   */
  public int progressToDistance(int progress) {
    int distance = distanceMaxValue + (progress - distanceSlider.getMax()) * (distanceMaxValue - distanceMinValue) / distanceSlider.getMax();

    // make distance round value
    int modulo = distance % 100;

    return modulo > 0 ? (distance - modulo) : distance;
  }

  /**
   * Keeps the thumb at or above the secondary progress and reports the new radius once a drag
   * ends.
   */
  private class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Progress when the touch began, so a tap that does not move the thumb sends no change.
     */
    int startTouchProgress;
    /**
     * Last distance computed during the drag; it becomes the id of the Distance item sent on
     * release.
     */
    int distance;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (progress < seekBar.getSecondaryProgress()) {
        // setProgress fires onProgressChanged again with the floor value, and that call updates
        // the label.
        seekBar.setProgress(seekBar.getSecondaryProgress());
        distance = distanceMinAvailableValue;
      } else {
        distance = updateDistanceButtonText(progress, true);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      startTouchProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      if (startTouchProgress != seekBar.getProgress()) {
        FiltersFullFragment.this.onItemSelect(new FilterAdapter.FilterItem(distance, null, FilterType.Distance, null));
      }
    }
  }
}
