/*
 * Loads restaurants, either paged or after a start delay, using the ids, filter data, location,
 * map viewport and filter query set before the load. Each command receives all of these in
 * setupCommand. Each result overwrites the title, description, filters, sorting, sharing link,
 * distance and redirect. Dishes are the exception: they accumulate across collects until clearData
 * empties them, which loadFirstPage does.
 */
package restaurant.guru.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import restaurant.guru.Enums;
import restaurant.guru.command.CommandGetDataRestaurants;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Filters;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.SearchResponse;

public class RestaurantDataLoader extends PagerListLoader<Restaurant, CommandGetDataRestaurants>
{
    private String title;
    private String description;
    private String sharingUrl;
    private Filters filters;
    private Integer currentDistance;
    private String currentSorting;
    private List<SearchResponse.Dish> dishes = new ArrayList<>();
    private int dishesCount;
    private Recommendation redirect;

    private Collection<Long> ids;
    private BaseResponse.Viewport viewport;
    private double cellsize;
    private RestaurantFilterData filterData;
    private String filtersQuery;
    private String geo;


    /**
     * This constructor turns paging off and waits the given delay before each command.
     */
    public RestaurantDataLoader(Context context, long delay)
    {
        super(context, CommandGetDataRestaurants.class, delay);
    }

    public RestaurantDataLoader(Context context, boolean paging)
    {
        super(context, CommandGetDataRestaurants.class, paging);
    }

    public void setMapParameters(BaseResponse.Viewport viewport, double cellsize)
    {
        this.viewport = viewport;
        this.cellsize = cellsize;
    }

    public void setIds(Collection<Long> ids)
    {
        this.ids = ids;
    }

    public void setDataParams(RestaurantFilterData filterData, LocData locData)
    {
        this.filterData = filterData;
        // The location is formatted here, so later changes to locData are not seen until this
        // method is called again; locData is dereferenced and must be non-null.
        this.geo = locData.getGeoFormatted();
    }

    public void setFiltersQuery(String filtersQuery)
    {
        this.filtersQuery = filtersQuery;
    }

    public String getFiltersQuery()
    {
        return filtersQuery;
    }

    @Override
    protected void setupCommand(CommandGetDataRestaurants command)
    {
        // The parent sets the page; the other values are passed as they were last set, including
        // nulls.
        super.setupCommand(command);
        command.setIds(ids);
        command.setParams(filterData, geo);
        command.setViewport(viewport, cellsize);
        command.setFiltersQuery(filtersQuery);
    }

    @Override
    protected void collectData(CommandGetDataRestaurants command)
    {
        super.collectData(command);
        title = command.getTitle();
        filters = command.getFilters();
        description = command.getDescription();
        currentSorting = command.getCurrentSort();
        sharingUrl = command.getSharingUrl();
        currentDistance = command.getCurrentDistance();

        redirect = command.getRedirect();

        if ( command.getDishes() != null )
        {
            // Example: a first result with dishesCount 5 and a second with 3 leave dishesCount at
            // 8, with both dish lists joined.
            dishes.addAll(Arrays.asList(command.getDishes()));
            dishesCount += command.getDishesCount();
        }
    }

    @Override
    protected void clearData()
    {
        super.clearData();
        // Only filters and dishes are reset here; the other header fields keep their values until
        // the next result arrives.
        filters = null;
        dishes.clear();
        dishesCount = 0;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getSharingUrl()
    {
        return sharingUrl;
    }

    public Filters getFilters()
    {
        return filters;
    }

    public int getDistance()
    {
        // Returns 0 when no result has reported a distance.
        return currentDistance != null ? currentDistance : 0;
    }

    public String getSorting()
    {
        return currentSorting;
    }

    public List<SearchResponse.Dish> getDishes()
    {
        return dishes;
    }

    public int getDishesCount()
    {
        return dishesCount;
    }

    public Recommendation getRedirect()
    {
        return redirect;
    }

    public String getServiceSorting()
    {
        // The sorting name is tried first as a rating and then as an expert value, and the
        // matching constant's name is returned in lower case; the result is null if neither
        // matches.
        Enums.Rating rating = Enums.Rating.from(currentSorting);
        if ( rating != null )
            return rating.toString().toLowerCase();
        Enums.Expert expert = Enums.Expert.from(currentSorting);
        if ( expert != null )
            return expert.toString().toLowerCase();
        return null;
    }
}
