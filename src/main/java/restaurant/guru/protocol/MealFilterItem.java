/*
 * Meal filter entry holding an id, a name, a count and a category, with the category read from the
 * JSON key meal_category. It also passes between Android components as a Parcelable.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MealFilterItem implements Parcelable {

    public int id;
    public String name;
    public int count;

    @SerializedName("meal_category")
    public String category;

    /**
     * Fields are read in the order writeToParcel writes them, so changing one order without the
     * other scrambles the values.
     */
    protected MealFilterItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        count =in.readInt();
        category = in.readString();
    }

    public static final Creator<MealFilterItem> CREATOR = new Creator<MealFilterItem>() {
        @Override
        public MealFilterItem createFromParcel(Parcel in) {
            return new MealFilterItem(in);
        }

        @Override
        public MealFilterItem[] newArray(int size) {
            return new MealFilterItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeString(category);
    }
}
