package io.realm;

/**
 * Accessors for SortType, keyed by its String sortTypeId.
 */
public interface restaurant_guru_ORM_SortTypeRealmProxyInterface {
    public String realmGet$sortTypeId();
    public void realmSet$sortTypeId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
