/*
 * Holds the filter options sent by the server: maps from id to a string or integer value, arrays
 * of meal, feature and collection items, and a minimum distance. The type, cuisine, distance and
 * price getters turn their maps into id lists through one helper that keeps ids whose value is
 * positive. The whole object moves between Android components as a Parcelable, and the Parcel
 * constructor reads the nine fields in the order writeToParcel writes them.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Filters implements Parcelable {

    @SerializedName("agencies")
    public Map<String, Integer> agencies;

    @SerializedName("types")
    public Map<Integer, String> types;

    @SerializedName("cuisines")
    public Map<Integer, String> cuisines;

    @SerializedName("distances")
    public Map<Integer, Integer> distances;

    @SerializedName("price_score")
    public Map<Integer, Integer> prices;

    @SerializedName("meals")
    public MealFilterItem[] meals;

    @SerializedName("tag_meals")
    public MealFilterItem[] features;

    @SerializedName("collections")
    public CollectionItem[] collections;

    @SerializedName("min_distance")
    public int minDistance;

    public Filters() {

    }

    protected Filters(Parcel in) {
        // The maps are allocated first because Parcel.readMap fills an existing map rather than
        // returning a new one.
        this.agencies = new HashMap<String, Integer>();
        this.types = new HashMap<Integer, String>();
        this.cuisines = new HashMap<Integer, String>();
        this.distances = new HashMap<Integer, Integer>();
        this.prices = new HashMap<Integer, Integer>();
        in.readMap(this.agencies, getClass().getClassLoader());
        in.readMap(this.types, getClass().getClassLoader());
        in.readMap(this.cuisines, getClass().getClassLoader());
        in.readMap(this.distances, getClass().getClassLoader());
        in.readMap(this.prices, getClass().getClassLoader());
        // Each typed array is rebuilt through its item type's CREATOR, matching writeTypedArray
        // below.
        this.meals = in.createTypedArray(MealFilterItem.CREATOR);
        this.features = in.createTypedArray(MealFilterItem.CREATOR);
        this.collections = in.createTypedArray(CollectionItem.CREATOR);
        this.minDistance = in.readInt();
    }

    public List<Integer> getPriceIds() {
        return getParsedIds(prices);
    }

    public List<Integer> getDistancesIds() {
        return getParsedIds(distances);
    }

    public int getMinDistance() {
        return minDistance;
    }

    public List<Integer> getTypeIds() {
        return getParsedIds(types);
    }

    public List<Integer> getCuisineIds() {
        return getParsedIds(cuisines);
    }

    /**
     * Keeps each key whose value, turned to text and parsed as an int, is above zero, in the map's
     * iteration order; e.g. {1:"0", 2:"5"} gives [2]. A null map gives an empty list, and a value
     * that is not an integer string throws NumberFormatException.
     */
    private List<Integer> getParsedIds(Map<Integer, ?> map){
        List<Integer> ids = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<Integer, ?> entry : map.entrySet()) {
                if (Integer.parseInt(entry.getValue().toString()) > 0) {
                    ids.add(entry.getKey());
                }
            }
        }
        return ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.agencies);
        dest.writeMap(this.types);
        dest.writeMap(this.cuisines);
        dest.writeMap(this.distances);
        dest.writeMap(this.prices);
        dest.writeTypedArray(this.meals, flags);
        dest.writeTypedArray(this.features, flags);
        dest.writeTypedArray(this.collections, flags);
        dest.writeInt(this.minDistance);
    }

    public static final Creator<Filters> CREATOR = new Creator<Filters>() {
        @Override
        public Filters createFromParcel(Parcel source) {
            return new Filters(source);
        }

        @Override
        public Filters[] newArray(int size) {
            return new Filters[size];
        }
    };
}
