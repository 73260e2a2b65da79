/*
 * Gson-mapped restaurant record with descriptive, scheduling, rating and review fields, mostly
 * keyed by SerializedName. It extends ListItem, and getCityIds turns its cities array into a list
 * of RealmInt wrappers.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import restaurant.guru.offlineDB.RealmInt;

public class OfflineRestaurant extends ListItem {

    @SerializedName("description")
    public String description;
    @SerializedName("photos")
    public Photo photos[];
    @SerializedName("photo")
    public Map<String, String> photo = new HashMap<>();

    @SerializedName("snippet")
    public String snippet;

    @SerializedName("schedule")
    public Map<String, List<String>> schedule;

    @SerializedName("address")
    public Address address;

    @SerializedName("address_formatted")
    public String addressFormated;

    @SerializedName("alt_names")
    public String[] altNames;

    /**
     * Has no SerializedName, so Gson uses the field name "geo" as its JSON key.
     */
    public Restaurant.GeoPoint geo = new Restaurant.GeoPoint();

    @SerializedName("loct")
    public String localTime;

    @SerializedName("is_closed")
    public boolean isClosed;

    @SerializedName("closed_now")
    public boolean closedNow;

    @SerializedName("closed_soon")
    public boolean closedSoon;

    @SerializedName("price_avg")
    public String averagePrice;

    /**
     * When parsing, Gson accepts either "rg_award" or "expert_review" for this field, and it
     * writes the field back out as "rg_award".
     */
    @SerializedName(value = "rg_award", alternate = "expert_review")
    public RestaurantAward award;

    @SerializedName("is_new")
    public boolean isNew;

    @SerializedName("contact")
    public Contacts contacts;

    @SerializedName("price_score")
    public int priceScore;

    @SerializedName("day_of_week")
    public String dayOfWeek;

    @SerializedName("phone")
    public String phone;

    @SerializedName("local_day_week")
    public String localDay;

    @SerializedName("all_cities")
    public Place cities[];

    @SerializedName("rating")
    public RestaurantInCityPlace rating;

    @SerializedName("url")
    public String url;

    @SerializedName("meals")
    public FeatureTag tags[];

    @SerializedName("agencies")
    public Map<String, AgencyRating> ratingsList = new HashMap<>();

    @SerializedName("rating_overall")
    public float ratingOverall;

    @SerializedName("features")
    public Map<String, Integer> features;

    @SerializedName("rating_color_int")
    public long ratingColor;

    @SerializedName("only_ta")
    public boolean fromTripadvisor = false;

    @SerializedName("reviews")
    public Review[] reviews;

    @SerializedName("reviews_count")
    public int totalDownloadedReviewsCount;
    /**
     * These three fields have no annotation, so their JSON keys are the field names themselves.
     */
    public int[] types;
    public int[] cuisines;
    public Map<Integer, Integer> sets;

    /**
     * Skips null entries and returns an empty list when cities is null. For example, cities 3,
     * null and 7 give RealmInt values 3 and 7.
     */
    public List<RealmInt> getCityIds() {
        List<RealmInt> result = new ArrayList<>();
        if (cities != null) {
            for (Place city : cities) {
                if (city == null) {
                    continue;
                }
                result.add(new RealmInt(city.id));
            }
        }
        return result;
    }

}
