package io.realm;

import restaurant.guru.offlineDB.Image;

/**
 * Accessors for RestaurantImage: the restaurant id it is keyed by and the list of its Image rows.
 */
public interface restaurant_guru_offlineDB_RestaurantImageRealmProxyInterface {
    public long realmGet$restaurantId();
    public void realmSet$restaurantId(long value);
    public RealmList<Image> realmGet$photos();
    public void realmSet$photos(RealmList<Image> value);
}
