/*
 * Holds a restaurant's ranking within a city and turns it into display text. It can travel either
 * as a Parcel or through Java serialization. writeToParcel and the private Parcel constructor use
 * the same order: cid, num, of, city, compiled.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import restaurant.guru.R;
import restaurant.guru.util.Utils;

public class RestaurantInCityPlace implements Parcelable, Serializable {
    public long cid;
    public long num;
    public long of;
    public String city;
    public String compiled;

    public RestaurantInCityPlace() {}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.cid);
        dest.writeLong(this.num);
        dest.writeLong(this.of);
        dest.writeString(this.city);
        dest.writeString(this.compiled);
    }

    @Override public int describeContents() {
        return 0;
    }

    private RestaurantInCityPlace(Parcel in) {
        this.cid = in.readLong();
        this.num = in.readLong();
        this.of = in.readLong();
        this.city = in.readString();
        this.compiled = in.readString();
    }

    public static final Creator<RestaurantInCityPlace> CREATOR = new Creator<RestaurantInCityPlace>() {
        @Override public RestaurantInCityPlace createFromParcel(Parcel source) {
            return new RestaurantInCityPlace(source);
        }

        @Override public RestaurantInCityPlace[] newArray(int size) {
            return new RestaurantInCityPlace[size];
        }
    };

    /**
     * A non-empty compiled text is returned as it is. Otherwise text is built from string
     * resources, and only when num and of are both positive; the city name is included only when
     * detailed is true and city is non-empty. For example, num 3, of 120, a city and detailed true
     * use number_in_city with 3, 120 and the city. With num 0 the result is an empty string.
     */
    public String getCityRanking(boolean detailed) {
        String out = compiled == null ? "" : compiled;
        if (out.isEmpty() && num > 0 && of > 0) {
            if (detailed && city != null && !city.isEmpty()) out = Utils.getString(R.string.number_in_city, num, of, city);
           else out = Utils.getString(R.string.number_in_city_alternative, num, of);
        }
        return out;
    }
}
