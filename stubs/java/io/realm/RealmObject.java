/*
 * Stand-in for io.realm.RealmObject (Realm Java), the base of the app's models. A managed object
 * is a plain model instance held by the store of its Realm file (see RealmStore).
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object, null while it is unmanaged. */
    transient RealmStore store;

    public void deleteFromRealm() {
        store.delete(this);
    }
}
