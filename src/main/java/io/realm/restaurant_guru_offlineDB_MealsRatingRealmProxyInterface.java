/*
 * Declares the Realm accessor pairs for a meal rating record that links a meal id to a restaurant
 * id, with a float rating, coordinates and a fromTripadvisor flag.
 */
package io.realm;

import restaurant.guru.offlineDB.RealmInt;

public interface restaurant_guru_offlineDB_MealsRatingRealmProxyInterface {

    public int realmGet$mealId();
    public void realmSet$mealId(int value);
    public int realmGet$restaurantId();
    public void realmSet$restaurantId(int value);
    public float realmGet$rating();
    public void realmSet$rating(float value);
    /**
     * cityIds is a RealmList of RealmInt wrappers rather than a list of plain ints.
     */
    public RealmList<RealmInt> realmGet$cityIds();
    public void realmSet$cityIds(RealmList<RealmInt> value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public boolean realmGet$fromTripadvisor();
    public void realmSet$fromTripadvisor(boolean value);
}
