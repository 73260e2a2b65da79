/*
 * Holds the restaurant search filter the user has chosen and turns it into request-ready values.
 * Lists and ints carry the selections, with 0 or -1 meaning unset. The accessors map those unset
 * states to null and join id lists into comma strings. The object can be parcelled: its Parcel
 * constructor must read fields in the exact order writeToParcel writes them. append copies another
 * filter into this one in place, and getCount counts the active selections.
 */
package restaurant.guru.fragment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import restaurant.guru.Enums;
import restaurant.guru.util.Utils;

public class RestaurantFilterData implements Parcelable, Serializable {
    public List<Integer> typeIds;
    public List<Integer> cuisineIds;
    public List<Integer> priceIds;
    /**
     * Maps meal ids to names. meals() sends only the keys, and getMeal returns the pair when
     * exactly one meal is chosen.
     */
    public Map<Integer, String> mealIds;
    public String sortId;
    public int setId;
    public int userSelectedRadius;
    public int autoSelectedRadius;
    public boolean openNow;
    public int cityId;
    public int mallId;
    public String cityName;
    /**
     * open_day, open_hour and open_gap use -1 for unset; isUsingDayTime needs all three to be
     * non-negative.
     */
    public int open_day;
    public int open_hour;
    public int open_gap;
    public String opensAt;
    public String customType = "";
    public String customTypeName = "";
    public String searchRequest = null;

    public RestaurantFilterData() {
        typeIds = new ArrayList<>();
        cuisineIds = new ArrayList<>();
        priceIds = new ArrayList<>();
        mealIds = new HashMap<>();
        sortId = Enums.Sort.Rating.getId();
        setId = 0;
        userSelectedRadius = 0;
        autoSelectedRadius = 0;
        openNow = false;
        cityId = 0;
        mallId = 0;
        cityName = "";
        open_day = -1;
        open_hour = -1;
        open_gap = -1;
        opensAt = "";
        searchRequest = null;
    }

    /**
     * The lists and the map must exist before readList and readMap fill them. The other defaults
     * are overwritten by the reads below, which follow writeToParcel field for field, so a new
     * field must go at the same position in both methods.
     */
    protected RestaurantFilterData(Parcel in) {
        typeIds = new ArrayList<>();
        cuisineIds = new ArrayList<>();
        priceIds = new ArrayList<>();
        mealIds = new HashMap<>();
        sortId = Enums.Sort.Rating.getId();
        setId = 0;
        userSelectedRadius = 0;
        autoSelectedRadius = 0;
        openNow = false;
        cityId = 0;
        mallId = 0;
        cityName = "";
        open_day = -1;
        open_hour = -1;
        open_gap = -1;
        opensAt = "";
        searchRequest = null;
        in.readList(typeIds, ArrayList.class.getClassLoader());
        in.readList(cuisineIds, ArrayList.class.getClassLoader());
        in.readList(priceIds, ArrayList.class.getClassLoader());
        in.readMap(mealIds, HashMap.class.getClassLoader());
        sortId = in.readString();
        setId = in.readInt();
        userSelectedRadius = in.readInt();
        autoSelectedRadius = in.readInt();
        openNow = in.readByte() != 0;
        cityId = in.readInt();
        mallId = in.readInt();
        cityName = in.readString();
        open_day = in.readInt();
        open_hour = in.readInt();
        open_gap = in.readInt();
        opensAt = in.readString();
        customType = in.readString();
        customTypeName = in.readString();
        searchRequest = in.readString();
    }

    public static final Creator<RestaurantFilterData> CREATOR = new Creator<RestaurantFilterData>() {
        @Override
        public RestaurantFilterData createFromParcel(Parcel in) {
            return new RestaurantFilterData(in);
        }

        @Override
        public RestaurantFilterData[] newArray(int size) {
            return new RestaurantFilterData[size];
        }
    };

