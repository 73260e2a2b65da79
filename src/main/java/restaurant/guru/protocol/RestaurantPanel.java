/*
 * Holds the summary of one restaurant shown in a panel: name, address, phone, compiled rank text,
 * price score, photo and numeric type codes. Gson fills it from JSON, and it is parcelled field by
 * field in the same order on both sides. getTypes turns the type codes into display names through
 * FiltersData.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.util.FiltersData;

public class RestaurantPanel implements Parcelable {
    @SerializedName("name") public final String name;
    @SerializedName("address") public final String address;
    @SerializedName("phone") public final String phone;
    @SerializedName("compiled_rank") public final String rating;
    @SerializedName("price_score") public final int priceScore;
    @SerializedName("photo") public final String photo;
    @SerializedName("types") public final int[] types;

    protected RestaurantPanel(Parcel in) {
        name = in.readString();
        address = in.readString();
        phone = in.readString();
        rating = in.readString();
        priceScore = in.readInt();
        photo = in.readString();
        types = in.createIntArray();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(rating);
        dest.writeInt(priceScore);
        dest.writeString(photo);
        dest.writeIntArray(types);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<RestaurantPanel> CREATOR = new Creator<RestaurantPanel>() {
        @Override public RestaurantPanel createFromParcel(Parcel source) {
            return new RestaurantPanel(source);
        }

        @Override public RestaurantPanel[] newArray(int size) {
            return new RestaurantPanel[size];
        }
    };

    /**
     * True only for a non-null, non-empty code array. getTypes can still return an empty list when
     * no code maps to a name.
     */
    public boolean hasTypes() {
        return types != null && types.length > 0;
    }

    public List<String> getTypes() {
        List<String> list = new ArrayList<>();
        if (types != null)
        for (int type : types) {
            // Codes with a null or empty name are dropped. For codes {1, 99} where only 1 has a
            // name, the list has one entry, and a null array gives an empty list.
            final String s = FiltersData.getRestaurantTypeName(type);
            if (s != null && !s.isEmpty()) list.add(s);
        }
        return list;
    }
}
