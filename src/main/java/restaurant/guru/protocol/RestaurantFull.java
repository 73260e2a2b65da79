/*
 * Extends the restaurant model with detail data that Gson decodes: description, photos, contacts,
 * features, menu and site URLs, tags, reviews, related restaurants, articles and cities. Its
 * parcel form appends description, dayOfWeek, averagePrice, contacts and userReview after
 * everything Restaurant writes. The constructor therefore calls super(in) first and then reads
 * those five values in the same order. The has* checks treat a null array and an empty one alike.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RestaurantFull extends Restaurant {

    @SerializedName("description")
    public String description;

    @SerializedName("photos")
    public Photo[] photos;

    @SerializedName("contact")
    public Contacts contacts;

    @SerializedName("features")
    public Map<String, Integer> features;

    @SerializedName("url")
    public String url;

    @SerializedName("menu")
    public String menuUrl;

    @SerializedName("meals")
    public FeatureTag[] tags;

    @SerializedName("reviews")
    public Review[] reviews;

    @SerializedName("price_avg")
    public String averagePrice;

    @SerializedName("all_cities")
    public Place[] cities;

    @SerializedName("related")
    public RestaurantInfo[] related;

    @SerializedName("articles")
    public ArticleInfo[] articles;

    @SerializedName("day_of_week")
    public String dayOfWeek;

    @SerializedName("reviews_count")
    public int totalDownloadedReviewsCount;

    @SerializedName("user_review")
    public Review userReview;

    public RestaurantFull() {
    }

    public RestaurantFull(Parcel in) {
        super(in);
        description = in.readString();
        dayOfWeek = in.readString();
        averagePrice = in.readString();
        contacts = in.readParcelable(getClass().getClassLoader());
        userReview = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeString(dayOfWeek);
        dest.writeString(averagePrice);
        dest.writeParcelable(contacts, 0);
        dest.writeParcelable(userReview, 0);
    }

    public static final Creator<RestaurantFull> CREATOR = new Creator<RestaurantFull>() {
        @Override
        public RestaurantFull createFromParcel(Parcel in) {
            return new RestaurantFull(in);
        }

        @Override
        public RestaurantFull[] newArray(int size) {
            return new RestaurantFull[size];
        }
    };

    /**
     * Takes the first entry of all_cities as the default, or null when the array is missing or
     * empty.
     */
    public Place getDefaultCity() {
        return cities != null && cities.length > 0 ? cities[0] : null;
    }

    public boolean hasTags() {
        return tags != null && tags.length > 0;
    }

    public boolean hasReviews() {
        return reviews != null && reviews.length > 0;
    }

    public boolean hasRelated() {
        return related != null && related.length > 0;
    }

    public boolean hasArticles() {
        return articles != null && articles.length > 0;
    }

    /**
     * Asks each Photo for its URL in the given format and skips null or empty results; returns an
     * empty list when photos is null.
     */
    public List<String> getPhotoUrls(String fmt) {
        List<String> urls = new ArrayList<>();
        if (photos != null) {
            for (Photo photo : photos) {
                String src = photo.getUrl(fmt);
                if (!TextUtils.isEmpty(src)) urls.add(src);
            }
        }
        return urls;
    }
}
