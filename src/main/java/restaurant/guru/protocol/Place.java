/*
 * A city, mall or landmark entry with coordinates, viewport, distance and ranking data. getType
 * maps the type string to an enum, and isCity, isLandmark and isMall are built on it. The copy
 * constructors give the new Place its own geo and viewport objects. Parcelling writes a subset of
 * the fields after ListItem's own.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class Place extends ListItem implements Serializable {
    @SerializedName("city_id")
    public int cityId;
    @SerializedName("restaurants_cnt")
    public int restaurantCount;
    @SerializedName("type")
    public String type;
    @SerializedName("compiled")
    public String compiled;
    @SerializedName("address")
    public String address;
    @SerializedName("geo")
    public BaseResponse.GeoPoint geo;
    @SerializedName("viewport")
    public BaseResponse.Viewport viewport;
    @SerializedName("distance")
    public double distance;

    /**
     * Starts as an empty array. writeToParcel also writes an empty array in place of null, so
     * createStringArray on the reading side gets an array.
     */
    @SerializedName("compiled_ranks_order")
    public String[] ranksOrder = new String[0];

    @SerializedName("compiled_ranks")
    public Map<String, String> compiledRanks;

    @SerializedName("rank_lists")
    public Map<String, Recommendation> rankRecommendations;

    public boolean isCity() {
        return getType() == Type.CITY;
    }

    public boolean isLandmark() {
        return getType() == Type.LANDMARK;
    }

    public boolean isMall() {
        return getType() == Type.MALL;
    }

    /**
     * Returns an empty string only when compiledRanks is null. A map without a "common" key gives
     * null.
     */
    public String getCommonCityRanking() {
        return compiledRanks != null
                ? compiledRanks.get("common")
                : "";
    }

    public boolean hasGeo() {
        return geo != null;
    }

    public LatLng getLocation() {
        return geo != null
                ? geo.toLatLng()
                : null;
    }

    public enum Type {
        CITY, LANDMARK, MALL
    }

    /**
     * Maps "city" to CITY, "mall" to MALL and "other" to LANDMARK. Any other string, or null,
     * gives null, so all three is-methods then return false.
     */
    public Type getType() {
        if (type != null) {
            if (type.equals("city")) {
                return Type.CITY;
            }
            if (type.equals("mall")) {
                return Type.MALL;
            }
            if (type.equals("other")) {
                return Type.LANDMARK;
            }
        }
        return null;
    }

    public String getLocationFormatted() {
        return geo == null ? "" : geo.toString();
    }

    public Place() {
    }

    /**
     * Builds new GeoPoint and Viewport objects from the values, so the new Place shares neither
     * with its source. A non-null viewport must have non-null northeast and southwest corners.
     */
    public Place(int id, String name, String address, String image, String type, BaseResponse.GeoPoint geo, BaseResponse.Viewport viewport) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.image = image;
        this.type = type;
        this.geo = (geo != null) ? new BaseResponse.GeoPoint(geo.lat, geo.lng) : null;
        this.viewport = (viewport != null) ? new BaseResponse.Viewport(viewport.northeast.lat, viewport.northeast.lng, viewport.southwest.lat, viewport.southwest.lng) : null;
    }

    /**
     * Copies only the fields the full constructor takes. cityId, restaurantCount, compiled,
     * distance and the ranking fields keep their defaults.
     */
    public Place(Place place) {
        this(place.id, place.name, place.address, place.image, place.type, place.geo, place.viewport);
    }

    /**
     * ListItem's fields are written first. The order below must match Place(Parcel). cityId,
     * restaurantCount, compiled, compiledRanks and rankRecommendations are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(address);
        dest.writeParcelable(geo, 0);
        dest.writeParcelable(viewport, 0);
        dest.writeDouble(distance);
        dest.writeStringArray(ranksOrder == null ? new String[0] : ranksOrder);
    }

    public Place(Parcel in) {
        super(in);
        type = in.readString();
        address = in.readString();
        geo = in.readParcelable(BaseResponse.GeoPoint.class.getClassLoader());
        viewport = in.readParcelable(BaseResponse.Viewport.class.getClassLoader());
        distance = in.readDouble();
        ranksOrder = in.createStringArray();

        // Nothing in this constructor reads cityId from the parcel, so it falls back to id. For
        // example, a parcelled place with id 12 comes back with cityId 12.
        if (this.cityId == 0) {
            cityId = this.id;
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
