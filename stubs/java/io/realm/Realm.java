/*
 * Stand-in for io.realm.Realm (Realm Java), whose native core cannot load on the JVM. Only the
 * members the app calls. An instance works on the store shared by everything opened on the same
 * file (see RealmStore); the data live in memory and go to the file on each commit.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {

    private static Context applicationContext;

    /** Async transactions run one after another on this thread, each on its own instance. */
    private static final ExecutorService ASYNC_TRANSACTIONS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmConfiguration configuration;
    final RealmStore store;
    private boolean inTransaction;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
    }

    static synchronized Context applicationContext() {
        return applicationContext;
    }

    /**
     * Each call gives a new instance here, where Realm hands out one cached, reference-counted
     * instance per thread and file.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration, RealmStore.open(configuration));
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * This stub checks neither whether the instance is closed nor which thread calls, where Realm
     * throws IllegalStateException on use after close or from another thread.
     */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, store, () -> store.all(clazz));
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        }
        store.beginTransaction();
        inTransaction = true;
    }

    private void commitTransaction() {
        inTransaction = false;
        store.commitTransaction();
    }

    public void cancelTransaction() {
        inTransaction = false;
        store.cancelTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** Runs the transaction on a background thread with its own instance; failures are dropped. */
    public void executeTransactionAsync(final Transaction transaction) {
        ASYNC_TRANSACTIONS.submit(() -> {
            try (Realm realm = Realm.getInstance(configuration)) {
                realm.executeTransaction(transaction);
            }
        });
    }

    /**
     * Realm throws IllegalStateException when this or insertOrUpdate runs outside a write
     * transaction, but this stub copies whether or not one is open.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkHasPrimaryKey(object.getClass());
        //noinspection unchecked
        return (E) store.copyOrUpdate(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        Map<Object, Object> copied = new IdentityHashMap<>();
        for (E object : objects) {
            checkHasPrimaryKey(object.getClass());
            //noinspection unchecked
            result.add((E) store.copyOrUpdate(object, copied));
        }
        return result;
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        Map<Object, Object> copied = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store.copyOrUpdate(object, copied);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        //noinspection unchecked
        return (E) store.detach(realmObject, 0, maxDepth, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        return copyFromRealm(realmObjects, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects, int maxDepth) {
        List<E> result = new ArrayList<>();
        if (realmObjects != null) {
            Map<Object, Object> copies = new IdentityHashMap<>();
            for (E object : realmObjects) {
                //noinspection unchecked
                result.add((E) store.detach(object, 0, maxDepth, copies));
            }
        }
        return result;
    }

    /** Closing with a transaction open discards it, as closing Realm's shared file does. */
    @Override
    public void close() {
        if (!closed) {
            if (inTransaction) {
                cancelTransaction();
            }
            closed = true;
            store.release();
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (RealmStore.model(clazz).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }
}
