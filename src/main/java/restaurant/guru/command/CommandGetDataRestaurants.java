/*
 * Builds a restaurant list request from a viewport, an id list, filter data, a geo string and a
 * raw filter query, then sends it through places() and appends each response's restaurants to the
 * inherited data list. Callers set the parameters before the command runs, and createCall reads
 * them at send time. After a response, the getters expose its title, description, sorting,
 * distance, filters, dishes, redirect, sharing link and pager.
 */
package restaurant.guru.command;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;

import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Filters;
import restaurant.guru.protocol.Pager;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.RestaurantsListResponse;
import restaurant.guru.protocol.SearchResponse;
import restaurant.guru.util.Utils;

import retrofit2.Call;

public class CommandGetDataRestaurants extends BaseListGetterCommand<Restaurant, RestaurantsListResponse> {

    /**
     * Each request field stays null until a setter fills it, and createCall passes all of them to
     * places() unchanged.
     */
    private String ids;
    private String types;
    private String cuisines;
    private String sortid;
    private String prices;
    private String meals;
    private Integer radius;
    private Integer openNow;
    private Integer openDay;
    private Integer openHour;
    private Integer openGap;
    private Integer setId;
    private String geo;
    private Integer cellsize;
    private String viewport;
    private Integer cityId;
    private Integer mallId;
    private String customType;
    private String searchRequest;
    private String filtersQuery;

    /**
     * A null viewport clears both viewport and cellsize. Otherwise zoom is rounded to the nearest
     * int for cellsize, e.g. zoom 13.6 gives 14 and 13.4 gives 13.
     */
    public void setViewport(BaseResponse.Viewport viewport, double zoom)
    {
        boolean set = viewport != null;
        this.viewport = set ? viewport.toString() : null;
        this.cellsize = set ? (int)Math.round(zoom) : null;
    }

    /**
     * Ids go to Utils.join with a comma separator, and a null collection clears the id filter.
     */
    public void setIds(Collection<Long> ids) {
        this.ids = ids != null ? Utils.join(",",ids) : null;
    }

    /**
     * A null filterData keeps the earlier filter fields and replaces only geo. Set, city and mall
     * ids of 0 or less become null, and openNow false becomes null rather than 0, so only active
     * filters carry a value.
     */
    public void setParams(RestaurantFilterData filterData, String geo)
    {
        if (filterData != null)
        {
            this.types = filterData.types();
            this.cuisines = filterData.cuisines();
            this.meals = filterData.meals();
            this.prices = filterData.prices();
            this.setId = filterData.setId > 0? filterData.setId:null;
            this.sortid = filterData.sort();
            this.openNow = filterData.openNow? 1 : null;
            this.radius = filterData.radius();
            this.openDay = filterData.openDay();
            this.openHour = filterData.openHour();
            this.openGap = filterData.openGap();
            this.cityId = filterData.cityId > 0? filterData.cityId : null;
            this.mallId = filterData.mallId > 0? filterData.mallId: null;
            this.customType = filterData.customType();
            this.searchRequest = filterData.getSearchRequest();
        }
        this.geo = geo;
    }

    public void setFiltersQuery(String query)
    {
        // A null or empty query is stored as null.
        this.filtersQuery = TextUtils.isEmpty(query)? null: query;
    }

    @Override
    Call<RestaurantsListResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        // With paging on, PERPAGE items of page max(1, page) are requested, e.g. page 0 asks for
        // page 1. With paging off, one item of page 1 is requested.
        return protocol.places(appId, deviceId, locale, ids, geo, viewport, cellsize, cityId, mallId,
                usePaging? PERPAGE : 1, usePaging? Math.max(1, page) : 1,
                "w200", customType, types, cuisines, meals, prices, sortid, radius, openNow, openDay, openHour, openGap, setId, searchRequest, filtersQuery);
    }

    @Override
    boolean processResponse(RestaurantsListResponse response, ProtocolError error) {
        // Restaurants are appended rather than replacing data, so the items of earlier processed
        // responses remain.
        if (response.restaurants != null)
            Collections.addAll(data, response.restaurants);
        return true;
    }

    public CommandGetDataRestaurants(ICommand callback) {
        super(callback);
    }

    /**
     * These getters read the last response and fall back to an empty string, 0 or null when no
     * response has been received.
     */
    public String getTitle()
    {
        return getResponseData() != null? getResponseData().title : "";
    }
    public String getDescription()
    {
        return getResponseData() != null? getResponseData().description : "";
    }
    public String getCurrentSort()
    {return getResponseData() != null? getResponseData().currentSorting: "";}

    /**
     * An empty or missing sharing URL comes back as null, unlike the string getters above, which
     * return an empty string.
     */
    public String getSharingUrl() {
        return getResponseData() != null && !TextUtils.isEmpty(getResponseData().sharingUrl) ? getResponseData().sharingUrl : null;
    }
    public int getCurrentDistance()
    {
        return getResponseData() != null? getResponseData().currentDistance : 0;
    }
    public Filters getFilters()
    {
        return getResponseData() != null? getResponseData().filters : null;
    }
    public SearchResponse.Dish[] getDishes()
    {
        return getResponseData() != null? getResponseData().dishes : null;
    }

    public int getDishesCount() {return getResponseData() != null? getResponseData().dishesCount : 0;}
    public Recommendation getRedirect() {
        return getResponseData() != null? getResponseData().redirect : null;
    }
    @Override
    public Pager getPager() {
        return getResponseData() != null ? getResponseData().pager : null;
    }
}
