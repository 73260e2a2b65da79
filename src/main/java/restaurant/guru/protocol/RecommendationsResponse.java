/*
 * Gson-mapped server reply to a recommendations request, carrying location details, nearby cities,
 * the recommendation lists, paging and subscription parameters. cityId and doSplitTest are boxed
 * types, so they stay null when their keys are absent, and pager is matched by its field name.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

public class RecommendationsResponse extends DefaultResponse {

    @SerializedName("city")
    public String city;

    @SerializedName("address")
    public String address;

    @SerializedName("image")
    public String image;

    @SerializedName("mall")
    public Place mall;

    @SerializedName("geo")
    public BaseResponse.GeoPoint geo;

    @SerializedName("viewport")
    public BaseResponse.Viewport viewport;

    @SerializedName("city_id")
    public Integer cityId;

    @SerializedName("split_option")
    public Boolean doSplitTest;

    @SerializedName("nearby_cities")
    public Place[] places;

    @SerializedName("lists")
    public Recommendation[] lists;

    public Pager pager;

    @SerializedName("subscription_params")
    public SubscriptionParams subscriptionParams;
}
