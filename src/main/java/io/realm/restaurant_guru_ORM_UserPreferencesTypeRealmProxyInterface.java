/*
 * Declares the getter and setter pair through which Realm's generated proxy reads and writes each
 * of the four String fields: typeId, name, icon and svgResId.
 */
package io.realm;

/**
 * Accessors for UserPreferencesType, keyed by its String typeId.
 */
public interface restaurant_guru_ORM_UserPreferencesTypeRealmProxyInterface {
    public String realmGet$typeId();
    public void realmSet$typeId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$svgResId();
    public void realmSet$svgResId(String value);
}
