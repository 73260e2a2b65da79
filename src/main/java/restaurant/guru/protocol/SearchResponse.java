/*
 * Holds a search reply, filled by Gson: paging, world suggestions, places, recommendation lists,
 * restaurants, and dishes with their count. writeToParcel writes the pager, dishes, dish count,
 * restaurants, places, suggestions and lists. The private Parcel constructor reads them back in
 * that same order, turning each untyped Parcelable array into an array of its element class
 * through readArray. The nested WorldSuggest and Dish types give their element classes their own
 * creators.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Array;
import java.util.Arrays;

public class SearchResponse extends DefaultResponse implements Parcelable {
    public Pager pager;
    public WorldSuggest[] suggested;
    public Place[] places;
    public Recommendation[] lists;
    public Restaurant[] restaurants;
    @SerializedName("meals") public Dish[] dishes;
    @SerializedName("meals_count") public int dishesCount;

    public SearchResponse() {}

    @Override public void writeToParcel(Parcel dest, int flags) {
        // writeParcelableArray records each element's class name, and this is how
        // readParcelableArray later finds the right CREATOR for each element.
        dest.writeParcelable(this.pager, 0);
        dest.writeParcelableArray(dishes, 0);
        dest.writeInt(dishesCount);
        dest.writeParcelableArray(this.restaurants, 0);
        dest.writeParcelableArray(this.places, 0);
        dest.writeParcelableArray(this.suggested, 0);
        dest.writeParcelableArray(this.lists, 0);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * A suggestion whose type string decides how it is handled. Each is method compares the string
     * exactly and gives false for a null or any other value, so an entry can match none of the
     * four.
     */
    public static class WorldSuggest extends ListItem {
        @SerializedName("type") public String type;
        @SerializedName("geo") public BaseResponse.GeoPoint geo;
        @SerializedName("address") public String address;
        @SerializedName("address_formatted_short") public String address_formatted;
        @SerializedName("viewport") public BaseResponse.Viewport viewport;
        @SerializedName("rating") public RestaurantInCityPlace place;

        public boolean isRestaurant() {
            return type != null && type.equals("restaurant");
        }
        public boolean isCity() {
            return type != null && type.equals("city");
        }
        public boolean isMall() {
            return type != null && type.equals("mall");
        }
        public boolean isOther() {
            return type != null && type.equals("other");
        }

        /**
         * Builds a Place from the inherited id, name and image, plus this entry's address, type,
         * geo and viewport.
         */
        public Place getPlace() {
            return new Place(id, name, address, image, type, geo, viewport);
        }

        public WorldSuggest() {}

        /**
         * Only the ListItem part is parcelled, so the fields above are lost across a Parcel.
         */
        WorldSuggest(Parcel in) {
            super(in);
        }

        public static final Creator<WorldSuggest> CREATOR = new Creator<WorldSuggest>() {
            @Override public WorldSuggest createFromParcel(Parcel source) {
                return new WorldSuggest(source);
            }

            @Override public WorldSuggest[] newArray(int size) {
                return new WorldSuggest[size];
            }
        };
    }

    /**
     * Elements are read with this class's loader, which also loads the app's classes.
     */
    private SearchResponse(Parcel in) {
        this.pager = in.readParcelable(getClass().getClassLoader());
        this.dishes = readArray(in, Dish.class);
        this.dishesCount = in.readInt();
        this.restaurants = readArray(in, Restaurant.class);
        this.places = readArray(in, Place.class);
        this.suggested = readArray(in, WorldSuggest.class);
        this.lists = readArray(in, Recommendation.class);
    }

    /**
     * readParcelableArray gives a Parcelable[], so its elements are copied into an array of the
     * field's type. A null array stays null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T[] readArray(Parcel in, Class<T> type) {
        Parcelable[] items = in.readParcelableArray(type.getClassLoader());
        // For Restaurant, Array.newInstance(Restaurant.class, 0) gives an empty Restaurant[] whose
        // class sets the type of the copy, so a Parcelable[3] becomes a Restaurant[3]. An element
        // that is not a T makes the copy throw ArrayStoreException.
        return items != null ? Arrays.copyOf(items, items.length, (Class<T[]>) Array.newInstance(type, 0).getClass()) : null;
    }

    public static final Creator<SearchResponse> CREATOR = new Creator<SearchResponse>() {
        @Override public SearchResponse createFromParcel(Parcel source) {
            return new SearchResponse(source);
        }

        @Override public SearchResponse[] newArray(int size) {
            return new SearchResponse[size];
        }
    };
    /**
     * A Recommendation with its own CREATOR, so dish arrays read back as Dish objects while super
     * handles the Recommendation state.
     */
    public static class Dish extends Recommendation {
        public Dish() {}

        Dish(Parcel in) {
            super(in);
        }

        public static final Creator<Dish> CREATOR = new Creator<Dish>() {
            @Override public Dish createFromParcel(Parcel source) {
                return new Dish(source);
            }

            @Override public Dish[] newArray(int size) {
                return new Dish[size];
            }
        };
    }
}
