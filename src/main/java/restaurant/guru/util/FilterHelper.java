/*
 * Builds the sort and price option lists as FilterItem entries, and reads or edits a
 * RestaurantFilterData according to a chosen item's FilterType. Multi-choice types (types,
 * cuisines, meals and features) are collections that items add to and remove from, while other
 * types hold one value that a choice overwrites. Feature and Meals share the same mealIds map, so
 * changing either affects both. clearFilterType resets whole groups, and setRecommendationToFilter
 * uses it before applying a recommendation.
 */
package restaurant.guru.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import restaurant.guru.Enums;
import restaurant.guru.ORM.PriceScore;
import restaurant.guru.ORM.SortType;
import restaurant.guru.adapter.FilterAdapter;
import restaurant.guru.adapter.FilterAdapter.FilterItem;
import restaurant.guru.adapter.FilterType;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.protocol.Filters;
import restaurant.guru.protocol.Recommendation;

public class FilterHelper
{
    /**
     * Yields one entry per Enums.Sort value that FiltersData knows, in enum order. The first
     * constructor argument is the running count, so kept entries get 0, 1, 2 even when a value was
     * skipped.
     */
    public static List<FilterAdapter.FilterItem> getSortItems()
    {
        List<FilterAdapter.FilterItem> items = new ArrayList<>();

        for( Enums.Sort sort:Enums.Sort.values() )
        {
            SortType sortItemInfo = FiltersData.getSortType(sort.getId());
            if (sortItemInfo != null)
            {
                FilterAdapter.FilterItem filterItem = new FilterAdapter.FilterItem(items.size(), sortItemInfo.getSortTypeId(), sortItemInfo.getName(), FilterType.Sort, sort.getIcon());
                items.add(filterItem);
            }
        }
        return items;
    }

    /**
     * Orders items by the position of their name in defaultOrder, for example "distance" (1)
     * before "yelp" (5). Names not listed get the array length, 12, so they tie and, because
     * Collections.sort is stable, follow all listed names in their prior order.
     */
    static final private class SortirsComparator implements Comparator<FilterAdapter.FilterItem>
    {
        private static String[] defaultOrder = new String[]{ "overall", "distance", "smart_rating", "michelin", "tripadvisor", "yelp", "frommers", "zomato", "google", "zagat_overall", "foursquare", "facebook"};

        @Override
        public int compare(FilterItem lhs, FilterItem rhs)
        {
            Integer lhsIndex = defaultOrder.length;
            Integer rhsIndex = defaultOrder.length;
            // The loop stops once both names are found.
            for ( int i = 0; i < defaultOrder.length && ( lhsIndex >= defaultOrder.length || rhsIndex >= defaultOrder.length); ++i )
            {
                if( defaultOrder[i].equals(lhs.name) )
                {
                    lhsIndex = i;
                }
                if( defaultOrder[i].equals(rhs.name) )
                {
                    rhsIndex = i;
                }
            }
            return lhsIndex.compareTo(rhsIndex);
        }
    }

    /**
     * Joins the plain sort items with one rating-sort item per sort type. With a non-null filters,
     * a type is kept only when agencies has a positive count for its id; with null, all are kept.
     * Types with no Enums sort item are skipped, and the whole list is then ranked by
     * SortirsComparator.
     */
    public static List<FilterAdapter.FilterItem> getAllSortRatingItems(Filters filters)
    {
        List<FilterAdapter.FilterItem> items = new ArrayList<>();
        items.addAll(getSortItems());

        Collection<SortType> allSortTypes = FiltersData.getAllSortirs();

        for( SortType sortType:allSortTypes )
        {
            if( filters != null && ( !filters.agencies.containsKey(sortType.getSortTypeId()) || filters.agencies.get(sortType.getSortTypeId()) <= 0 ) )
                continue;

            Enums.SortItem sortRatingItem = Enums.getSortItem(sortType.getSortTypeId(), true);
            if( sortRatingItem != null )
            {
                FilterAdapter.FilterItem filterItem = new FilterAdapter.FilterItem(sortRatingItem.getMenuId(), sortRatingItem.getId(), sortType.getName(), FilterType.Sort, sortRatingItem.getIcon());
                items.add(filterItem);
            }
        }
        Collections.sort(items, new SortirsComparator());

        return items;
    }

    /**
     * Covers the price levels 1 to 4 that FiltersData has. The label is either a '$' string built
     * by Utils.repeat for the level or the price score's name, and it fills both the name and the
     * displayed name.
     */
    public static List<FilterAdapter.FilterItem> getPriceItems(boolean useDollars)
    {
        List<FilterAdapter.FilterItem> items = new ArrayList<>();

        for( int i = 1; i <= 4; ++i )
        {
            PriceScore priceScore = FiltersData.getPriceScore(i);
            if ( priceScore != null )
            {
                String name = useDollars ? Utils.repeat('$', i) : priceScore.getName();
                FilterAdapter.FilterItem filterItem = new FilterAdapter.FilterItem(priceScore.getPriceScoreId(), name, name, FilterType.Price, 0);
                items.add(filterItem);
            }
        }
        return items;
    }

