/*
 * Stores one sort option as a Realm object whose String id is the primary key, paired with a
 * display name; all access goes through the realmGet$/realmSet$ accessors that Realm's proxy
 * overrides.
 */
package restaurant.guru.ORM;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.restaurant_guru_ORM_SortTypeRealmProxyInterface;

public class SortType extends RealmObject implements restaurant_guru_ORM_SortTypeRealmProxyInterface {

    @PrimaryKey
    private String sortTypeId;
    private String name;

    public SortType() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets both values through the accessors, so a proxy instance writes them to managed storage.
     * Realm itself requires the public no-argument constructor above.
     */
    public SortType(String sortTypeId, String name) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$sortTypeId(sortTypeId);
        this.realmSet$name(name);
    }

    /**
     * Returns the String primary key as Object, matching getCachedId on the other ORM types.
     */
    public Object getCachedId() {
        return realmGet$sortTypeId();
    }

    public String getSortTypeId() {
        return realmGet$sortTypeId();
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$sortTypeId() {
        return sortTypeId;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$sortTypeId(String sortTypeId) {
        this.sortTypeId = sortTypeId;
    }
}
