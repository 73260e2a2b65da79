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

/**
 * Serves the protocol's calls from the offline Realm database. Every call runs synchronously
 * inside execute(); nothing goes to the network.
 */
public class OfflineProtocolRealmImpl implements OfflineProtocol {

    /**
     * Caps the result of the viewport query in queryPlaces.
     */
    public static int MAX_MARKER_COUNT = 30;
    private static final Object querySyncLockObject = new Object();

    /**
     * Only execute() runs a query. The other Call methods do nothing and return false or null.
     */
    static class OfflineCallImpl<T> implements OfflineCall<T> {

        enum CALL_TYPE {
            recommendations, suggests, places, place
        }

        private final CALL_TYPE type;
        private final OfflineProtocolRealmImpl protocol;
        /**
         * Query methods read these by position, so a change to the order in a builder method needs
         * the same change in the query method that reads it.
         */
        private final Object[] args;

        OfflineCallImpl(OfflineProtocolRealmImpl protocol, CALL_TYPE type, Object[] args) {
            this.type = type;
            this.args = args;
            this.protocol = protocol;
        }

        @Override
        public Response<T> execute() {

            DefaultResponse defaultResponse = null;
            // The lock is static, so only one offline query runs at a time across all instances.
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
                    // Discards any writes the query made, leaving the offline data unchanged.
                    realm.cancelTransaction();
                } catch (Exception e) {
                    // Errors are logged and swallowed. If the query threw, defaultResponse is
                    // still null and the caller gets the 500 below.
                    Utils.logError(e);
                }
            }
            // An unknown type, a missing record or a failed query all end up as HTTP 500 with an
            // empty body. The unchecked cast needs T to match the response class of the query that
            // ran.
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

    @Override
    public Call<RecommendationsResponse> recommendations(long user_id, String device_id, String fb_token,
                                                         Integer limit, Integer offset, String loc,
                                                         Integer rcmnd_limit, Integer cuisine_id,
                                                         Integer rec_limit, String sets_id,
                                                         Integer city_id, Integer review_limit) {
        Utils.log("OFFLINE: recommendations called");
        // The user, device, token, city and review-limit arguments are not forwarded. The city
        // comes from stored location instead.
        return new OfflineCallImpl(this, OfflineCallImpl.CALL_TYPE.recommendations,
                new Object[]{limit, offset, loc, rcmnd_limit,
                        cuisine_id, rec_limit, sets_id});
    }

    @Override
    public Call<RestaurantsListResponse> places(long user_id, String device_id, String fb_token, String rs_ids, String coord,
                                                String view_port, Integer cuisine_id, Integer feature_id, Integer type_id,
                                                Integer cost_type, Integer sets_id, String avg_price, String sort, String q,
                                                String geohash, String listview, String author, String theme, Integer handle,
                                                Integer city_id, Integer group_limit, Integer list_limit, Integer limit,
                                                Integer offset, String type, String md5hash) {
        Utils.log("OFFLINE: places called");
        // Builds 23 entries. queryPlaces reads them by index.
        return new OfflineCallImpl(this, OfflineCallImpl.CALL_TYPE.places, new Object[]{
                rs_ids, coord, view_port, cuisine_id, feature_id, type_id, cost_type, sets_id, avg_price, sort, q,
                geohash, listview, author, theme, handle, city_id, group_limit, list_limit, limit, offset, type,
                md5hash});
    }

    @Override
    public Call<SearchResponse> suggest(long user_id, String device_id, String fb_token, String q, String gclid, Integer city_id,
                                        Integer rest_limit, String rnd_params, Integer cuisine_by_id_limit, String autocheck_synonims,
                                        String trans_check_synonims, String center) {
        // Builds 9 entries, indexes 0 to 8.
        return new OfflineCallImpl(this, OfflineCallImpl.CALL_TYPE.suggests, new Object[]{
                q, gclid, city_id, rest_limit, rnd_params, cuisine_by_id_limit, autocheck_synonims,
                trans_check_synonims, center});
    }

