/*
 * Realm record of a city, built from a Place or a RecommendationsResponse and converted back to a
 * Place for the protocol layer. The viewport is stored as four corner doubles plus a flag for
 * boxes crossing the 180° meridian. trimmedName joins the lowercased trimmed name, "%" and a
 * Cyrillic transliteration of the name. The realmGet$/realmSet$ accessors read and write the
 * fields directly.
 */
package restaurant.guru.offlineDB;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import restaurant.guru.ORM.RealmSerialized;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.RecommendationsResponse;
import restaurant.guru.util.Transliterate;

/**
 * Names the primary-key and coordinate fields of this class for query helpers.
 */
@RealmClassField.QueryFields(id = "cityId", latitude = "latitude", longitude = "longitude")
public class City extends RealmObject {
    @PrimaryKey
    public int cityId;

    public String name;
    public String trimmedName;
    public Image image;
    public RealmSerialized lists;
    public String address;
    public double viewPortNElat;
    public double viewPortNElng;
    public double viewPortSWlat;
    public double viewPortSWlng;
    public boolean inverseViewport = false;
    public double latitude;
    public double longitude;
    public boolean listsLoaded = false;

    public City(){

    }

    /**
     * Sets only id, name and trimmedName; coordinates, viewport and image keep their defaults, and
     * listsLoaded stays false. A null name gives an empty trimmedName. The transliteration
     * receives the untrimmed name.
     */
    public City(Place place){
        cityId = place.id;
        name = place.name;
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            sb.append(name.trim().toLowerCase());
            sb.append("%");
            sb.append(Transliterate.latinToCyrillic(name));
        }
        trimmedName = sb.toString();
    }

    /**
     * Fills every field from the response and marks the lists as loaded; city.geo must be
     * non-null.
     */
    public City(RecommendationsResponse city){
        name = city.city;
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            sb.append(name.trim().toLowerCase());
            sb.append("%");
            sb.append(Transliterate.latinToCyrillic(name));
        }
        trimmedName = sb.toString();
        cityId = city.cityId;
        latitude = city.geo.lat;
        longitude = city.geo.lng;
        setViewport(city.viewport);
        address = city.address;
        image = new Image(city.image);
        lists = new RealmSerialized(city.lists, new Gson());
        listsLoaded = true;
    }

    /**
     * A null viewport keeps the stored corners, but inverseViewport is still recomputed. Example:
     * SW lng 170 and NE lng -170 set it to true.
     */
    public void setViewport(BaseResponse.Viewport viewport){
        if (viewport != null) {
            viewPortNElat  = viewport.northeast.lat;
            viewPortNElng = viewport.northeast.lng;
            viewPortSWlat = viewport.southwest.lat;
            viewPortSWlng = viewport.southwest.lng;
        }
        inverseViewport = viewPortSWlng > viewPortNElng;
    }

    public BaseResponse.Viewport getViewport() {
        // All-zero corners mean no viewport, so a City built from a Place reports null here.
        return viewPortNElat == 0 && viewPortNElng == 0 && viewPortSWlat == 0 && viewPortSWlng == 0 ? null : new BaseResponse.Viewport(viewPortNElat, viewPortNElng, viewPortSWlat, viewPortSWlng);
    }

    public BaseResponse.GeoPoint getGeo(){
        return new BaseResponse.GeoPoint(latitude, longitude);
    }

    @Override
    public int hashCode() {
        // Matches equals: id plus String.valueOf(name), so a null name hashes like "null".
        return Long.valueOf(cityId).hashCode() + String.valueOf(name).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is equality of id and name, with a null name treated as "null".
        return obj instanceof City && ((City) obj).cityId == cityId && String.valueOf(((City) obj).name).equals(String.valueOf(name));
    }

    /**
     * The place has type "city". Distance, in metres, is set only when a point is given.
     */
    public Place convertToProtocol(BaseResponse.GeoPoint point){
        Place place = new Place(cityId, name, address, image.url, "city", getGeo(), getViewport());
        if (point != null) place.distance = SphericalUtil.computeDistanceBetween(point.toLatLng(), new LatLng(latitude, longitude));
        return place;
    }

    public int realmGet$cityId(){ return this.cityId; }

    public Image realmGet$image(){ return this.image; }

    public double realmGet$latitude(){ return this.latitude; }

    public double realmGet$longitude(){ return this.longitude; }

    public RealmSerialized realmGet$lists(){ return this.lists; }

    public void realmSet$lists(RealmSerialized lists){ this.lists = lists; }

    public boolean realmGet$listsLoaded(){ return this.listsLoaded; }

    public void realmSet$listsLoaded(boolean listsLoaded){ this.listsLoaded = listsLoaded; }

    public double realmGet$viewPortNElat(){ return this.viewPortNElat; }

    public double realmGet$viewPortNElng(){ return this.viewPortNElng; }

    public double realmGet$viewPortSWlat(){ return this.viewPortSWlat; }

    public double realmGet$viewPortSWlng(){ return this.viewPortSWlng; }
}
