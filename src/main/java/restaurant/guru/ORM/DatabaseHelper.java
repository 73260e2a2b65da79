/*
 * Keeps an in-memory copy of several Realm record types, keyed by each record's getCachedId()
 * value, and mirrors writes to the database on one background thread. The first getInstance call
 * builds the helper, which starts RealmRWThread. That thread opens the realm, loads every listed
 * class into its cache map and flags each class ready. The static read and write methods block
 * until their class is flagged, update the map at once, then queue a save or delete action that
 * the thread later groups into asynchronous Realm transactions. DataMap is a separate per-class
 * grouping that writes its contents synchronously to a given realm.
 */
package restaurant.guru.ORM;

import android.content.Context;
import android.os.SystemClock;

import androidx.arch.core.util.Function;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import restaurant.guru.ApplicationExceptionHandler;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.util.Utils;

public class DatabaseHelper {

    /**
     * Each cached class must declare this method itself. Lookups use getDeclaredMethod on the
     * runtime class, which does not see inherited methods, and a missing method ends in a
     * RuntimeException.
     */
    private static final String GET_CACHED_ID_METHOD_NAME = "getCachedId";

    /**
     * These classes get a cache map and an init flag. Passing any other class to the static
     * methods makes waitCacheInit unbox a null flag and throw NullPointerException.
     */
    private static final List<Class<? extends RealmObject>> cachedRealmObjects;

    static {
        List<Class<? extends RealmObject>> list = new ArrayList<>();

        list.add(Cuisine.class);
        list.add(RestaurantType.class);
        list.add(SortType.class);
        list.add(SetType.class);
        list.add(PriceScore.class);

        list.add(RecentPlace.class);
        list.add(UserPreferencesType.class);

        list.add(RestaurantFeatureType.class);
        list.add(SVGIcon.class);

        list.add(RecentRestaurant.class);

        list.add(OfflineProfile.class);

        cachedRealmObjects = Collections.unmodifiableList(list);
    }

    private static final Object lockObject = new Object();

    private static volatile DatabaseHelper instance = null;

    /**
     * Double-checked locking on the volatile field takes the lock only while instance is still
     * null, so at most one helper and one worker thread are created.
     */
    public static DatabaseHelper getInstance() {

        if (instance == null) {
            synchronized (lockObject) {
                if (instance == null) {
                    instance = new DatabaseHelper(RestaurantGuide.getContext());
                }
            }
        }

        return instance;
    }

    /**
     * Blocks until every listed class is loaded, then applies the offline-profile check in
     * waitCacheInit().
     */
    public static void loadAllData() {
        getInstance().waitCacheInit();
    }

    /**
     * Returns null, not an empty list, when ids is null or empty. Otherwise results follow the
     * order of ids, and ids absent from the cache are skipped: ids {3, 7, 9} with 7 missing give
     * two mapped values.
     */
    public static <T extends RealmObject, O> List<O> getFields(Class<T> clazz, Object[] ids, Function<T, O> idMapDelegate) {
        if (ids == null || ids.length <= 0) {
            return null;
        }

        List<O> objects = new ArrayList<>();
        T entity;
        for (Object id : ids) {
            entity = getFromCache(clazz, id);
            if (entity != null) {
                objects.add(idMapDelegate.apply(entity));
            }
        }
        return objects;
    }

    /**
     * Blocks until this class's cache is loaded, then reads under the map's lock; an unknown id
     * gives null.
     */
    public static <T extends RealmObject> T getFromCache(Class<T> clazz, Object id) {

        getInstance().waitCacheInit(clazz);

        @SuppressWarnings("unchecked")
        Map<Object, T> typedCache = (Map<Object, T>) getInstance().cache.get(clazz);

        synchronized (typedCache) {
            return typedCache.get(id);
        }
    }

    /**
     * Copies the values into a new set while holding the lock, so callers can iterate without
     * blocking writers. The entities in the set are the cached instances themselves.
     */
    public static <T extends RealmObject> Set<T> getAllFromCache(Class<T> clazz) {

        Set<T> result = new HashSet<>();

        getInstance().waitCacheInit(clazz);

        @SuppressWarnings("unchecked")
        Map<Object, T> typedCache = (Map<Object, T>) getInstance().cache.get(clazz);

        synchronized (typedCache) {
            for (T entity : typedCache.values()) {
                result.add(entity);
            }
        }

        return result;
    }

