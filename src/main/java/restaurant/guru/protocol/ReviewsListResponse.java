/*
 * Gson model of one page of reviews: paging, photos, reviews, recommendation lists, counts per
 * key, an overall rating and the user's own review. The page can also be parcelled, and the Parcel
 * constructor reads in the order writeToParcel writes: pager, counts, reviews, lists, rating, user
 * review.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ReviewsListResponse extends DefaultResponse implements Parcelable {
    public Pager pager;
    public Photo[] photos;
    public Review[] reviews;
    public Recommendation[] lists;
    public Map<String, Integer> counts;
    public float rating;
    @SerializedName("user_review") public Review userReview;

    protected ReviewsListResponse(Parcel in) {
        pager = in.readParcelable(Pager.class.getClassLoader());
        // readMap fills the given map, so it has to exist first
        counts = new HashMap<>();
        in.readMap(counts, HashMap.class.getClassLoader());
        // Arrays are rebuilt through each element type's CREATOR, to match the writeTypedArray
        // calls.
        reviews = in.createTypedArray(Review.CREATOR);
        lists = in.createTypedArray(Recommendation.CREATOR);
        rating = in.readFloat();
        userReview = in.readParcelable(Review.class.getClassLoader());
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pager, flags);
        dest.writeMap(counts);
        dest.writeTypedArray(reviews, flags);
        dest.writeTypedArray(lists, flags);
        dest.writeFloat(rating);
        dest.writeParcelable(userReview, flags);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<ReviewsListResponse> CREATOR = new Creator<ReviewsListResponse>() {
        @Override public ReviewsListResponse createFromParcel(Parcel source) {
            return new ReviewsListResponse(source);
        }

        @Override public ReviewsListResponse[] newArray(int size) {
            return new ReviewsListResponse[size];
        }
    };
}
