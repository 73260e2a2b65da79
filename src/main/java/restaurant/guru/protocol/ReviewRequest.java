/*
 * Describes which reviews to ask for: a restaurant, an optional text query, an agency, a meal and
 * a city. It can take another request's values through merge, and it can be parcelled. The
 * constructors put empty strings in most string fields, and writeToParcel and the Parcel
 * constructor share one field order.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewRequest implements Parcelable {
    public long restaurantId;
    public String query, geo, mealId, mealName, agency;
    public long cityId;
    public boolean bylang;

    /**
     * mealName is left null here, while the other constructors set it.
     */
    public ReviewRequest() {
        query = geo = mealId = agency = "";
    }

    public ReviewRequest(long restaurantId, String query, String agency) {
        this.restaurantId = restaurantId;
        this.agency = agency == null ? "" : agency;
        this.query = query == null ? "" : query;
        this.geo = mealName = mealId = "";
        cityId = 0;
    }

    /**
     * Meal, city and geo values are kept only when mealId is positive. For example, mealId 42 with
     * a city gives mealId "42" plus that city's id and geo text. mealId 0 clears all of them and
     * drops mealName.
     */
    public ReviewRequest(long restaurantId, Place chosenCity, long mealId, String mealName) {
        this.restaurantId = restaurantId;
        this.mealId = mealId > 0 ? String.valueOf(mealId) : "";
        this.mealName = mealId > 0 ? mealName : "";
        this.cityId = mealId > 0 && chosenCity != null ? chosenCity.cityId : 0;
        this.geo = mealId > 0 && chosenCity != null ? chosenCity.geo.toString() : "";
        this.agency = this.query = "";
    }

    /**
     * Copies r's fields over this one's, and a null r changes nothing. mealName is not copied, so
     * the current meal name stays.
     */
    public void merge(ReviewRequest r) {
        if (r == null) return;
        restaurantId = r.restaurantId;
        agency = r.agency;
        mealId = r.mealId;
        query = r.query;
        bylang = r.bylang;
        cityId = r.cityId;
        geo = r.geo;
    }

    protected ReviewRequest(Parcel in) {
        restaurantId = in.readLong();
        agency = in.readString();
        mealId = in.readString();
        mealName = in.readString();
        cityId = in.readLong();
        geo = in.readString();
        query = in.readString();
        // bylang is stored as a byte, 1 for true and 0 for false.
        bylang = in.readByte() == 1;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(restaurantId);
        dest.writeString(agency);
        dest.writeString(mealId);
        dest.writeString(mealName);
        dest.writeLong(cityId);
        dest.writeString(geo);
        dest.writeString(query);
        dest.writeByte(bylang ? (byte) 1 : 0);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<ReviewRequest> CREATOR = new Creator<ReviewRequest>() {
        @Override public ReviewRequest createFromParcel(Parcel source) {
            return new ReviewRequest(source);
        }

        @Override public ReviewRequest[] newArray(int size) {
            return new ReviewRequest[size];
        }
    };
}