    @Override
    public Call<RestaurantFull> place(long rest_id, long user_id, String device_id, String fb_token, String hits, String view) {
        Utils.log("OFFLINE: place called");
        // rest_id is boxed into a Long at index 0, and queryPlace unboxes it.
        return new OfflineCallImpl(this, OfflineCallImpl.CALL_TYPE.place, new Object[]{rest_id, hits, view});
    }

    // offline queries

    private RecommendationsResponse queryRecommendations(Realm realm, Object[] args) {
        Integer offset = (Integer) args[0];
        Integer limit = (Integer) args[1];
        Integer rc_limit = (Integer) args[5];
        String sets_id = (String) args[6];
        LocData locationData = StoredData.get(RestaurantGuide.getContext()).getDefaultLocation();
        final int city_id = getCityIdOrDefault(locationData);

        // A positive rc_limit builds the response from meals. Otherwise it is built from the city
        // record, and a missing city gives null.
        if (rc_limit != null && rc_limit > 0) {
            return OfflineProtocolConvertHelper.recommendationsResponseFromMeals(
                    Queries.getMeals(realm, city_id, null, sets_id, limit, offset));
        }
        else {
            City city = realm.where(City.class).equalTo("cityId", city_id).findFirst();
            return city != null
                    ? OfflineProtocolConvertHelper.recommendationsResponseFromCity(city, null, null,
                    Queries.getImageUrisForRecommendations(realm, city))
                    : null;
        }
    }

    private SearchResponse querySuggests(Realm realm, Object[] args) {
        String gclid = (String) args[8];
        LocData locationData = StoredData.get(RestaurantGuide.getContext()).getDefaultLocation();
        BaseResponse.GeoPoint geo = locationData.getGeo();
        final int city_id = getCityIdOrDefault(locationData);
        // geo is kept only when the stored location names a city, so the search is not centred on
        // a non-city location.
        geo = locationData.getLocationId(Place.Type.CITY) > 0
                ? geo
                : null;
        Queries.RealmSearchResult searchResult = Queries.search(realm, gclid, geo, city_id, CommandGetSuggests.SEARCH_MODE.RESTAURANTS);

        // All-null args leave rc_limit null, so this always takes the city branch of
        // queryRecommendations.
        RecommendationsResponse recommendationsResponse = queryRecommendations(realm, new Object[10]);
        if (recommendationsResponse != null
                && recommendationsResponse.lists != null
                && recommendationsResponse.lists.length > 0) {
            searchResult.lists = recommendationsResponse.lists;
            // Keeps at most 7 lists. For example, 9 lists become indexes 0 to 6.
            if (searchResult.lists.length > 7) {
                searchResult.lists = Arrays.copyOfRange(searchResult.lists, 0, 7);
            }
            for (Recommendation rc: searchResult.lists) {
                rc.image = rc.icon;
            }
            // Moves a Popular list from the second slot to the last. With 7 lists, entries 1 and 6
            // swap. With 2 lists, the swap changes nothing.
            if (searchResult.lists.length > 1 && Enums.RecommendType.Popular.getType().equals(searchResult.lists[1].type)) {
                Recommendation rc = searchResult.lists[1];
                searchResult.lists[1] = searchResult.lists[searchResult.lists.length - 1];
                searchResult.lists[searchResult.lists.length - 1] = rc;
            }
        }
        return OfflineProtocolConvertHelper.suggestsResponseSearchResult(searchResult, geo, null);
    }

