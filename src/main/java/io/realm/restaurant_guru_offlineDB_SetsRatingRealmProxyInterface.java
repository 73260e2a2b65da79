/*
 * Declares accessor pairs for a rated set entry: set and restaurant ids as int, a float rating,
 * double latitude and longitude, and a RealmList of RealmInt city ids.
 */
package io.realm;

import restaurant.guru.offlineDB.RealmInt;

public interface restaurant_guru_offlineDB_SetsRatingRealmProxyInterface {
    public int realmGet$setId();
    public void realmSet$setId(int value);
    public float realmGet$rating();
    public void realmSet$rating(float value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public int realmGet$restaurantId();
    public void realmSet$restaurantId(int value);
    public RealmList<RealmInt> realmGet$cityIds();
    public void realmSet$cityIds(RealmList<RealmInt> value);
}