    public static <T extends RealmObject> Set<Object> getIdsFromCache(Class<T> clazz) {

        Set<Object> result = new HashSet<>();

        getInstance().waitCacheInit(clazz);

        @SuppressWarnings("unchecked")
        Map<Object, T> typedCache = (Map<Object, T>) getInstance().cache.get(clazz);

        synchronized (typedCache) {
            result.addAll(typedCache.keySet());
        }

        return result;
    }

    /**
     * The cache is updated before the database write is queued. Readers therefore see the new
     * entity at once, while the Realm write happens later on the worker thread; an entity with an
     * equal id replaces the cached one.
     */
    public static void save(RealmObject entity) {

        getInstance().waitCacheInit(entity.getClass());

        @SuppressWarnings("unchecked")
        Map<Object, RealmObject> typedCache = getInstance().cache.get(entity.getClass());

        synchronized (typedCache) {
            //noinspection ConstantConditions
            try {
                Method method = entity.getClass().getDeclaredMethod(GET_CACHED_ID_METHOD_NAME);
                typedCache.put(method.invoke(entity), entity);
            } catch (Exception e) {
                throw new RuntimeException(entity.getClass() + " should have " + GET_CACHED_ID_METHOD_NAME + "() method!", e);
            }

            // Queued while still holding the map's lock, so concurrent saves of one class reach
            // the queue in the order they reached the cache.
            getInstance().realmRWThread.save(entity, true);
        }
    }

    /**
     * Does nothing for null or empty input. All entities must share the first element's class,
     * because the cache map and the getCachedId method are taken from that class. Invoking the
     * method on an object of another class throws and surfaces as the RuntimeException, with
     * earlier elements already cached and queued.
     */
    public static void save(Collection<? extends RealmObject> entities) {

        if (entities == null || entities.isEmpty()) {
            return;
        }

        Class clazz = entities.iterator().next().getClass();

        getInstance().waitCacheInit(clazz);

        @SuppressWarnings("unchecked")
        Map<Object, RealmObject> typedCache = getInstance().cache.get(clazz);

        synchronized (typedCache) {
            //noinspection ConstantConditions
            for (RealmObject entity : entities) {

                try {
                    Method method = clazz.getDeclaredMethod(GET_CACHED_ID_METHOD_NAME);
                    typedCache.put(method.invoke(entity), entity);
                } catch (Exception e) {
                    throw new RuntimeException(clazz + " should have " + GET_CACHED_ID_METHOD_NAME + "() method!", e);
                }

                getInstance().realmRWThread.save(entity, true);
            }
        }
    }

    /**
     * Removes by the entity's id, so a different instance carrying the same id also clears the
     * entry.
     */
    public static void delete(RealmObject entity) {

        getInstance().waitCacheInit(entity.getClass());

        //noinspection unchecked
        Map<Object, RealmObject> typedCache = getInstance().cache.get(entity.getClass());

        synchronized (typedCache) {
            try {
                Method method = entity.getClass().getDeclaredMethod(GET_CACHED_ID_METHOD_NAME);
                typedCache.remove(method.invoke(entity));
            } catch (Exception e) {
                throw new RuntimeException(entity.getClass() + " should have " + GET_CACHED_ID_METHOD_NAME + "() method!", e);
            }

            // The worker deletes through copyToRealmOrUpdate(entity).deleteFromRealm(), so the
            // entity passed here may be an unmanaged copy like those in the cache.
            getInstance().realmRWThread.delete(entity, true);
        }
    }

    public static void deleteAll(Class<? extends RealmObject> clazz) {

        getInstance().waitCacheInit(clazz);

        Map typedCache = getInstance().cache.get(clazz);

        synchronized (typedCache) {

            // The deletions are queued before the map is cleared, because delete(Collection) walks
            // the values right away. Clearing first would queue nothing and leave the rows in the
            // database.
            getInstance().realmRWThread.delete(typedCache.values(), true);
            typedCache.clear();
        }
    }

