/*
 * Describes one photo a user posted for a restaurant, filled by Gson from the object_id,
 * object_name or restaurant_name, and src keys. When parceled, the superclass's data goes first
 * and this class's three fields follow. getImageUrl picks one URL out of the src map, whose keys
 * name image sizes.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class UserPhotoItem extends UserItem {
    @SerializedName("object_id")
    public final int restaurantId;
    @SerializedName(value = "object_name", alternate = "restaurant_name")
    public final String restaurantName;
    @SerializedName("src")
    public final Map<String, String> images;

    /**
     * super(in) must run first because the superclass data precedes these fields in the parcel.
     * images is created as a fresh map so that readMap has a map to fill.
     */
    protected UserPhotoItem(Parcel in) {
        super(in);
        restaurantId = in.readInt();
        restaurantName = in.readString();
        images = new HashMap<String, String>();
        in.readMap(images, getClass().getClassLoader());
    }

    public static final Parcelable.Creator<UserPhotoItem> CREATOR = new Parcelable.Creator<UserPhotoItem>() {
        @Override
        public UserPhotoItem createFromParcel(Parcel in) {
            return new UserPhotoItem(in);
        }

        @Override
        public UserPhotoItem[] newArray(int size) {
            return new UserPhotoItem[size];
        }
    };

    public String getImageUrl() {
        if (images != null) {
            // Prefers the w200 entry and falls back to w1000 only when the w200 key is absent. A
            // map holding only w1000 yields that URL, and a map with neither key yields null.
            return images.containsKey("w200") ? images.get("w200") : images.get("w1000");
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(restaurantId);
        dest.writeString(restaurantName);
        dest.writeMap(images);
    }
}
