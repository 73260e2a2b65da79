/*
 * Stand-in for io.realm.RealmSchema (Realm Java), as a migration uses it: the classes of the file by
 * name.
 */
package io.realm;

public class RealmSchema {

    private final DynamicRealm realm;

    RealmSchema(DynamicRealm realm) {
        this.realm = realm;
    }

    /** Null when the file has no such class. */
    public RealmObjectSchema get(String className) {
        RealmStore.RawTable table = realm.tables.get(className);
        return table != null ? new RealmObjectSchema(realm, table) : null;
    }

    public RealmObjectSchema create(String className) {
        RealmStore.RawTable table = new RealmStore.RawTable();
        realm.tables.put(className, table);
        return new RealmObjectSchema(realm, table);
    }
}
