/*
 * Gson model of a restaurant list reply: the restaurants, filters, paging, a redirect
 * recommendation, a sharing URL and matching dishes with their total count, on top of the fields
 * from DefaultResponse.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

public class RestaurantsListResponse extends DefaultResponse {
    public int currentDistance;
    public String currentSorting;
    public String title;
    @SerializedName("desc") public String description;
    public Restaurant[] restaurants;
    public Filters filters;
    public Pager pager;
    public Recommendation redirect;
    @SerializedName("url") public String sharingUrl;
    @SerializedName("meals") public SearchResponse.Dish[] dishes;
    @SerializedName("meals_count") public int dishesCount;

}
