/*
 * Offline restaurant list payload: filters, a no-results flag, paging state and the restaurants
 * array.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

public class OfflineRestaurantsListResponse extends DefaultResponse {

    public Filters filters;

    @SerializedName("no_results")
    public boolean noResults;
    public Pager pager;
    public OfflineRestaurant restaurants[];
}