    /**
     * Maps each class to a map from getCachedId() value to an unmanaged copy. Each inner map is
     * also its class's lock: reads and writes synchronize on it, and the worker calls notifyAll on
     * it once the class is loaded.
     */
    private final Map<Class<? extends RealmObject>, Map<Object, RealmObject>> cache = new HashMap<>();
    /**
     * Each flag stays false until the worker has filled the matching cache map. RealmRWThread
     * shares this map and sets each entry to true.
     */
    private final Map<Class<? extends RealmObject>, Boolean> cacheInitState = new HashMap<>();

    /**
     * Both maps get an entry for every listed class before the thread starts, because run()
     * iterates cache.keySet() and waitCacheInit reads the flags.
     */
    public DatabaseHelper(Context context) {

        for (Class<? extends RealmObject> clazz : cachedRealmObjects) {
            cache.put(clazz, new HashMap<Object, RealmObject>());
            cacheInitState.put(clazz, false);
        }

        realmRWThread = new RealmRWThread(
                context.getApplicationContext(),
                cache,
                cacheInitState);

        realmRWThread.start();
    }

    private void waitCacheInit() {

        for (Class clazz : cachedRealmObjects) {
            waitCacheInit(clazz);
        }

        // When no offline directory exists under the external cache dir, all stored OfflineProfile
        // rows are queued for deletion.
        File dataRoot = new File(RestaurantGuide.getContext().getExternalCacheDir(), "offline");

        Map<Object, RealmObject> profileCash = cache.get(OfflineProfile.class);

        if (!dataRoot.exists() && profileCash != null) {
            synchronized (profileCash) {
                if (!profileCash.isEmpty()) {
                    getInstance().realmRWThread.delete(profileCash.values(), false);
                }
            }
        }
    }

