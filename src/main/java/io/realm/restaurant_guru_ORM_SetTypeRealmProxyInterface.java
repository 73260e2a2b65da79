/*
 * Declares paired get and set accessors, prefixed realmGet$ and realmSet$, for a record with an
 * Integer id, six String fields and three RealmSerialized fields; implementing classes supply the
 * storage and behaviour.
 */
package io.realm;

import restaurant.guru.ORM.RealmSerialized;

public interface restaurant_guru_ORM_SetTypeRealmProxyInterface {
    /**
     * The id is a boxed Integer rather than an int, so the declared type admits null.
     */
    public Integer realmGet$setId();
    public void realmSet$setId(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$setClass();
    public void realmSet$setClass(String value);
    public String realmGet$searchName();
    public void realmSet$searchName(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$svgIndex();
    public void realmSet$svgIndex(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    /**
     * The last three fields are typed RealmSerialized rather than String.
     */
    public RealmSerialized realmGet$cuisines();
    public void realmSet$cuisines(RealmSerialized value);
    public RealmSerialized realmGet$types();
    public void realmSet$types(RealmSerialized value);
    public RealmSerialized realmGet$meals();
    public void realmSet$meals(RealmSerialized value);
}
