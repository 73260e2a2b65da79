/*
 * Holds a user's search criteria, meaning three numeric filter ids, a free-text query and an
 * optional location, and carries them between Android components as a Parcelable. A non-empty
 * query clears the ids, and getQuery hides the text once all three ids are set. A null location
 * field means "use the default": every location getter then reads the default location from
 * StoredData. setFromCity lets fromCity be true only while the stored location has a city type.
 */
package restaurant.guru.command;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import restaurant.guru.R;
import restaurant.guru.protocol.LocData;
import restaurant.guru.protocol.Place;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;

public class SearchRequest implements Parcelable {

    public long typeId;
    public long cuisineId;
    public long mealId;
    /**
     * setQuery maps null to "", and the constructor and clear set "".
     */
    private String query;
    private LocData locationData;
    /**
     * True means results are limited to the city of locationData. merge and the Parcel constructor
     * copy it without the city check that setFromCity applies.
     */
    private boolean fromCity;

    public SearchRequest() {
        this.query = "";
        this.fromCity = false;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later value.
     */
    protected SearchRequest(Parcel in) {
        typeId = in.readLong();
        cuisineId = in.readLong();
        mealId = in.readLong();
        query = in.readString();
        locationData = in.readParcelable(LocData.class.getClassLoader());
        fromCity = in.readByte() > 0;
    }

    /**
     * Rewrite all data from 'request' to current
     */
    public void merge(SearchRequest request) {
        if (request == null) {
            return;
        }
        typeId = request.typeId;
        cuisineId = request.cuisineId;
        mealId = request.mealId;
        // Goes through getQuery, so a source with typeId, cuisineId and mealId all above 0 copies
        // "" instead of its stored text.
        query = request.getQuery();
        // Copies the reference, so both requests share one LocData.
        locationData = request.locationData;
        fromCity = request.fromCity;
    }

    public void clear() {
        this.query = "";
        this.cuisineId = 0;
        this.mealId = 0;
        this.typeId = 0;
        locationData = null;
        fromCity = false;
    }

    public void setQuery(String query) {
        this.query = query == null ? "" : query;
        // Example: with cuisineId 5, setQuery("pizza") leaves all three ids at 0. An empty or null
        // query leaves the ids as they are.
        if (!TextUtils.isEmpty(this.query)) {
            cuisineId = 0;
            mealId = 0;
            typeId = 0;
        }
    }

    public String getQuery() {
        // Example: typeId 1, cuisineId 2, mealId 3 and query "x" return "". If any id is 0, the
        // stored text is returned.
        return typeId > 0 && cuisineId > 0 && mealId > 0 ? "" : query;
    }

    public boolean canSearch() {
        // Example: all ids 0 with query "" gives false. Any single positive id gives true.
        return typeId > 0 || cuisineId > 0 || mealId > 0 || !TextUtils.isEmpty(query);
    }

    public static final Creator<SearchRequest> CREATOR = new Creator<SearchRequest>() {
        @Override
        public SearchRequest createFromParcel(Parcel in) {
            return new SearchRequest(in);
        }

        @Override
        public SearchRequest[] newArray(int size) {
            return new SearchRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(typeId);
        dest.writeLong(cuisineId);
        dest.writeLong(mealId);
        dest.writeString(query);
        dest.writeParcelable(locationData, 0);
        dest.writeByte((byte) (fromCity ? 1 : 0));
    }

    public void setLocalCity(Place city) {
        boolean cityValid = city != null && city.isCity();
        // A null or non-city place clears the location and fromCity. A city is wrapped in a
        // LocData with Server source, and fromCity is set.
        setLocationData(cityValid ? new LocData(LocData.Source.Server, null, city) : null, cityValid);
    }

    public void setLocationData(LocData locationData, boolean fromCity) {
        this.locationData = locationData;
        setFromCity(fromCity);
    }

    public void setFromCity(boolean fromCity) {
        // Reads locationData, which is why setLocationData assigns it first. Passing true with a
        // null location or one without a CITY type stores false.
        this.fromCity = locationData != null && locationData.hasLocationType(Place.Type.CITY) && fromCity;
    }

    public LocData getLocationData(Context context) {
        return locationData != null ? locationData : StoredData.get(context).getDefaultLocation();
    }

    public String getGeoFormatted(Context context) {
        return (locationData != null ? locationData : StoredData.get(context).getDefaultLocation()).getGeoFormatted();
    }

    public String getSearchButtonText() {
        return Utils.getString(R.string.mores);
    }

    public String getLocationName(Context context) {
        LocData locData = locationData != null ? locationData : StoredData.get(context).getDefaultLocation();
        // With fromCity set, asks for the city-level name. Otherwise it passes a null type and
        // lets LocData choose.
        String nameToSet = locData.getLocationName(fromCity ? Place.Type.CITY : null);
        switch (locData.getSource()) {
            case Server: {
                // For server data whose default type is city while the search is not limited to
                // the city, the name is wrapped in the city_center_name format.
                if (!fromCity && locData.getDefaultPlaceType() == Place.Type.CITY) {
                    nameToSet = Utils.getString(R.string.city_center_name, nameToSet);
                }
                break;
            }
            default: {
                break;
            }
        }

        return nameToSet;
    }

    public int getCurrentCityId(Context context) {
        LocData locData = locationData != null ? locationData : StoredData.get(context).getDefaultLocation();
        // Gives 0 unless fromCity is set.
        return fromCity ? locData.getLocationId(Place.Type.CITY) : 0;
    }

    public int getCurrentMallId(Context context) {
        LocData locData = locationData != null ? locationData : StoredData.get(context).getDefaultLocation();
        // A mall id is read only for server-sourced locations. Any other source gives 0.
        return locData.from(LocData.Source.Server) ? locData.getLocationId(Place.Type.MALL) : 0;
    }

    public String getCurrentCityName(Context context) {
        LocData locData = locationData != null ? locationData : StoredData.get(context).getDefaultLocation();
        return fromCity ? locData.getLocationName(Place.Type.CITY) : "";
    }

}
