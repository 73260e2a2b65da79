/*
 * Carries a group of restaurants, filled by Gson from the JSON keys count, first_restaurant, ids,
 * viewport and geo, and passes it between Android components as a Parcel. writeToParcel and the
 * Parcel constructor must keep the same order: the count as an int, the first restaurant, the id
 * array, the viewport, then latitude and longitude as two floats. CREATOR is what Android calls to
 * rebuild a group from a Parcel.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RestaurantGroup implements Parcelable {
    @SerializedName("count") public int groupCount;
    @SerializedName("first_restaurant") public Restaurant firstRestaurant;
    @SerializedName("ids") public long[] restaurantIds;
    @SerializedName("viewport") public BaseResponse.Viewport viewport;
    @SerializedName("geo") public BaseResponse.GeoPoint geo;

    public long id;

    protected RestaurantGroup(Parcel in) {
        groupCount = in.readInt();
        firstRestaurant = in.readParcelable(Restaurant.class.getClassLoader());
        restaurantIds = in.createLongArray();
        viewport = in.readParcelable(BaseResponse.Viewport.class.getClassLoader());
        // Reading always creates a point, so a group written with a null geo comes back with a
        // point at 0, 0.
        geo = new Restaurant.GeoPoint();
        geo.lat = in.readFloat();
        geo.lng = in.readFloat();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupCount);
        dest.writeParcelable(firstRestaurant, 0);
        dest.writeLongArray(restaurantIds);
        dest.writeParcelable(viewport, 0);
        // Written as floats so that the constructor reads them back in the same layout
        if (geo != null) {
            dest.writeFloat((float) geo.lat);
            dest.writeFloat((float) geo.lng);
        } else {
            dest.writeFloat(0f);
            dest.writeFloat(0f);
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<RestaurantGroup> CREATOR = new Creator<RestaurantGroup>() {
        @Override public RestaurantGroup createFromParcel(Parcel source) {
            return new RestaurantGroup(source);
        }

        @Override public RestaurantGroup[] newArray(int size) {
            return new RestaurantGroup[size];
        }
    };
}
