/*
 * Keeps one location for search: optional coordinates, the Source it came from, a provider string
 * and at most one Place per Place.Type. The read methods derive a geo point, a map viewport, an
 * id, a display name and a radius hint. When no coordinates are set, they fall back to a default
 * place, chosen as landmark, then mall, then city, and finally to (0, 0). State persists two ways,
 * through a Parcel and through custom Java serialization. In each, the reader must take fields in
 * the writer's order, and neither path stores the provider, so it comes back null.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import restaurant.guru.R;
import restaurant.guru.util.MapUtils;
import restaurant.guru.util.Utils;

public class LocData implements Parcelable, Serializable {

    /**
     * Radius passed to MapUtils.getRadiusViewport around a city's geo point when city suggestions
     * are on and the city has no usable viewport.
     */
    public static int DEFAULT_CITY_RADIUS = 13000;
    /**
     * Radius used by getViewport(int, boolean) when the caller passes zero or a negative radius.
     */
    public static int DEFAULT_RADIUS = 1000;

    /**
     * Each constant has an int code for the parcel: Service 0, Map 1, Server 2.
     */
    public enum Source {
        Service,
        Map,
        Server;

        /**
         * Any code other than 1 and 2, such as 0, -1 or 7, maps to Service, so reading a parcel
         * never yields a null source.
         */
        public static Source fromValue(int i) {
            switch (i) {
                case 1: return Map;
                case 2: return Server;
                default: return Service;
            }
        }

        /**
         * Inverse of fromValue for all three constants, so writeToParcel and the Parcel
         * constructor round-trip the source.
         */
        public int getValue() {
            switch (this) {
                case Map: return 1;
                case Server: return 2;
                case Service:
                default: return 0;
            }
        }
    }

    private LatLng coordinates;
    /**
     * Keyed by place type; a put replaces any earlier place of the same type.
     */
    private Map<Place.Type, Place> places = new HashMap<>();

    private Source source;
    private String provider;

    /**
     * Reads in the exact order writeToParcel wrote: coordinates, source code, then the places
     * array. The provider is not in the parcel and stays null.
     */
    protected LocData(Parcel in) {
        coordinates = in.readParcelable(LatLng.class.getClassLoader());
        source = Source.fromValue(in.readInt());
        places = new HashMap<>();
        Place[] ps = in.createTypedArray(Place.CREATOR);
        if (ps != null) {
            for (Place p : ps) {
                // Keys are rebuilt from each Place's own type, so if two places report the same
                // type the later one wins.
                places.put(p.getType(), p);
            }
        }
    }

    public static final Creator<LocData> CREATOR = new Creator<LocData>() {
        @Override
        public LocData createFromParcel(Parcel in) {
            return new LocData(in);
        }

        @Override
        public LocData[] newArray(int size) {
            return new LocData[size];
        }
    };

    /**
     * Returns null for null input. Source, coordinates and map entries go into a new map, but the
     * Place objects are shared with the original and the provider is not carried over.
     */
    public static LocData copy(LocData locData) {
        if (locData != null) {
            LocData dst = new LocData(locData.source, locData.coordinates, null);
            for (Map.Entry<Place.Type, Place> p : locData.places.entrySet()) {
                dst.places.put(p.getKey(), p.getValue());
            }
            return dst;
        }
        return null;
    }

    /**
     * Leaves coordinates null and places empty, so getGeo returns (0, 0) until something is set.
     */
    public LocData(Source source) {
        this.source = source;
    }

    public LocData(Source source, LatLng point, Place loc) {
        this.source = source;
        this.coordinates = point;
        if (loc != null) {
            places.put(loc.getType(), loc);
        }
    }

    public void setCoordinates(LatLng coordinates) {
        this.coordinates = coordinates;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * A null type is ignored, and a null place removes that type's entry instead of storing null.
     */
    public void setPlace(Place.Type type, Place place) {
       if (type != null) {
           if (place == null) {
               places.remove(type);
           } else {
               places.put(type, place);
           }
       }
    }

    public LatLng getCoordinates() {
        return coordinates;
    }

    public String getProvider() {
        return provider;
    }

    public Place getPlace(Place.Type type) {
        return type != null ? places.get(type) : null;
    }

    public Place getCity() {
        return getPlace(Place.Type.CITY);
    }

    public Place getMall() {
        return getPlace(Place.Type.MALL);
    }

    public Source getSource() {
        return source;
    }

    /**
     * Compares by identity, so a null argument matches only when source is null.
     */
    public boolean from(Source src) {
        return source == src;
    }

    public boolean hasLocationType(Place.Type type) {
        return (getPlace(type) != null);
    }

    public boolean hasLocationType(Place.Type type, int id) {
        return hasLocationType(type) && places.get(type).id == id;
    }

    /**
     * With strong set, this place must be the only entry and coordinates must be null. For
     * example, places {CITY} with no coordinates gives true, while adding a MALL or coordinates
     * gives false. Without strong, it is a plain presence check.
     */
    public boolean hasLocationType(Place.Type type, boolean strong) {
        if (hasLocationType(type)) {
            if (strong) {
                return coordinates == null && places.size() == 1;
            }
            return true;
        }
        return false;
    }

    public BaseResponse.Viewport getViewport(Place.Type type) {
        return hasLocationType(type) ? getPlace(type).viewport : null;
    }

    /**
     * With city suggestions on and a city present, returns the city's viewport, or one of
     * DEFAULT_CITY_RADIUS around the city's geo when that viewport is null or empty. Otherwise
     * builds a viewport around getGeo with the given radius, using DEFAULT_RADIUS for 0 or below,
     * so radius -5 gives 1000.
     */
    public BaseResponse.Viewport getViewport(int radius, boolean citySuggestions) {
        Place city = getCity();
        if (citySuggestions & city != null) {
            return (city.viewport == null || city.viewport.isEmpty()) ?
                    MapUtils.getRadiusViewport(new LatLng(city.geo.lat, city.geo.lng), DEFAULT_CITY_RADIUS) : city.viewport;
        }
        BaseResponse.GeoPoint geo = getGeo();
        return MapUtils.getRadiusViewport(new LatLng(geo.lat, geo.lng), radius <= 0 ? DEFAULT_RADIUS : radius);
    }

    /**
     * Never returns null: coordinates come first, then the default place's geo, then (0, 0).
     */
    public BaseResponse.GeoPoint getGeo() {
        if (coordinates != null) {
            return new BaseResponse.GeoPoint(coordinates.latitude, coordinates.longitude);
        }
        Place def = getPlace(getDefaultPlaceType());
        if (def != null && def.geo != null) {
            return def.geo;
        }
        return new BaseResponse.GeoPoint(0.0, 0.0);
    }

    public String getGeoFormatted() {
        return getGeo().toString();
    }

    public int getLocationId(Place.Type type) {
        return hasLocationType(type) ? getPlace(type).id : 0;
    }

    /**
     * A stored place of the given type supplies its name. Otherwise the label depends on source,
     * and Server falls back to the default place's name, or an empty string when there is none.
     */
    public String getLocationName(Place.Type type) {
        if (hasLocationType(type)) {
            return getPlace(type).name;
        }
        switch (source) {
            case Service: return Utils.getString(R.string.current_location);
            case Map:     return Utils.getString(R.string.point_location);
            case Server:
                Place p = getPlace(getDefaultPlaceType());
                return p != null ? p.name : "";
            default: return "";
        }
    }

    /**
     * Builds a radius phrase with an origin label, then an inaccuracy warning if showWarn is set.
     * Radius 0 drops the phrase, so radius 0 with showWarn yields only the warning, and the
     * newline is added only for a positive radius. A negative radius gets the phrase but no space
     * or origin label.
     */
    public String getLocationHint(int radius, boolean cityMiddle, boolean showWarn) {
        StringBuilder loc = new StringBuilder();
        loc.append(radius == 0 ? "" : Utils.getString(R.string.in_radius_km_from, Utils.formatDistance(radius, false, false)));
        if (radius > 0) {
            loc.append(" ");
            switch (source) {
                case Service: loc.append(Utils.getStringUp(R.string.current_location).toLowerCase()); break;
                case Map:     loc.append(Utils.getStringUp(R.string.point_location).toLowerCase());   break;
                case Server:
                    Place.Type type = getDefaultPlaceType();
                    if (type != null) {
                        Place p = getPlace(type);
                        // The city-centre wording is used only when cityMiddle is set and the
                        // default place is the city.
                        loc.append(cityMiddle && type == Place.Type.CITY ? Utils.getString(R.string.from_city_center, p.name) : p.name);
                    }
                    break;
                default: break;
            }
        }
        if (showWarn) {
            if (radius > 0) loc.append("\n");
            loc.append(Utils.getString(R.string.location_inacurate));
        }
        return loc.toString();
    }

    /**
     * Priority is LANDMARK, then MALL, then CITY; the result is null when none is stored.
     */
    public Place.Type getDefaultPlaceType() {
        Place.Type type = places.containsKey(Place.Type.LANDMARK) ? Place.Type.LANDMARK :
                         (places.containsKey(Place.Type.MALL)     ? Place.Type.MALL     :
                         (places.containsKey(Place.Type.CITY)     ? Place.Type.CITY     : null));
        return type;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(coordinates, flags);
        // The source goes as its int code, which the reader turns back with Source.fromValue.
        dest.writeInt(source.getValue());
        // Only the values are written, and the reader rebuilds the keys from each Place's type.
        dest.writeTypedArray(places.values().toArray(new Place[places.size()]), flags);
    }

    /**
     * Mirrors writeObject's order: source, places map, then coordinates.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        source = (Source) aInputStream.readObject();
        places = (Map<Place.Type, Place>) aInputStream.readObject();
        // Coordinates are optional in the stream, so any bytes left after the map are read as
        // latitude then longitude, and no bytes means coordinates were null.
        if (aInputStream.available() > 0)
            coordinates = new LatLng(aInputStream.readDouble(), aInputStream.readDouble());
        else
            coordinates = null;
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        aOutputStream.writeObject(source);
        aOutputStream.writeObject(places);
        // Nothing is written for null coordinates, which readObject detects because the stream has
        // no bytes left.
        if (coordinates != null) {
            aOutputStream.writeDouble(coordinates.latitude);
            aOutputStream.writeDouble(coordinates.longitude);
        }
    }
}
