/*
 * Keeps a short list of recently viewed places in the cache reached through DatabaseHelper. The
 * constructor flattens a Place's name, address, type, image, centre point and viewport corners
 * into plain fields, and getCity rebuilds a Place from them. addPlace ignores null places and ids
 * already cached. When five entries are stored, it deletes the one whose id comes first in the
 * list from getIdsFromCache, then saves the new entry.
 */
package restaurant.guru.ORM;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Place;

public class RecentPlace extends RealmObject {

    private static final int MAX_COUNT = 5;

    @PrimaryKey
    private Integer placeId;
    private String placeName;
    private String address;
    private String type;
    private String image;
    private double lat;
    private double lng;
    private double nelat;
    private double swlat;
    private double nelng;
    private double swlng;

    public RecentPlace() {
    }

    /**
     * Null strings are stored as "" and a missing geo or viewport as zero coordinates, so getCity
     * always has values to build from.
     */
    public RecentPlace(int placeId, String placeName, String address, String type, String image, BaseResponse.GeoPoint geo, BaseResponse.Viewport viewport) {
        this.placeId = placeId;
        this.placeName = placeName != null ? placeName : "";
        this.address = address != null ? address : "";
        this.type = type != null ? type : "";
        this.image = image != null ? image : "";

        if (geo != null) {
            this.lat = geo.lat;
            this.lng = geo.lng;
        } else {
            this.lat = this.lng = 0;
        }

        if (viewport != null) {
            this.nelat = viewport.northeast.lat;
            this.nelng = viewport.northeast.lng;
            this.swlat = viewport.southwest.lat;
            this.swlng = viewport.southwest.lng;
        } else {
            this.nelat = this.nelng = this.swlat = this.swlng = 0;
        }
    }

    public Integer getCityId() {
        return placeId;
    }

    public Place getCity() {
        // The Place constructor here takes image before type, while this class's constructor takes
        // type before image.
        return new Place(placeId, placeName, address, image, type, new BaseResponse.GeoPoint(lat, lng), new BaseResponse.Viewport(nelat, nelng, swlat, swlng));
    }

    /**
     * Returns the primary key, the same value as getCityId.
     */
    public Object getCachedId() {
        return placeId;
    }

    public static void addPlace(Place place) {
        // A place that is already cached is left as it is and does not count as a new addition.
        if (place != null && DatabaseHelper.getFromCache(RecentPlace.class, place.id) == null) {
            // Max 5 places. If limit is reached we remove the first stored place.
            if (DatabaseHelper.getAllFromCache(RecentPlace.class).size() == MAX_COUNT) {
                //noinspection ConstantConditions
                DatabaseHelper.delete(DatabaseHelper.getFromCache(RecentPlace.class, new ArrayList<>(DatabaseHelper.getIdsFromCache(RecentPlace.class)).get(0)));
            }

            // Adding the new place
            DatabaseHelper.save(new RecentPlace(place.id, place.name, place.address, place.type, place.image, place.geo, place.viewport));
        }
    }
}