    private RestaurantsListResponse queryPlaces(Realm realm, Object[] args) {
        String rs_ids = (String) args[0];
        String coord = (String) args[1];
        String view_port = (String) args[2];
        Integer type_id = (Integer) args[3];
        Integer group_limit = (Integer) args[4];
        Integer limit = (Integer) args[6];
        Integer offset = (Integer) args[7];
        // Comma-separated id strings parsed into arrays.
        Long[] cuisine_ids = Utils.split((String) args[10], ",");
        Long[] price_ids = Utils.split((String) args[11], ",");
        Long[] authority_ids = Utils.split((String) args[12], ",");
        Long[] cite_ids = Utils.split((String) args[13], ",");
        String sort = (String) args[14];
        Integer max_time_to_ping = (Integer) args[15];
        Integer has_menu = (Integer) args[16];
        Integer need_geopoint_but_share_location = (Integer) args[17];
        Integer reserve = (Integer) args[18];
        Integer delivery = (Integer) args[19];
        Integer is_new = (Integer) args[20];
        String tag = (String) args[21];

        LocData locationData = StoredData.get(RestaurantGuide.getContext()).getDefaultLocation();
        BaseResponse.GeoPoint position = locationData.getGeo();

        // Explicit restaurant ids take precedence, and all the filters are ignored.
        if (rs_ids != null) {
            return OfflineProtocolConvertHelper.placesResponseFromRestaurants(
                    Queries.getRestaurants(realm, position, Utils.split(rs_ids, ","), offset, limit),
                    "", 0, 0);
        }

        BaseResponse.Viewport viewport = BaseResponse.Viewport.valueOf(view_port);
        // The viewport query runs only when both view_port and type_id are set. It is capped at
        // MAX_MARKER_COUNT and has no paging. Otherwise the query runs around the stored position,
        // with offset and limit.
        Queries.RealmPagedData queryResult = view_port != null && type_id != null
                ? Queries.getRestaurants(realm, viewport,
                BaseResponse.GeoPoint.valueOf(coord), authority_ids, cuisine_ids,
                price_ids, is_new, cite_ids, sort, has_menu,
                need_geopoint_but_share_location, reserve, delivery, tag, MAX_MARKER_COUNT)
                : Queries.getRestaurants(realm, position, max_time_to_ping, group_limit,
                authority_ids, cuisine_ids, price_ids, is_new,
                cite_ids, sort, has_menu, need_geopoint_but_share_location,
                reserve, delivery, tag,
                offset, limit);

        // The distance goes into the description unless args[4] is set and the sort is neither
        // SmartRating nor Distance.
        boolean sort_by_distance = true;
        if (args[4] != null && !Enums.Sort.SmartRating.getName().equals(sort) && !Enums.Sort.Distance.getName().equals(sort)) {
            sort_by_distance = false;
        }
        return queryResult != null
                ? OfflineProtocolConvertHelper.placesResponseFromRestaurants(queryResult,
                OfflineProtocolConvertHelper.formListDescription(realm, authority_ids, cuisine_ids, price_ids, is_new, sort_by_distance
                        ? queryResult.currentDistance
                        : null),
                (Integer) args[4], is_new)
                : null;
    }

    private RestaurantFull queryPlace(Realm realm, Object[] args) {
        // A null args[0] throws on unboxing, and execute() then returns the 500 response.
        final long rest_id = (long) args[0];

        Map<Long, Meal> meals = new HashMap<>();
        restaurant.guru.offlineDB.Restaurant offlineRestaurant = realm.where(restaurant.guru.offlineDB.Restaurant.class)
                .equalTo("restaurantId", rest_id).findFirst();
        if (offlineRestaurant != null) {
            // A detached copy, so the result stays usable after the transaction is cancelled and
            // the Realm is closed.
            offlineRestaurant = realm.copyFromRealm(offlineRestaurant);
        }
        if (offlineRestaurant != null && offlineRestaurant.tags != null) {
            // Collects the meal ids from the tags and loads them in a single query.
            Long[] mealIds = new Long[offlineRestaurant.tags.size()];
            for (int i = 0; i < mealIds.length; i++) {
                mealIds[i] = (long) offlineRestaurant.tags.get(i).mealId;
            }
            RealmResults<Meal> realmResults =
                    BaseQueries.queryField(realm.where(Meal.class),
                            "mealId", mealIds)
                            .findAll();
            // Detached copies keyed by mealId. A duplicate id keeps one entry.
            for (Meal meal: realm.copyFromRealm(realmResults)) {
                meals.put(meal.mealId, meal);
            }
        }
        LatLng cur_position = StoredData.get(RestaurantGuide.getContext()).getCurrentLocation();

        return offlineRestaurant != null
                ? offlineRestaurant.convertToProtocol(cur_position, meals, null, null, true)
                : null;
    }

    /**
     * The stored city id if it is positive, else the current city's id, else 0.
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
