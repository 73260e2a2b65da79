/*
 * Represents one entry of the user's review list, holding the rating, the text, and the reviewed
 * restaurant's id, name and photo, filled by Gson and parcelable. The superclass's data is
 * parceled first, then five fields in an order shared by the constructor and writeToParcel.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserReviewItem extends UserItem {
    public final int rating;
    public final String content;

    @SerializedName("object_id")
    public final int restaurantId;
    /**
     * Gson accepts either object_name or restaurant_name for this field.
     */
    @SerializedName(value = "object_name", alternate = "restaurant_name")
    public final String restaurantName;
    @SerializedName("object_photo")
    public final String restaurantImage;

    /**
     * After super(in) the reads must follow writeToParcel: rating, content, restaurantId,
     * restaurantName, then restaurantImage.
     */
    protected UserReviewItem(Parcel in) {
        super(in);
        rating = in.readInt();
        content = in.readString();
        restaurantId = in.readInt();
        restaurantName = in.readString();
        restaurantImage = in.readString();
    }

    public static final Parcelable.Creator<UserReviewItem> CREATOR = new Parcelable.Creator<UserReviewItem>() {
        @Override
        public UserReviewItem createFromParcel(Parcel in) {
            return new UserReviewItem(in);
        }

        @Override
        public UserReviewItem[] newArray(int size) {
            return new UserReviewItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(rating);
        dest.writeString(content);
        dest.writeInt(restaurantId);
        dest.writeString(restaurantName);
        dest.writeString(restaurantImage);
    }
}
