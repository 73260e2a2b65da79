package restaurant.guru.protocol;

import retrofit2.Call;

/**
 * All parameters are positional and many are Strings, so swapping two of them still compiles.
 * Callers must keep this exact order.
 */
interface OfflineProtocol {

    /**
     * Boxed Integer parameters accept null, while the long ids always need a value. Paging is
     * offered both as page/per_page and as limit/offset.
     */
    Call<RestaurantsListResponse> places(long city_id,
                                         String language,
                                         String currency,
                                         String format,
                                         String token,
                                         String query,
                                         Integer page,
                                         Integer per_page,
                                         Integer min_guru_rating,
                                         Integer max_guru_rating,
                                         Integer min_avg_bill,
                                         String cuisine,
                                         String meal,
                                         String feature,
                                         String sort,
                                         String order,
                                         String filter,
                                         String extra,
                                         Integer distance,
                                         Integer radius,
                                         Integer lat,
                                         Integer lng,
                                         Integer limit,
                                         Integer offset,
                                         String region,
                                         String district);

    /**
     * Recommendations for a city, using the same rating, cuisine and distance filters as places.
     */
    Call<RecommendationsResponse> recommendations(long city_id,
                                                  String language,
                                                  String currency,
                                                  Integer page,
                                                  Integer per_page,
                                                  String token,
                                                  Integer min_guru_rating,
                                                  Integer max_guru_rating,
                                                  Integer limit,
                                                  String cuisine,
                                                  Integer distance,
                                                  Integer radius);

    /**
     * Suggestions for a free-text query within one city.
     */
    Call<SearchResponse> suggest(long city_id,
                                 String language,
                                 String currency,
                                 String format,
                                 String token,
                                 Integer page,
                                 Integer per_page,
                                 String query,
                                 Integer limit,
                                 String cuisine,
                                 String meal,
                                 String feature);

    /**
     * A single restaurant by id. city_id is passed as well.
     */
    Call<RestaurantFull> place(long id,
                               long city_id,
                               String language,
                               String currency,
                               String format,
                               String token);
}