    /**
     * Applies one chosen item, and null or unavailable items are ignored. Sort stores the item's
     * name rather than its id, and InCity and Custom take both name fields.
     */
    public static void addFilterData(RestaurantFilterData filter, FilterItem item)
    {
        if( filter == null || item == null || item.type == null || !item.available )
            return;

        switch (item.type)
        {
            case Types:
                filter.typeIds.add(item.id);
                break;
            case Cuisines:
                filter.cuisineIds.add(item.id);
                break;
            case Feature:
            case Meals:
                filter.mealIds.put( item.id, item.displayedName );
                break;
            case Price:
                filter.priceIds.add(item.id);
                break;
            case Distance:
                filter.userSelectedRadius = item.id;
                break;
            case OpenNow:
                // Item id 0 means open now and clears any chosen day, hour and gap to -1; another
                // id turns open now off and leaves those fields as they are.
                filter.openNow = (item.id == 0);
                if( filter.openNow )
                {
                    filter.open_gap = -1;
                    filter.open_hour = -1;
                    filter.open_day = -1;
                }
                break;
            case Sort:
                filter.sortId = item.name;
                break;
            case Set:
                filter.setId = item.id;
                break;
            case InCity:
                filter.cityId = item.id;
                filter.cityName = item.name;
                break;
            case Custom:
                filter.customType = item.name;
                filter.customTypeName = item.displayedName;
                break;
        }
    }

    /**
     * Undoes one choice. Single-value fields go back to 0, empty strings or null (Sort), not to
     * the defaults clearFilterType uses.
     */
    public static void removeFilterData(RestaurantFilterData filter, FilterType type, int id)
    {
        if( filter == null || type == null )
            return;

        switch (type)
        {
            case Types:
                // Boxing the id makes remove take the value, not an index, if the collection is a
                // List.
                filter.typeIds.remove(Integer.valueOf(id));
                break;
            case Cuisines:
                filter.cuisineIds.remove(Integer.valueOf(id));
                break;
            case Feature:
            case Meals:
                filter.mealIds.remove(Integer.valueOf(id));
                break;
            case Price:
                filter.priceIds.remove(Integer.valueOf(id));
                break;
            case Distance:
                filter.userSelectedRadius = 0;
                break;
            case OpenNow:
                // Id 0 only switches open now off and id 1 only clears the day-time fields; other
                // ids change nothing.
                if( id == 0 )
                {
                    filter.openNow = false;
                }
                if( id == 1 )
                {
                    filter.open_gap = -1;
                    filter.open_hour = -1;
                    filter.open_day = -1;
                }
                break;
            case Sort:
                filter.sortId = null;
                break;
            case Set:
                filter.setId = 0;
                break;
            case InCity:
                filter.cityId = 0;
                filter.cityName = "";
                break;
            case Custom:
                filter.customTypeName = "";
                filter.customType = "";
                break;
        }
    }

    /**
     * Reports whether a single-choice item is current. Multi-choice types and Sort always report
     * false, as do types with no case, such as InCity and Custom.
     */
    public static boolean isFilterSelected(RestaurantFilterData filter, FilterItem item)
    {
        if( filter == null || item == null || item.type == null )
            return false;

        switch (item.type)
        {
            case Types:
            case Cuisines:
            case Feature:
            case Meals:
                //select multiple
                return false;
            case Price:
                return filter.priceIds.contains(item.id);
            case Distance:
                return ( filter.userSelectedRadius == item.id );
            case OpenNow:
                if( item.id == 0 )
                {
                    return filter.openNow;
                }
                // using day of time as filter
                return filter.isUsingDayTime();
            case Sort:
                return false;
            case Set:
                return ( filter.setId == item.id );
        }
        return false;
    }

    /**
     * Resets whole groups, and null or no types is a no-op. Sort goes back to the Rating sort id
     * rather than null, unlike removeFilterData.
     */
    public static void clearFilterType(RestaurantFilterData filter, FilterType... types )
    {
        if( filter == null || types == null || types.length == 0 )
            return;

        for( FilterType type:types )
        {
            switch (type)
            {
                case Types:
                    filter.typeIds.clear();
                    break;
                case Cuisines:
                    filter.cuisineIds.clear();
                    break;
                case Feature:
                case Meals:
                    filter.mealIds.clear();
                    break;
                case Price:
                    filter.priceIds.clear();
                    break;
                case Distance:
                    filter.userSelectedRadius = 0;
                    break;
                case OpenNow:
                    filter.openNow = false;
                    filter.open_hour = -1;
                    filter.open_day = -1;
                    filter.open_gap = -1;
                    break;
                case Sort:
                    filter.sortId = Enums.Sort.Rating.getId();
                    break;
                case Set:
                    filter.setId = 0;
                    break;
                case InCity:
                    filter.cityId = 0;
                    filter.cityName = "";
                    break;
                case Custom:
                    filter.customTypeName = "";
                    filter.customType = "";
                    break;
            }
        }
    }

    /**
     * Replaces the content filters with a recommendation while keeping price, distance, open-time,
     * sort and city choices. Ids of 0 or below are ignored, and a meal wins over a set: with
     * mealId 5 and setId 7 only the meal is applied, and setId stays 0 from the clear.
     */
    public static void setRecommendationToFilter(Recommendation recommendation, RestaurantFilterData data)
    {
        if( recommendation == null || data == null )
            return;

        // Clearing Meals also clears Feature choices, since both use mealIds.
        clearFilterType(data, FilterType.Cuisines, FilterType.Types, FilterType.Meals, FilterType.Set, FilterType.Custom);

        if( recommendation.cuisineId > 0 )
        {
            data.cuisineIds.add(recommendation.cuisineId);
        }
        if( recommendation.typeId > 0 )
        {
            data.typeIds.add(recommendation.typeId);
        }
        if( recommendation.mealId > 0 || recommendation.setId > 0 )
        {
            if( recommendation.mealId > 0 )
            {
                data.mealIds.put(recommendation.mealId, recommendation.mealName);
            }
            else if( recommendation.setId > 0 )
            {
                data.setId = recommendation.setId;
            }
        }

        // The custom type is labelled with the recommendation's name field.
        if( !TextUtils.isEmpty(recommendation.customType) )
        {
            data.customType = recommendation.customType;
            data.customTypeName = recommendation.name;
        }
    }
}
