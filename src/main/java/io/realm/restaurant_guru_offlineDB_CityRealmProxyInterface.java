/*
 * Declares the Realm accessor pairs for the offline City model's persisted fields: each field has
 * a realmGet$ reader and a realmSet$ writer of the same type, and values are read and written
 * through these methods rather than through the fields directly.
 */
package io.realm;

import restaurant.guru.ORM.RealmSerialized;
import restaurant.guru.offlineDB.Image;

public interface restaurant_guru_offlineDB_CityRealmProxyInterface {

    public int realmGet$cityId();
    public void realmSet$cityId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$trimmedName();
    public void realmSet$trimmedName(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    /**
     * The image field refers to another Realm object of type Image rather than holding a primitive
     * value.
     */
    public Image realmGet$image();
    public void realmSet$image(Image value);
    public boolean realmGet$listsLoaded();
    public void realmSet$listsLoaded(boolean value);
    /**
     * The four viewport values are the south-west and north-east corner coordinates, each read and
     * written as a separate double.
     */
    public double realmGet$viewPortSWlat();
    public void realmSet$viewPortSWlat(double value);
    public double realmGet$viewPortSWlng();
    public void realmSet$viewPortSWlng(double value);
    public double realmGet$viewPortNElat();
    public void realmSet$viewPortNElat(double value);
    public double realmGet$viewPortNElng();
    public void realmSet$viewPortNElng(double value);
    public boolean realmGet$inverseViewport();
    public void realmSet$inverseViewport(boolean value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public RealmSerialized realmGet$lists();
    public void realmSet$lists(RealmSerialized value);
}
