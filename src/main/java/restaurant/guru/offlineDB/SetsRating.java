/*
 * Stores one set rating for one restaurant, together with its coordinates and city ids, as a Realm
 * object. The QueryFields annotation gives as strings the field paths used for the id, city,
 * latitude and longitude queries. The city path reaches the val field inside each cityIds element,
 * so those strings must follow any field rename. createFromProfile builds unmanaged instances.
 */
package restaurant.guru.offlineDB;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.restaurant_guru_offlineDB_SetsRatingRealmProxyInterface;

import java.util.List;

@RealmClassField.QueryFields(id = "setId", cityId = "cityIds.val",
        latitude = "latitude", longitude = "longitude")
public class SetsRating extends RealmObject implements restaurant_guru_offlineDB_SetsRatingRealmProxyInterface {

    public int setId;
    public int restaurantId;
    public float rating;
    public double latitude;
    public double longitude;
    public RealmList<RealmInt> cityIds;

    public SetsRating() {
        // Realm-managed proxies set up their object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null if the set id or rating is null or the restaurant id is not positive; a zero or
     * negative set id is accepted. cityIds_ must be non-null, since its elements are added to a
     * fresh list. The int rating is stored as a float, e.g. 4 becomes 4.0.
     */
    public static SetsRating createFromProfile(Integer setId_, Integer rating_, int restaurantId_,
                                               List<RealmInt> cityIds_, double latitude_, double longitude_) {
        if (setId_ == null || rating_ == null || restaurantId_ <= 0)
            return null;

        SetsRating sr = new SetsRating();
        sr.realmSet$restaurantId(restaurantId_);
        sr.realmSet$setId(setId_);
        // The list field starts null, so it is created before addAll.
        sr.realmSet$cityIds(new RealmList<RealmInt>());
        sr.realmGet$cityIds().addAll(cityIds_);
        sr.realmSet$latitude(latitude_);
        sr.realmSet$longitude(longitude_);
        sr.realmSet$rating(rating_.intValue());

        return sr;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public RealmList<RealmInt> realmGet$cityIds() {
        return cityIds;
    }

    @Override
    public void realmSet$cityIds(RealmList cityIds) {
        this.cityIds = cityIds;
    }

    @Override
    public int realmGet$restaurantId() {
        return restaurantId;
    }

    @Override
    public void realmSet$restaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }

    @Override
    public int realmGet$setId() {
        return setId;
    }

    @Override
    public void realmSet$setId(int setId) {
        this.setId = setId;
    }

    @Override
    public float realmGet$rating() {
        return rating;
    }

    @Override
    public void realmSet$rating(float rating) {
        this.rating = rating;
    }

}
