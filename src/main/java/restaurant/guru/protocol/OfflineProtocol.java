/*
 * Declares four package-private calls: for restaurant lists, recommendations, search suggestions
 * and a single restaurant. Each returns a Retrofit Call that the caller must execute or enqueue.
 * Every method takes the app version, uuid and language together, and place puts the restaurant id
 * before them. The remaining parameters carry filters, paging and screen or thumbnail sizes. A
 * Retrofit Call runs only once, so a retry needs clone() on it.
 */
package restaurant.guru.protocol;

import retrofit2.Call;

/**
 * No Retrofit annotations appear on these methods, so each implementation decides how the
 * arguments become a request. Geo, viewport and the filter lists arrive as preformatted strings
 * whose format the caller sets. Every implementation must supply all four methods, so adding or
 * reordering a parameter means updating each implementation and every call site together.
 */
interface OfflineProtocol {

    /**
     * The same call as BaseProtocol.places. Boxed Integer parameters accept null, while the app
     * version always needs a value.
     */
    Call<RestaurantsListResponse> places(long appVersion,
                                         String uuid,
                                         String language,
                                         String ids,
                                         String geo,
                                         String viewport,
                                         Integer cellSize,
                                         Integer cityId,
                                         Integer hasMall,
                                         Integer perpage,
                                         Integer page,
                                         String thumbSize,
                                         String pinType,
                                         String types,
                                         String cuisines,
                                         String meals,
                                         String priceScore,
                                         String sorting,
                                         Integer radiusInMeters,
                                         Integer openedNow,
                                         Integer openingDay,
                                         Integer openingHour,
                                         Integer openingInterval,
                                         Integer setId,
                                         String searchText,
                                         String queryRequest);

    /**
     * The same call as BaseProtocol.recommendations: the lists of a city, or meals.
     */
    Call<RecommendationsResponse> recommendations(long appVersion,
                                                  String uuid,
                                                  String language,
                                                  Integer perpage,
                                                  Integer page,
                                                  String geo,
                                                  Integer cityId,
                                                  Integer mall,
                                                  Integer meals,
                                                  String query,
                                                  Integer screenWidth,
                                                  Integer screenHeight);

    /**
     * The same call as BaseProtocol.suggest: suggestions for the typed search text.
     */
    Call<SearchResponse> suggest(long appVersion,
                                 String uuid,
                                 String language,
                                 String geo,
                                 String viewport,
                                 Integer cityId,
                                 Integer mall,
                                 String thumbSize,
                                 Integer worldwide,
                                 String locationName,
                                 String searchMode,
                                 String searchText);

    /**
     * The same call as BaseProtocol.place: a single restaurant by id.
     */
    Call<RestaurantFull> place(long id,
                               long appVersion,
                               String uuid,
                               String language,
                               String thumbSize,
                               String meals);
}
