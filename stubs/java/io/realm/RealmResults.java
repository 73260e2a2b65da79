/*
 * Stand-in for io.realm.RealmResults (Realm Java): the objects a query found, in result order. Here
 * a snapshot taken when the query ran, not a live view.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final Object lock;
    private final List<E> objects;

    RealmResults(Realm realm, Object lock, List<E> objects) {
        this.realm = realm;
        this.lock = lock;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** A query over these results only. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, lock, () -> new ArrayList<>(objects));
    }

    public boolean deleteAllFromRealm() {
        for (E object : objects) {
            ((RealmObject) object).deleteFromRealm();
        }
        return !objects.isEmpty();
    }
}