    /**
     * Replaces this filter's contents with those of data rather than merging. The lists and the
     * map are cleared and then refilled with data's elements, so later edits to data's collections
     * do not reach this filter. A null argument leaves everything unchanged.
     */
    public void append(RestaurantFilterData data) {
        if(data == null) return;
        typeIds.clear();
        cuisineIds.clear();
        priceIds.clear();
        mealIds.clear();

        typeIds.addAll(data.typeIds);
        cuisineIds.addAll(data.cuisineIds);
        priceIds.addAll(data.priceIds);
        mealIds.putAll(data.mealIds);
        userSelectedRadius = data.userSelectedRadius;
        autoSelectedRadius = data.autoSelectedRadius;
        openNow = data.openNow;
        setId = data.setId;
        sortId = data.sortId;
        cityId = data.cityId;
        mallId = data.mallId;
        cityName = data.cityName;
        open_day = data.open_day;
        open_hour = data.open_hour;
        open_gap = data.open_gap;
        opensAt = data.opensAt;
        customType = data.customType;
        customTypeName = data.customTypeName;
        searchRequest = data.searchRequest;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(typeIds);
        parcel.writeList(cuisineIds);
        parcel.writeList(priceIds);
        parcel.writeMap(mealIds);
        parcel.writeString(sortId);
        parcel.writeInt(setId);
        parcel.writeInt(userSelectedRadius);
        parcel.writeInt(autoSelectedRadius);
        // The boolean goes out as one byte, 1 for true, and any non-zero byte reads back as true.
        parcel.writeByte((byte) (openNow ? 1 : 0));
        parcel.writeInt(cityId);
        parcel.writeInt(mallId);
        parcel.writeString(cityName);
        parcel.writeInt(open_day);
        parcel.writeInt(open_hour);
        parcel.writeInt(open_gap);
        parcel.writeString(opensAt);
        parcel.writeString(customType);
        parcel.writeString(customTypeName);
        parcel.writeString(searchRequest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isUsingDistanceSort() {
        // Both the Distance and SmartRating sort ids count as distance based; a null sortId counts
        // as neither.
        return sortId != null && (sortId.equals(Enums.Sort.Distance.getId()) || sortId.equals(Enums.Sort.SmartRating.getId()));
    }

    public boolean isUsingDayTime() {
        return open_day >= 0 && open_hour >= 0 && open_gap >= 0;
    }

    /**
     * Each list accessor returns null when its list is empty; otherwise it passes the ids to
     * Utils.join with a comma separator.
     */
    public String types() {
        return typeIds.isEmpty()? null : Utils.join(",", typeIds);
    }

    public String cuisines() {
        return cuisineIds.isEmpty()? null : Utils.join(",", cuisineIds);
    }

    public String meals() {
        return mealIds.isEmpty()? null : Utils.join(",", mealIds.keySet());
    }

    public String prices() {
        return priceIds.isEmpty()? null : Utils.join(",", priceIds);
    }

    public String sort() {
        return sortId;
    }

    /**
     * setId and the radius are returned only when positive, since 0 means nothing chosen. radius()
     * reads only userSelectedRadius, never autoSelectedRadius.
     */
    public String sets() {
        return setId > 0 ? String.valueOf(setId) : null;
    }

    public Integer radius() {
        return userSelectedRadius> 0? userSelectedRadius : null;
    }

    /**
     * When openNow is set, the day, hour and gap all come back null, so open-now takes precedence
     * over a chosen time.
     */
    public Integer openDay() {
        return !openNow && open_day >= 0? open_day : null;
    }

    public Integer openHour() {
        return !openNow && open_hour >= 0? open_hour : null;
    }

    public Integer openGap() {
        return !openNow && open_gap >= 0? open_gap : null;
    }

    public String customType() {
        return !TextUtils.isEmpty(customType) ? customType : null;
    }

    public String getSearchRequest() {
        return !TextUtils.isEmpty(searchRequest) ? searchRequest : null;
    }

    /**
     * Sums the list sizes plus Integer.signum of setId, cityId, mallId and userSelectedRadius, so
     * each positive value adds one. openNow or a non-empty opensAt adds one, and a customType adds
     * one more. Example: two types, one cuisine, setId 5 and openNow true give 2 + 1 + 1 + 1 = 5.
     * sortId, cityName and the open_day fields are not counted.
     */
    public int getCount() {
        return (typeIds.size()) +
                (cuisineIds.size()) +
                (priceIds.size()) +
                (mealIds.size()) +
                (Integer.signum(setId)) +
                (Integer.signum(cityId)) +
                (Integer.signum(mallId)) +
                (Integer.signum(userSelectedRadius)) +
                ((openNow || !TextUtils.isEmpty(opensAt)) ? 1 : 0) +
                (TextUtils.isEmpty(customType) ? 0 : 1);
    }

    /**
     * Restores the constructor's defaults, except that searchRequest keeps its current value.
     */
    public void clear() {
        typeIds.clear();
        cuisineIds.clear();
        priceIds.clear();
        mealIds.clear();
        sortId = Enums.Sort.Rating.getId();
        userSelectedRadius = 0;
        autoSelectedRadius = 0;
        cityId = 0;
        mallId = 0;
        cityName = "";
        setId = 0;
        openNow = false;
        open_gap = -1;
        open_hour = -1;
        open_day = -1;
        opensAt = "";
        customType = "";
        customTypeName = "";
    }

    /**
     * Returns the single chosen meal as an id and name pair, or null when none or several are
     * chosen; the loop simply returns the one entry.
     */
    public Pair<Integer, String> getMeal() {
        if(mealIds != null && mealIds.size() == 1) {
            for (Map.Entry<Integer,String> e : mealIds.entrySet()) {
                return new Pair<>(e.getKey(), e.getValue());
            }
        }
        return null;
    }
}
