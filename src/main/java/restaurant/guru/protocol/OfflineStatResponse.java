/*
 * Offline data statistics payload: photo and city counts, paging state, a geohash list, a title
 * and a map from city name to a number.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OfflineStatResponse extends DefaultResponse {

    @SerializedName("photo_cnt")
    public int photosCount;

    @SerializedName("cities_cnt")
    public int citiesCount;

    public Pager pager;

    public String[] geohashes;

    @SerializedName("title")
    public String title;

    @SerializedName("city_names")
    public Map<String, Long> citiesWithCounts;
}
