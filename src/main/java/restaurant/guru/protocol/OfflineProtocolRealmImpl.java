/*
 * Serves the app's server protocol from a local Realm database instead of the network. Each public
 * protocol method packs its arguments into an Object array by position and wraps them in an
 * OfflineCallImpl tagged with a call type; nothing is queried until execute is called. execute
 * takes a lock shared by all calls, opens the offline Realm, dispatches to the matching private
 * query method and returns its result as a successful response. The query methods take the city
 * and position from the stored default location. A null result or an exception becomes an HTTP 500
 * response with an empty body.
 */
package restaurant.guru.protocol;

import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Timeout;

import restaurant.guru.Enums;
import restaurant.guru.ORM.DatabaseConfiguration;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.command.CommandGetSuggests;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.offlineDB.BaseQueries;
import restaurant.guru.offlineDB.City;
import restaurant.guru.offlineDB.Meal;
import restaurant.guru.offlineDB.OfflineProtocolConvertHelper;
import restaurant.guru.offlineDB.Queries;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineProtocolRealmImpl implements OfflineProtocol {

    /**
     * Caps how many restaurants the viewport branch of queryPlaces returns. It is public, static
     * and not final, so other code can change it for every later query.
     */
    public static int MAX_MARKER_COUNT = 30;
    /**
     * A static monitor shared by every OfflineCallImpl, so only one offline query runs at a time
     * across all threads and instances.
     */
    private static final Object querySyncLockObject = new Object();

    /**
     * A Call whose only working method is execute, which runs synchronously. enqueue and cancel do
     * nothing, isExecuted and isCanceled always return false, and clone and request return null.
     */
    static class OfflineCallImpl<T> implements OfflineCall<T> {

        enum CALL_TYPE {
            recommendations, suggests, places, place
        }

        private final CALL_TYPE type;
        private final OfflineProtocolRealmImpl protocol;
        /**
         * Positional arguments. Each query method casts fixed indices, so the array order built in
         * the matching public method must stay in step with those indices.
         */
        private final Object[] args;

        OfflineCallImpl(OfflineProtocolRealmImpl protocol, CALL_TYPE type, Object[] args) {
            this.type = type;
            this.args = args;
            this.protocol = protocol;
        }

        @Override
        public Response<T> execute() {

            // Stays null if the query returns null or throws, and either case sends execute down
            // the error branch.
            DefaultResponse defaultResponse = null;
            synchronized (querySyncLockObject) {
                // queries run inside a transaction that is always rolled back
                try (Realm realm = Realm.getInstance(DatabaseConfiguration.offline())) {
                    realm.beginTransaction();
                    switch (type) {
                        case recommendations:
                            defaultResponse = protocol.queryRecommendations(realm, args);
                            break;
                        case places:
                            defaultResponse = protocol.queryPlaces(realm, args);
                            break;
                        case place:
                            defaultResponse = protocol.queryPlace(realm, args);
                            break;
                        case suggests:
                            defaultResponse = protocol.querySuggests(realm, args);
                            break;
                        default:
                            defaultResponse = null;
                            break;
                    }
                    realm.cancelTransaction();
                } catch (Exception e) {
                    Utils.logError(e);
                }
            }
            // The cast is unchecked. The call type chosen in each public method decides which
            // DefaultResponse subclass comes back, for example RestaurantFull for place. The error
            // body reports no content type and zero length, and its source is null.
            return defaultResponse != null
                    ? Response.success((T) defaultResponse)
                    : Response.error(500, new ResponseBody() {
                @Override
                @Nullable
                public MediaType contentType() {
                    return null;
                }

                @Override
                public long contentLength() {
                    return 0;
                }

                @Override
                public BufferedSource source() {
                    return null;
                }
            });
        }

        @Override
        public void enqueue(Callback<T> callback) {

        }

        @Override
        public boolean isExecuted() {
            return false;
        }

        @Override
        public void cancel() {

        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public Call<T> clone() {
            return null;
        }

        @Override
        public Request request() {
            return null;
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }

    /**
     * queryRecommendations reads perpage at index 0, page at 1, meals at 5 and query at 6.
     */
    @Override
    public Call<RecommendationsResponse> recommendations(long appVersion, String uuid, String language,
                                                         Integer perpage, Integer page, String geo,
                                                         Integer cityId, Integer mall,
                                                         Integer meals, String query,
                                                         Integer screenWidth, Integer screenHeight) {
        Utils.log("OFFLINE: recommendations called");
        // The app version, uuid, language and screen size are not forwarded. The city comes from
        // stored location instead.
        return new OfflineCallImpl(this, OfflineCallImpl.CALL_TYPE.recommendations,
                new Object[]{perpage, page, geo, cityId,
                        mall, meals, query});
    }

    /**
     * The array holds the 23 parameters after language, in declaration order. ids is at index 0,
     * sorting at 14 and searchText at 21, which are the indices queryPlaces casts.
     */
    @Override
    public Call<RestaurantsListResponse> places(long appVersion, String uuid, String language, String ids, String geo,
                                                String viewport, Integer cellSize, Integer cityId, Integer hasMall,
                                                Integer perpage, Integer page, String thumbSize, String pinType, String types,
                                                String cuisines, String meals, String priceScore, String sorting, Integer radiusInMeters,
                                                Integer openedNow, Integer openingDay, Integer openingHour, Integer openingInterval,
                                                Integer setId, String searchText, String queryRequest) {
        Utils.log("OFFLINE: places called");
        return new OfflineCallImpl(this, OfflineCallImpl.CALL_TYPE.places, new Object[]{
                ids, geo, viewport, cellSize, cityId, hasMall, perpage, page, thumbSize, pinType, types,
                cuisines, meals, priceScore, sorting, radiusInMeters, openedNow, openingDay, openingHour, openingInterval, setId, searchText,
                queryRequest});
    }

    /**
     * querySuggests reads only searchText at index 8. Location and city come from stored data.
     */
    @Override
    public Call<SearchResponse> suggest(long appVersion, String uuid, String language, String geo, String viewport, Integer cityId,
                                        Integer mall, String thumbSize, Integer worldwide, String locationName,
                                        String searchMode, String searchText) {
        return new OfflineCallImpl(this, OfflineCallImpl.CALL_TYPE.suggests, new Object[]{
                geo, viewport, cityId, mall, thumbSize, worldwide, locationName,
                searchMode, searchText});
    }

    @Override
    public Call<RestaurantFull> place(long id, long appVersion, String uuid, String language, String thumbSize, String meals) {
        Utils.log("OFFLINE: place called");
        // id is boxed into a Long at index 0, and queryPlace unboxes it.
        return new OfflineCallImpl(this, OfflineCallImpl.CALL_TYPE.place, new Object[]{id, thumbSize, meals});
    }

    // offline queries

    private RecommendationsResponse queryRecommendations(Realm realm, Object[] args) {
        Integer perPage = (Integer) args[0];
        Integer page = (Integer) args[1];
        Integer meals = (Integer) args[5];
        String query = (String) args[6];
        LocData locationData = StoredData.get(RestaurantGuide.getContext()).getDefaultLocation();
        final int city_id = getCityIdOrDefault(locationData);

        // A positive meals flag builds the response from meals. Otherwise it is built from the city
        // record, and a missing city gives null.
        if (meals != null && meals > 0) {
            return OfflineProtocolConvertHelper.recommendationsResponseFromMeals(
                    Queries.getMeals(realm, city_id, null, query, page, perPage));
        }
        else {
            City city = realm.where(City.class).equalTo("cityId", city_id).findFirst();
            return city != null
                    ? OfflineProtocolConvertHelper.recommendationsResponseFromCity(city, null, null,
                    Queries.getImageUrisForRecommendations(realm, city))
                    : null;
        }
    }

    /**
     * Runs a restaurant text search around the stored city, then attaches at most seven of the
     * city's recommendation lists to the result before converting it.
     */
    private SearchResponse querySuggests(Realm realm, Object[] args) {
        String searchText = (String) args[8];
        LocData locationData = StoredData.get(RestaurantGuide.getContext()).getDefaultLocation();
        BaseResponse.GeoPoint geo = locationData.getGeo();
        final int city_id = getCityIdOrDefault(locationData);
        // The geo point is kept only when the stored location has a positive city id. Otherwise
        // both the search and the final conversion get null.
        geo = locationData.getLocationId(Place.Type.CITY) > 0
                ? geo
                : null;
        Queries.RealmSearchResult searchResult = Queries.search(realm, searchText, geo, city_id, CommandGetSuggests.SEARCH_MODE.RESTAURANTS);

        // All-null args leave the meals flag null, so this always takes the city branch of
        // queryRecommendations.
        RecommendationsResponse recommendationsResponse = queryRecommendations(realm, new Object[10]);
        if (recommendationsResponse != null
                && recommendationsResponse.lists != null
                && recommendationsResponse.lists.length > 0) {
            searchResult.lists = recommendationsResponse.lists;
            // Only the first seven lists are kept. For example, ten lists become indices 0 to 6.
            if (searchResult.lists.length > 7) {
                searchResult.lists = Arrays.copyOfRange(searchResult.lists, 0, 7);
            }
            // Each kept list shows its icon as its image.
            for (Recommendation rc: searchResult.lists) {
                rc.image = rc.icon;
            }
            // A Popular list in second place is swapped with the last one. With seven lists,
            // Popular moves from index 1 to 6 and the old index 6 moves to 1. With exactly two
            // lists, index 1 swaps with itself, so nothing changes.
            if (searchResult.lists.length > 1 && Enums.RecommendType.Popular.getType().equals(searchResult.lists[1].type)) {
                Recommendation rc = searchResult.lists[1];
                searchResult.lists[1] = searchResult.lists[searchResult.lists.length - 1];
                searchResult.lists[searchResult.lists.length - 1] = rc;
            }
        }
        return OfflineProtocolConvertHelper.suggestsResponseSearchResult(searchResult, geo, null);
    }

    /**
     * Chooses one of three queries: explicit restaurant ids, a map viewport, or a radius search
     * around the stored position with filters and paging.
     */
    private RestaurantsListResponse queryPlaces(Realm realm, Object[] args) {
        String rs_ids = (String) args[0];
        String coord = (String) args[1];
        String view_port = (String) args[2];
        Integer cellSize = (Integer) args[3];
        Integer cityId = (Integer) args[4];
        Integer perPage = (Integer) args[6];
        Integer page = (Integer) args[7];
        // Types, cuisines, meals and price scores arrive as comma-separated id strings and become
        // Long arrays for the filters.
        Long[] typeIds = Utils.split((String) args[10], ",");
        Long[] cuisineIds = Utils.split((String) args[11], ",");
        Long[] mealIds = Utils.split((String) args[12], ",");
        Long[] priceIds = Utils.split((String) args[13], ",");
        String sort = (String) args[14];
        Integer radius = (Integer) args[15];
        Integer openNow = (Integer) args[16];
        Integer openDay = (Integer) args[17];
        Integer openHour = (Integer) args[18];
        Integer openInterval = (Integer) args[19];
        Integer setId = (Integer) args[20];
        String searchText = (String) args[21];

        LocData locationData = StoredData.get(RestaurantGuide.getContext()).getDefaultLocation();
        BaseResponse.GeoPoint position = locationData.getGeo();

        // When ids are given, every filter is ignored. The restaurants are fetched by id and
        // paged, and distance is measured from the stored position. The response gets an empty
        // description and zero for the city and set ids.
        if (rs_ids != null) {
            return OfflineProtocolConvertHelper.placesResponseFromRestaurants(
                    Queries.getRestaurants(realm, position, Utils.split(rs_ids, ","), page, perPage),
                    "", 0, 0);
        }

        // The viewport branch centres on the geo string from the request. The radius branch uses
        // the stored position instead.
        BaseResponse.Viewport viewport = BaseResponse.Viewport.valueOf(view_port);
        // The viewport query runs only when both view_port and cellSize are set. It is capped at
        // MAX_MARKER_COUNT and has no paging. Otherwise the query runs around the stored position,
        // with page and perPage.
        Queries.RealmPagedData queryResult = view_port != null && cellSize != null
                ? Queries.getRestaurants(realm, viewport,
                BaseResponse.GeoPoint.valueOf(coord), mealIds, typeIds,
                cuisineIds, setId, priceIds, sort, openNow,
                openDay, openHour, openInterval, searchText, MAX_MARKER_COUNT)
                : Queries.getRestaurants(realm, position, radius, cityId,
                mealIds, typeIds, cuisineIds, setId,
                priceIds, sort, openNow, openDay,
                openHour, openInterval, searchText,
                page, perPage);

        // The distance goes into the description unless a city id is set and the sort is neither
        // SmartRating nor Distance.
        boolean sort_by_distance = true;
        // For example, a list with cityId 5 sorted by any other sort name passes null as the
        // distance to formListDescription, while a null cityId always passes
        // queryResult.currentDistance.
        if (cityId != null && !Enums.Sort.SmartRating.getName().equals(sort) && !Enums.Sort.Distance.getName().equals(sort)) {
            sort_by_distance = false;
        }
        // A null query result becomes null here, which execute turns into a 500 response.
        return queryResult != null
                ? OfflineProtocolConvertHelper.placesResponseFromRestaurants(queryResult,
                OfflineProtocolConvertHelper.formListDescription(realm, mealIds, typeIds, cuisineIds, setId, sort_by_distance
                        ? queryResult.currentDistance
                        : null),
                cityId, setId)
                : null;
    }

    private RestaurantFull queryPlace(Realm realm, Object[] args) {
        final long rest_id = (long) args[0];

        Map<Long, Meal> meals = new HashMap<>();
        restaurant.guru.offlineDB.Restaurant offlineRestaurant = realm.where(restaurant.guru.offlineDB.Restaurant.class)
                .equalTo("restaurantId", rest_id).findFirst();
        if (offlineRestaurant != null) {
            // copyFromRealm detaches the restaurant, so it stays readable after execute cancels
            // the transaction and closes the Realm. The meals below are detached for the same
            // reason.
            offlineRestaurant = realm.copyFromRealm(offlineRestaurant);
        }
        // Collects the meal id of each tag, fetches the matching Meal records in a single query
        // and keys them by mealId for convertToProtocol.
        if (offlineRestaurant != null && offlineRestaurant.tags != null) {
            Long[] mealIds = new Long[offlineRestaurant.tags.size()];
            for (int i = 0; i < mealIds.length; i++) {
                mealIds[i] = (long) offlineRestaurant.tags.get(i).mealId;
            }
            RealmResults<Meal> realmResults =
                    BaseQueries.queryField(realm.where(Meal.class),
                            "mealId", mealIds)
                            .findAll();
            for (Meal meal: realm.copyFromRealm(realmResults)) {
                meals.put(meal.mealId, meal);
            }
        }
        // Distance here uses the device's current location, not the stored default location that
        // the other queries use.
        LatLng cur_position = StoredData.get(RestaurantGuide.getContext()).getCurrentLocation();

        return offlineRestaurant != null
                ? offlineRestaurant.convertToProtocol(cur_position, meals, null, null, true)
                : null;
    }

    /**
     * Returns the stored city id when it is positive, else the id of Expansions' current city,
     * else 0. For example, a stored id of 0 with no current city gives 0.
     */
    private int getCityIdOrDefault(LocData locData) {
        int id = locData.getLocationId(Place.Type.CITY);
        if (id > 0) {
            return id;
        }

        Place currentCity = Expansions.getCurrentCity();
        return currentCity != null
                ? currentCity.id
                : 0;
    }
}