    /**
     * Loops until the worker flags the class. Each pass waits on the map's monitor for at most
     * 1000 ms, so a notifyAll that fires before the wait begins costs at most one second.
     * Interrupts are swallowed and the loop continues.
     */
    private void waitCacheInit(Class<? extends RealmObject> clazz) {
        while (!cacheInitState.get(clazz)) {
            Map<Object, RealmObject> typedCache = cache.get(clazz);
            synchronized (typedCache) {
                try {
                    typedCache.wait(1000);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    private RealmRWThread realmRWThread;

    /**
     * A single thread owns the Realm instance used to load the caches and start write
     * transactions. Producers enqueue Action objects and notify this thread, and run() drains them
     * in batches.
     */
    private static final class RealmRWThread extends Thread {

        private final Context context;

        private final Map<Class<? extends RealmObject>, Map<Object, RealmObject>> cache;
        private final Map<Class<? extends RealmObject>, Boolean> cacheInitState;
        /**
         * Opened and closed inside run(), because a Realm instance may only be used on the thread
         * that opened it.
         */
        private Realm realm;

        RealmRWThread(Context context,
                      Map<Class<? extends RealmObject>, Map<Object, RealmObject>> cache,
                      Map<Class<? extends RealmObject>, Boolean> cacheInitState) {

            this.context = context;
            this.cache = cache;
            this.cacheInitState = cacheInitState;

            setPriority(Utils.DEFAULT_BG_THREAD_PRIORITY);
            setName(getClass().getSimpleName());
            setUncaughtExceptionHandler(new ApplicationExceptionHandler());
        }

        /**
         * Producers add and run() polls while holding this queue's monitor, so a batch is taken
         * off as one consistent run of actions.
         */
        private final ConcurrentLinkedQueue<Action> actionsQueue = new ConcurrentLinkedQueue<>();

        /**
         * Each producer method enqueues, then notifies on the thread object. That ends either the
         * idle wait or one step of the quiet-period loop in run().
         */
        public void delete(RealmObject entity, boolean isAsync) {
            synchronized (actionsQueue) {
                actionsQueue.add(Action.delete(entity, isAsync));
            }

            synchronized (this) {
                notify();
            }
        }

        public void save(RealmObject entity, boolean isAsync) {
            synchronized (actionsQueue) {
                actionsQueue.add(Action.save(entity, isAsync));
            }

            synchronized (this) {
                notify();
            }
        }

        public void save(Collection<? extends RealmObject> entities, boolean isAsync) {
            synchronized (actionsQueue) {
                for (RealmObject entity : entities) {
                    actionsQueue.add(Action.save(entity, isAsync));
                }
            }

            synchronized (this) {
                notify();
            }

        }

        public void delete(Collection<? extends RealmObject> entities, boolean isAsync) {
            synchronized (actionsQueue) {
                for (RealmObject entity : entities) {
                    actionsQueue.add(Action.delete(entity, isAsync));
                }
            }

            synchronized (this) {
                notify();
            }
        }

        /**
         * Loads every cache first, then processes queued actions until interrupted, and closes the
         * realm when the loop ends.
         */
        @Override
        public void run() {

            //Init Realm
            Realm.init(context);

            realm = Realm.getInstance(DatabaseConfiguration.main());

            //Init cache
            for (Class clazz : cache.keySet()) {
                // copyFromRealm returns unmanaged copies, which can be handed to other threads
                // through the cache.
                List objects = realm.copyFromRealm(realm.where(clazz).findAll());
                //noinspection unchecked
                Map<Object, RealmObject> typedCache = cache.get(clazz);
                synchronized (typedCache) {
                    typedCache.clear();
                    try {
                        for (Object object : objects) {
                            Method method = clazz.getDeclaredMethod(GET_CACHED_ID_METHOD_NAME);
                            //noinspection SuspiciousMethodCalls
                            typedCache.put(method.invoke(object), (RealmObject) object);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(clazz + " should have " + GET_CACHED_ID_METHOD_NAME + "() method!", e);
                    }

                    // The flag is set and notifyAll is called while holding the class's map. This
                    // wakes callers blocked in waitCacheInit before their one-second timeout.
                    cacheInitState.put(clazz, true);
                    typedCache.notifyAll();
                }
            }

            while (!isInterrupted()) {

                Action action = null;
                final Set<RealmObject> entities = new HashSet<>();

                // Batch consecutive actions of the same kind and entity class into one transaction
                synchronized (actionsQueue) {
                    // Takes the head action, then keeps taking following actions while they have
                    // the same runtime class and the same save/delete kind. It stops at the first
                    // mismatch, so the order between groups is kept. Example: save A1, save A2,
                    // delete A3, save B1 gives batches {A1, A2}, then {A3}, then {B1}. Entities go
                    // into a HashSet, so equal objects in one batch collapse to one.
                    action = actionsQueue.poll();
                    Class<?extends RealmObject> lastClazz = null;

                    if (action != null) {
                        lastClazz = action.getEntity().getClass();
                        entities.add(action.getEntity());

                        while (!actionsQueue.isEmpty()) {
                            Action nextAction = actionsQueue.peek();
                            if (nextAction != null
                                    && nextAction.entity.getClass() == lastClazz
                                    && nextAction.isForDelete() == action.isForDelete()
                                    && nextAction.isForSave() == action.isForSave()
                                    ) {
                                actionsQueue.poll();
                                entities.add(nextAction.getEntity());
                            } else {
                                break;
                            }
                        }
                    }
                }

                if (!entities.isEmpty()) {

                    // action is non-null here, because entities is filled only after a successful
                    // poll. The whole batch is upserted in one asynchronous transaction.
                    if (action.isForSave()) {
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(entities);
                            }
                        });
                    } else if (action.isForDelete()) {
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                for (RealmObject entity : entities) {
                                    // Upserting first yields a managed object to delete, since an
                                    // unmanaged copy cannot be removed from the realm directly.
                                    realm.copyToRealmOrUpdate(entity).deleteFromRealm();
                                }
                            }
                        });

                    }

                } else {
                    // On the idle path the thread sleeps until notified, then waits for a quiet
                    // period before draining, so bursts of writes are grouped.
                    try {
                        synchronized (this) {
                            // Sleeps until a producer calls notify, unless an action was queued meanwhile.
                            if (actionsQueue.isEmpty()) {
                                wait();
                            }
                        }

                        long lastTime = 0;

                        // Repeats 300 ms waits while each one ends early: a notify returns before
                        // 290 ms and keeps the loop going, while a full timeout exits it. Saves
                        // that notify at 0, 100 and 200 ms keep the thread waiting until about 500
                        // ms, roughly 300 ms after the last one.
                        do {
                            lastTime = SystemClock.uptimeMillis();

                            synchronized (this) {
                                wait(300);
                            }
                        }
                        while (SystemClock.uptimeMillis() - lastTime < 290);

                    } catch (InterruptedException e) {
                        // An interrupt during either wait ends the processing loop and goes on to
                        // close the realm.
                        break;
                    }
                }
            }

            realm.close();
        }

