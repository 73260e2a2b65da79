package restaurant.guru.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import restaurant.guru.R;
import restaurant.guru.protocol.Filters;
import restaurant.guru.protocol.MealFilterItem;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.Utils;

/**
 * Multi-select list of one set of filters: restaurant types, cuisines, meals or features, taken
 * from the available filters. While a search is shown (setFilteredData), it lists the matches of
 * all four sets instead. Items with no restaurants are shown unavailable.
 */
public class SetListFilterAdapter extends FilterAdapter {

    private Filters available;
    private Filters filtered;
    private FilterType filterType = FilterType.Types;

    public SetListFilterAdapter(Context context, Filters available, ActionListener listener) {
        super(context, null, new Params(null, Size.Large, Icon.None, Flags.MULTISELECT), listener);
        this.available = available;
        update(false);
    }

    /**
     * Tabs over the four sets, ids 0 to 3 for types, cuisines, meals and features; one tab is
     * always selected.
     */
    public static FilterAdapter getTabAdapter(Context context, int selectedId, ActionListener listener) {
        List<FilterItem> tabs = new ArrayList<>();
        tabs.add(new FilterItem(0, Utils.getString(R.string.types), FilterType.Types, 0));
        tabs.add(new FilterItem(1, Utils.getString(R.string.cuisines), FilterType.Cuisines, 0));
        tabs.add(new FilterItem(2, Utils.getString(R.string.dishes), FilterType.Meals, 0));
        tabs.add(new FilterItem(3, Utils.getString(R.string.features), FilterType.Feature, 0));
        FilterAdapter adapter = new FilterAdapter(context, tabs, new Params(null, Size.Small, Icon.None, Flags.ALWAYSSELECT), listener);
        adapter.setSelected(selectedId);
        return adapter;
    }

    /**
     * Shows another set; its selection is dropped, the caller sets the new one.
     */
    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
        update(false);
    }

    public void setData(Filters available) {
        this.available = available;
        update(true);
    }

    /**
     * Search results replace the list until null brings the current set back. Selected items stay
     * selected where the new list holds them. Returns the number of items shown.
     */
    public int setFilteredData(Filters filtered) {
        this.filtered = filtered;
        update(true);
        return data.size();
    }

    private void update(boolean keepSelection) {
        List<FilterItem> items = new ArrayList<>();
        if (filtered != null) {
            addItems(items, filtered, FilterType.Types);
            addItems(items, filtered, FilterType.Cuisines);
            addItems(items, filtered, FilterType.Meals);
            addItems(items, filtered, FilterType.Feature);
        } else if (available != null) {
            addItems(items, available, filterType);
        }

        List<FilterItem> oldSelected = new ArrayList<>(selected);
        selected.clear();
        if (keepSelection) {
            for (FilterItem item : items) {
                for (FilterItem old : oldSelected) {
                    if (old.type == item.type && old.id == item.id)
                        selected.add(item);
                }
            }
        }
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    private static void addItems(List<FilterItem> items, Filters filters, FilterType type) {
        switch (type) {
            case Types:
                addItems(items, filters.types, type);
                break;
            case Cuisines:
                addItems(items, filters.cuisines, type);
                break;
            case Meals:
                addItems(items, filters.meals, type);
                break;
            case Feature:
                addItems(items, filters.features, type);
                break;
        }
    }

    /**
     * Map values are restaurant counts; names come from the stored filter names and ids without a
     * name are left out. Sorted by name.
     */
    private static void addItems(List<FilterItem> items, Map<Integer, ?> counts, FilterType type) {
        if (counts == null)
            return;
        List<FilterItem> result = new ArrayList<>();
        for (Map.Entry<Integer, ?> entry : counts.entrySet()) {
            String name = type == FilterType.Types ? FiltersData.getRestaurantTypeName(entry.getKey()) : FiltersData.getCuisineName(entry.getKey());
            if (TextUtils.isEmpty(name))
                continue;
            FilterItem item = new FilterItem(entry.getKey(), name, type, 0);
            item.available = entry.getValue() != null && Integer.parseInt(entry.getValue().toString()) > 0;
            result.add(item);
        }
        Collections.sort(result, new FilterItemNameComparator());
        items.addAll(result);
    }

    /**
     * Meals and features keep the server's order.
     */
    private static void addItems(List<FilterItem> items, MealFilterItem[] meals, FilterType type) {
        if (meals == null)
            return;
        for (MealFilterItem meal : meals) {
            if (meal == null || TextUtils.isEmpty(meal.name))
                continue;
            FilterItem item = new FilterItem(meal.id, meal.name, type, 0);
            item.available = meal.count > 0;
            items.add(item);
        }
    }
}
