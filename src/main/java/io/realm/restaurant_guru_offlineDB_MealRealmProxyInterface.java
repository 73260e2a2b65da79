/*
 * Declares the Realm accessor pairs for an offline Meal record: a long mealId, name and
 * trimmedName strings, a category string and an int count.
 */
package io.realm;

public interface restaurant_guru_offlineDB_MealRealmProxyInterface {

    public long realmGet$mealId();
    public void realmSet$mealId(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$trimmedName();
    public void realmSet$trimmedName(String value);
    public String realmGet$category();
    public void realmSet$category(String value);
    public int realmGet$count();
    public void realmSet$count(int value);
}
