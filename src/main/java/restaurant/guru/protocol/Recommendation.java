/*
 * Holds one recommendation entry that Gson decodes from JSON, such as a set, meal, cuisine, type,
 * nearby or article list, and carries it between Android components as a Parcel. Display helpers
 * build a name, a 50-pixel image URL, a city Place and a sort order from the raw fields.
 * toCollectionItem copies the entry into a CollectionItem and takes its id from the field that
 * matches type. The Parcel constructor must read values in exactly the order writeToParcel writes
 * them, after the ListItem part that the superclass handles.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import restaurant.guru.Enums;
import restaurant.guru.util.Utils;

public class Recommendation extends ListItem implements Parcelable, Serializable {

    @SerializedName("viewport")
    public BaseResponse.Viewport viewport;

    @SerializedName("geo")
    public BaseResponse.GeoPoint geo;

    @SerializedName("search_name")
    public String searchName;

    @SerializedName("count")
    public long count;

    @SerializedName("name_clean")
    public String cleanName;

    @SerializedName("icon")
    public String icon;

    /**
     * Stored as an int from the is_tag key; any positive value makes isFeature() true.
     */
    @SerializedName("is_tag")
    public int isFeature;

    @SerializedName("type")
    public String type;

    @SerializedName("meal_category")
    public String mealCategory;

    @SerializedName("cuisine_id")
    public int cuisineId;

    @SerializedName("type_id")
    public int typeId;

    @SerializedName("set_id")
    public int setId;

    @SerializedName("meal")
    public int mealId;

    @SerializedName("order")
    public String order;

    @SerializedName("meal_name")
    public String mealName;

    @SerializedName("custom_type")
    public String customType;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("city_id")
    public int cityId;

    @SerializedName("post_title")
    public String articleTitle;


    public Recommendation() {
    }

    public Recommendation(String type, String order) {
        this.type = type;
        this.order = order;
    }

    /**
     * True when the is_tag value is positive or mealCategory is exactly "feature";
     * TextUtils.equals also accepts a null category.
     */
    public boolean isFeature() {
        return isFeature > 0 || TextUtils.equals("feature", mealCategory);
    }

    /**
     * Falls back to the Rating sort id when order is null or Enums.Sort.from does not recognise
     * it.
     */
    public String getDefaultOrder() {
        Enums.Sort sortOrder = Enums.Sort.from(order);
        return sortOrder != null ? sortOrder.getId() : Enums.Sort.Rating.getId();
    }

    /**
     * Reads values in the same sequence writeToParcel writes them; writeSerializable boxed
     * cuisineId and typeId to Integer, so they are cast back here and auto-unboxed.
     */
    public Recommendation(Parcel in) {
        super(in);
        type = in.readString();
        order = in.readString();
        count = in.readLong();
        mealId = in.readInt();
        setId = in.readInt();
        mealName = in.readString();
        mealCategory = in.readString();
        cuisineId = (Integer) in.readSerializable();
        typeId = (Integer) in.readSerializable();
        searchName = in.readString();
        cleanName = in.readString();
        customType = in.readString();
        icon = in.readString();
        articleTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(order);
        dest.writeLong(count);
        dest.writeInt(mealId);
        dest.writeInt(setId);
        dest.writeString(mealName);
        dest.writeString(mealCategory);
        dest.writeSerializable(cuisineId);
        dest.writeSerializable(typeId);
        dest.writeString(searchName);
        dest.writeString(cleanName);
        dest.writeString(customType);
        dest.writeString(icon);
        dest.writeString(articleTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Recommendation> CREATOR = new Creator<Recommendation>() {
        @Override
        public Recommendation createFromParcel(Parcel in) {
            return new Recommendation(in);
        }

        @Override
        public Recommendation[] newArray(int size) {
            return new Recommendation[size];
        }
    };

    public boolean isNearby() {
        return "nearby".equals(type);
    }

    public boolean isArticle(){
        return "article".equals(type);
    }

    /**
     * Uses a non-empty mealName, capitalised, first; otherwise an article shows articleTitle and
     * any other type falls back to the inherited name.
     */
    public String getName() {
        return (!TextUtils.isEmpty(mealName)) ? Utils.capitalize(mealName) : (isArticle() ? articleTitle : name);
    }

    /**
     * Rewrites the first w<digits> and the first h<digits> in the inherited image URL to 50, so
     * "pic_w300_h200.jpg" becomes "pic_w50_h50.jpg"; a null image gives an empty string.
     */
    public String getSmallImageUrl() {
        return (image != null) ? image.replaceFirst("w\\d{1,}", "w50").replaceFirst("h\\d{1,}", "h50") : "";
    }

    /**
     * Builds a city Place only when cityId is positive and both geo and viewport arrived;
     * otherwise returns null.
     */
    public Place getCity() {
        return (cityId > 0 && geo != null && viewport != null) ? new Place(cityId, cityName, "", "", "city", geo, viewport) : null;
    }

    public CollectionItem toCollectionItem() {
        CollectionItem item = new CollectionItem();
        item.type = type;
        item.count = count;
        item.image = icon;
        item.svgResId = svgResId;
        item.name = name;
        item.description = searchName;
        // The id comes from the field that matches the recommendation type; an unknown type gets
        // the sum of all four ids, so setId 3 with the others at 0 gives 3.
        if (Enums.RecommendType.Set.getType().equals(type))
            item.id = setId;
        else if (Enums.RecommendType.Meal.getType().equals(type))
            item.id = mealId;
        else if (Enums.RecommendType.Cuisine.getType().equals(type))
            item.id = cuisineId;
        else if (Enums.RecommendType.Type.getType().equals(type))
            item.id = typeId;
        else item.id = setId + mealId + cuisineId + typeId;

        // The copy is never marked as a feature, whatever this entry's own flag says.
        item.isFeature = false;
        return item;
    }
}