        /**
         * One queued operation on one entity; the two factories each set exactly one of forSave
         * and forDelete.
         */
        private static class Action {

            private final RealmObject entity;

            private final boolean forSave;
            private final boolean forDelete;
            private final boolean async;

            private Action(RealmObject entity, boolean forSave, boolean forDelete, boolean async) {
                this.entity = entity;

                this.forSave = forSave;
                this.forDelete = forDelete;
                this.async = async;
            }

            static Action save(RealmObject entity, boolean isAsync) {
                return new Action(entity, true, false, isAsync);
            }

            static Action delete(RealmObject entity, boolean isAsync) {
                return new Action(entity, false, true, isAsync);
            }

            RealmObject getEntity() {
                return entity;
            }

            boolean isForDelete() {
                return forDelete;
            }

            boolean isForSave() {
                return forSave;
            }

            boolean isAsync() {
                return async;
            }
        }
    }

    /**
     * Groups entities by runtime class into sets, separate from the cache, and writes them to a
     * realm with insertOrUpdate.
     */
    public static final class DataMap {
        private final Map<Class<? extends RealmObject>, Set<? extends RealmObject>> data = new HashMap<>();

        /**
         * Ignores null or empty input. The target set is chosen by the first element's class, so
         * the collection should hold one class; addDifferentObjects handles mixed collections.
         */
        public <T extends RealmObject> void add(Collection<T> entities) {

            if (entities == null || entities.isEmpty()) {
                return;
            }

            @SuppressWarnings("unchecked") Set<T> subData = (Set<T>) data.get(entities.iterator().next().getClass());
            if (subData == null) {
                subData = new HashSet<>();
                data.put(entities.iterator().next().getClass(), subData);
            }

            subData.addAll(entities);
        }

        public void addDifferentObjects(Collection<? extends RealmObject> entities) {

            if (entities == null || entities.isEmpty()) {
                return;
            }

            for (RealmObject entity : entities) {
                add(entity);
            }


        }

        public <T extends RealmObject> void add(T entity) {

            @SuppressWarnings("unchecked") Set<T> subData = (Set<T>) data.get(entity.getClass());
            if (subData == null) {
                subData = new HashSet<>();
                data.put(entity.getClass(), subData);
            }

            subData.add(entity);
        }

        /**
         * Merges another map entity by entity, so sets are created as needed and duplicates
         * collapse; a null map is ignored.
         */
        public void addAll(DataMap map) {

            if (map != null) {

                for (Class<? extends RealmObject> clazz : map.data.keySet()) {

                    Set<? extends RealmObject> subData = map.data.get(clazz);

                    if (subData != null) {

                        for (RealmObject entity : subData) {

                            add(entity);

                        }

                    }
                }
            }
        }

        public int size() {

            int size = 0;

            for (Class<? extends RealmObject> clazz : data.keySet()) {

                Set<? extends RealmObject> subData = data.get(clazz);

                if (subData != null) {
                    size += subData.size();
                }
            }

            return size;
        }

        /**
         * A null class returns the total over all classes, and a class with no set returns 0.
         */
        public int size(Class<? extends RealmObject> clazz) {

            if (clazz == null) {
                return size();
            }

            Set<? extends RealmObject> subData = data.get(clazz);

            if (subData != null) {
                return subData.size();
            }

            return 0;
        }

        /**
         * Opens a realm for the configuration and closes it even when a transaction throws.
         */
        public void save(RealmConfiguration config) {
            Realm realm = Realm.getInstance(config);
            try {
                save(realm);
            } finally {
                realm.close();
            }
        }

        /**
         * Runs one synchronous transaction per class on the caller's realm, so a failure leaves
         * the classes already written committed.
         */
        public void save(Realm realm) {

            for (Class<? extends RealmObject> clazz : data.keySet()) {

                final Set<? extends RealmObject> subData = data.get(clazz);
                if (subData != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.insertOrUpdate(subData);
                        }
                    });
                }
            }
        }
    }

}
