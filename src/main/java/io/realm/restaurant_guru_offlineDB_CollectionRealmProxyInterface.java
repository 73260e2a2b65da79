/*
 * Declares the Realm get/set accessor pairs for the offline Collection model's persisted fields,
 * with one reader and one writer of matching type per field.
 */
package io.realm;

import restaurant.guru.offlineDB.Image;

public interface restaurant_guru_offlineDB_CollectionRealmProxyInterface {

    public int realmGet$collectionId();
    public void realmSet$collectionId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public Image realmGet$image();
    public void realmSet$image(Image value);
    /**
     * count is stored as a long, unlike the int collectionId.
     */
    public long realmGet$count();
    public void realmSet$count(long value);
    public String realmGet$svgResId();
    public void realmSet$svgResId(String value);
    public boolean realmGet$isFeature();
    public void realmSet$isFeature(boolean value);
}
