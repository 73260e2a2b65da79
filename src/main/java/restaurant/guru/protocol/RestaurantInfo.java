/*
 * Adds a formatted address, a city ranking and a photo map to a list item. The address and ranking
 * are parcelled after the ListItem state that the superclass handles. The super calls come first
 * in both the constructor and writeToParcel so that reads line up with writes.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class RestaurantInfo extends ListItem implements Serializable {
    public String addressFormatted;
    public RestaurantInCityPlace rating;
    @SerializedName("photo") public Map<String, String> photo;

    protected RestaurantInfo(Parcel in) {
        super(in);
        addressFormatted = in.readString();
        rating = in.readParcelable(RestaurantInCityPlace.class.getClassLoader());
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(addressFormatted);
        dest.writeParcelable(rating, 0);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RestaurantInfo> CREATOR = new Parcelable.Creator<RestaurantInfo>() {
        @Override public RestaurantInfo createFromParcel(Parcel source) {
            return new RestaurantInfo(source);
        }

        @Override public RestaurantInfo[] newArray(int size) {
            return new RestaurantInfo[size];
        }
    };

    public String getCityRanking(boolean detailed) {
        // Delegates to the ranking and gives an empty string when there is none, so callers need
        // no null check.
        return rating == null ? "" : rating.getCityRanking(detailed);
    }
}
