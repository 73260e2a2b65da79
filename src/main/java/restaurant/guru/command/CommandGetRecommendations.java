/*
 * Loads recommendation lists for the stored nearby location, narrowed by the city or mall of the
 * default location when the server supplied it, and appends each list to the inherited data.
 * Processing also saves any subscription parameters the response carries. Getters then derive the
 * viewport, city, mall, pager and nearby cities from the last response.
 */
package restaurant.guru.command;

import android.text.TextUtils;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Pager;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.RecommendationsResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.StoredData;

import retrofit2.Call;

public class CommandGetRecommendations extends BaseListGetterCommand<Recommendation, RecommendationsResponse> {

    private String query;
    private boolean mealsOnly = false;

    public CommandGetRecommendations(ICommand callback) {
        super(callback);
        // The filters-required flag is the inverse of offline mode as it stands at construction
        // time.
        setFiltersRequired(!OfflineMode.isInOfflineMode());
    }

    /**
     * An empty or null query leaves any earlier query in place rather than clearing it.
     */
    public void setParameters(boolean mealsOnly, String query)
    {
        this.mealsOnly = mealsOnly;
        if (!TextUtils.isEmpty(query))
            this.query = TextUtils.isEmpty(query)? null : query;
    }


    @Override
    Call<RecommendationsResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        // The nearby location supplies the geo string. City and mall are taken from the default
        // location only when it came from the server and holds the matching place type.
        LocData location = StoredData.get(RestaurantGuide.getContext()).getNearbyLocation();
        LocData defaultLocation = StoredData.get(RestaurantGuide.getContext()).getDefaultLocation();
        Place city = (defaultLocation.from(LocData.Source.Server) && defaultLocation.hasLocationType(Place.Type.CITY, true)? defaultLocation.getCity() : null);
        Place mall = (defaultLocation.from(LocData.Source.Server) && defaultLocation.hasLocationType(Place.Type.MALL)? defaultLocation.getMall() : null);
        // With paging on, PERPAGE items of page max(1, page) are requested. With paging off, up to
        // 1000 items on page 1 are requested. City or mall ids of 0 or less and mealsOnly false
        // are sent as null.
        return protocol.recommendations(appId, deviceId, locale, usePaging? PERPAGE:1000, usePaging? Math.max(1, page) : 1, location.getGeoFormatted(),
                city != null && city.id > 0? city.id : null, mall != null && mall.id > 0? mall.id : null, mealsOnly? 1 : null, query, RestaurantGuide.screenWidth(), RestaurantGuide.screenHeight());
    }

    @Override
    boolean processResponse(RecommendationsResponse response, ProtocolError error) {
        // A null response or null lists adds nothing. Subscription parameters, when present, are
        // saved through FiltersData while the response is processed.
        if (response != null && response.lists != null)
            for (Recommendation recommendation : response.lists)
                data.add(recommendation);
        if (response != null && response.subscriptionParams != null)
            FiltersData.saveSubscriptionParams(response.subscriptionParams);
        return true;
    }

    public BaseResponse.Viewport getViewport()
    {
        return getResponseData() != null? getResponseData().viewport : null;
    }
    public Place getCity()
    {
        // A new Place is built on every call. A missing cityId or 0 gives null.
        return getResponseData() != null && getResponseData().cityId != null && getResponseData().cityId != 0? new Place(getResponseData().cityId, getResponseData().city, getResponseData().address, getResponseData().image,"city", getResponseData().geo, getResponseData().viewport) : null;
    }
    public Place getMall()
    {
        return getResponseData() != null? getResponseData().mall : null;
    }

    @Override
    public Pager getPager() {
        return getResponseData() != null ? getResponseData().pager : null;
    }

    /**
     * Nearby cities are the response's places array, or null before any response.
     */
    public Place[] getNearbyCities(){return getResponseData() != null? getResponseData().places:null;}
}
