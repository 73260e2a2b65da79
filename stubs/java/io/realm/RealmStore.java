/*
 * Stand-in for Realm's native core (realm-core and its object store), which is built for Android
 * only and cannot load on the JVM. One store is shared by all Realm instances opened on the same
 * file. It keeps the managed objects of each model class as plain model instances, writes the whole
 * store to the file on every commit that changed something and reads it back on open. The file
 * format is this stand-in's own: the schema version, then per class its name, primary key, field
 * names and rows, each row a map of field values (links and lists refer to other rows), written with
 * Java serialization.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps each class's managed objects in an in-memory table that also indexes them by primary key,
 * and reads and writes their fields by reflection. A cancelled transaction is rolled back by
 * running its recorded undo steps in reverse, whereas Realm discards the uncommitted version of
 * its file.
 */
final class RealmStore {

    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, ModelClass> MODELS = new ConcurrentHashMap<>();

    /** Serialises write transactions, as Realm's write lock does. */
    final ReentrantLock writeLock = new ReentrantLock();

    private final File file;
    private final RealmConfiguration configuration;
    private int refCount;
    private final Map<Class<?>, Table> tables = new LinkedHashMap<>();
    /** Tables of the file whose model class is unknown here; written back as they were read. */
    private final Map<String, RawTable> unknownTables = new LinkedHashMap<>();
    /** Undo steps of the open write transaction, null outside one. */
    private List<Runnable> undo;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.file = new File(configuration.getPath());
    }

    static RealmStore open(RealmConfiguration configuration) {
        synchronized (OPEN) {
            RealmStore store = OPEN.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore(configuration);
                store.load();
                OPEN.put(configuration.getPath(), store);
            }
            store.refCount++;
            return store;
        }
    }

    /** The last instance closed: the store is dropped, the next open reads the file again. */
    void release() {
        synchronized (OPEN) {
            if (--refCount == 0) {
                OPEN.remove(configuration.getPath());
            }
        }
    }

    // ---- file ----

    @SuppressWarnings("unchecked")
    private void load() {
        long version = configuration.getSchemaVersion();
        if (!file.exists()) {
            // Realm creates the file when it is first opened
            save();
            return;
        }
        Map<String, RawTable> raw;
        long storedVersion;
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            storedVersion = in.readLong();
            raw = (Map<String, RawTable>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new RealmException("Could not read the Realm file " + file, e);
        }
        if (storedVersion > version) {
            throw new IllegalArgumentException(String.format(
                    "Provided schema version %d is less than last set version %d.", version, storedVersion));
        }
        // The stored schema is never compared with the model classes, so a changed class with no
        // migration loads here without the RealmMigrationNeededException Realm throws. A field
        // missing from the rows keeps its default value, and row fields the class lacks are
        // dropped at the next save.
        if (storedVersion < version && configuration.getMigration() != null) {
            DynamicRealm dynamicRealm = new DynamicRealm(raw);
            configuration.getMigration().migrate(dynamicRealm, storedVersion, version);
            dynamicRealm.finish();
        }
        materialize(raw);
        if (storedVersion != version) {
            save();
        }
    }

    private void save() {
        Map<String, RawTable> raw = new LinkedHashMap<>(unknownTables);
        Map<Object, Map<String, Object>> rows = new IdentityHashMap<>();
        for (Table table : tables.values()) {
            RawTable rawTable = new RawTable();
            rawTable.className = table.model.type.getName();
            rawTable.primaryKey = table.model.primaryKey != null ? table.model.primaryKey.getName() : null;
            for (Field field : table.model.fields) {
                rawTable.fields.add(field.getName());
            }
            for (Object object : table.objects) {
                rawTable.rows.add(row(object, rows));
            }
            raw.put(table.model.type.getSimpleName(), rawTable);
        }
        // written aside and moved over the file, so a reader never sees half a file
        File parent = file.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        File temp = new File(parent, file.getName() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeLong(configuration.getSchemaVersion());
            out.writeObject(raw);
        } catch (IOException e) {
            throw new RealmException("Could not write the Realm file " + file, e);
        }
        // As Realm's own file, it never shrinks and grows by doubling, so a commit that fits its space keeps its size.
        try (RandomAccessFile sized = new RandomAccessFile(temp, "rw")) {
            long size = Math.max(4096, file.length());
            while (size < sized.length()) size *= 2;
            sized.setLength(size);
        } catch (IOException e) {
            throw new RealmException("Could not write the Realm file " + file, e);
        }
        try {
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RealmException("Could not write the Realm file " + file, e);
        }
    }

    private Map<String, Object> row(Object object, Map<Object, Map<String, Object>> rows) {
        Map<String, Object> row = rows.get(object);
        if (row == null) {
            row = new HashMap<>();
            rows.put(object, row);
            for (Field field : model(object.getClass()).fields) {
                row.put(field.getName(), rowValue(get(field, object), rows));
            }
        }
        return row;
    }

    private Object rowValue(Object value, Map<Object, Map<String, Object>> rows) {
        if (value instanceof RealmModel) {
            return row(value, rows);
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(rowValue(element, rows));
            }
            return list;
        }
        return value;
    }

    private void materialize(Map<String, RawTable> raw) {
        Map<Map<String, Object>, Object> made = new IdentityHashMap<>();
        Map<String, RawTable> later = new LinkedHashMap<>();
        for (Map.Entry<String, RawTable> entry : raw.entrySet()) {
            Class<?> type = classFor(entry.getValue().className);
            if (type == null) {
                later.put(entry.getKey(), entry.getValue());
            } else {
                addAll(type, entry.getValue(), made);
            }
        }
        // A table a migration created has no class name: its class is the one the links reaching
        // its rows declare.
        for (Map.Entry<String, RawTable> entry : later.entrySet()) {
            Class<?> type = null;
            for (Map<String, Object> row : entry.getValue().rows) {
                if (made.containsKey(row)) {
                    type = made.get(row).getClass();
                    break;
                }
            }
            if (type == null) {
                unknownTables.put(entry.getKey(), entry.getValue());
            } else {
                addAll(type, entry.getValue(), made);
            }
        }
    }

    private void addAll(Class<?> type, RawTable rawTable, Map<Map<String, Object>, Object> made) {
        Table table = table(type);
        for (Map<String, Object> row : rawTable.rows) {
            table.add(object(row, type, made));
        }
    }

    private Object object(Map<String, Object> row, Class<?> type, Map<Map<String, Object>, Object> made) {
        Object object = made.get(row);
        if (object == null) {
            ModelClass model = model(type);
            object = model.newInstance();
            ((RealmObject) object).store = this;
            made.put(row, object);
            for (Field field : model.fields) {
                if (!row.containsKey(field.getName())) {
                    continue;
                }
                Object value = row.get(field.getName());
                if (value instanceof Map) {
                    //noinspection unchecked
                    value = object((Map<String, Object>) value, field.getType(), made);
                } else if (value instanceof List) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (List<?>) value) {
                        //noinspection unchecked
                        list.add(element instanceof Map ? object((Map<String, Object>) element, model.elementType(field), made) : element);
                    }
                    value = list;
                }
                set(field, object, value);
            }
        }
        return object;
    }

    private static Class<?> classFor(String name) {
        try {
            return name != null ? Class.forName(name, false, RealmStore.class.getClassLoader()) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // ---- transactions ----

    void beginTransaction() {
        // The lock is reentrant and undo is replaced, so a second beginTransaction on the same
        // thread nests silently and drops the earlier undo steps, whereas Realm throws
        // IllegalStateException when a write transaction is already open.
        writeLock.lock();
        undo = new ArrayList<>();
    }

    void commitTransaction() {
        try {
            synchronized (this) {
                if (!undo.isEmpty()) {
                    save();
                }
            }
        } finally {
            undo = null;
            writeLock.unlock();
        }
    }

    void cancelTransaction() {
        try {
            synchronized (this) {
                for (int i = undo.size() - 1; i >= 0; i--) {
                    undo.get(i).run();
                }
            }
        } finally {
            undo = null;
            writeLock.unlock();
        }
    }

    private void checkInTransaction() {
        if (undo == null || !writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- objects ----

    private Table table(Class<?> type) {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(model(type));
            tables.put(type, table);
        }
        return table;
    }

    synchronized <E> List<E> all(Class<E> type) {
        //noinspection unchecked
        return new ArrayList<>((List<E>) table(type).objects);
    }

    /**
     * Copies an unmanaged object and everything it links into the store. An object whose primary
     * key is already stored updates that object; objects without a primary key are added.
     */
    synchronized Object copyOrUpdate(Object source, Map<Object, Object> copied) {
        checkInTransaction();
        if (source == null || source instanceof RealmObject && ((RealmObject) source).store == this) {
            return source;
        }
        Object managed = copied.get(source);
        if (managed != null) {
            return managed;
        }
        final Table table = table(source.getClass());
        ModelClass model = table.model;
        managed = model.primaryKey != null ? table.byKey.get(get(model.primaryKey, source)) : null;
        if (managed == null) {
            managed = model.newInstance();
            if (model.primaryKey != null) {
                set(model.primaryKey, managed, get(model.primaryKey, source));
            }
            table.add(managed);
            final Object added = managed;
            undo.add(() -> table.remove(added));
        } else {
            final Object updated = managed;
            final Object[] old = model.values(managed);
            undo.add(() -> model.setValues(updated, old));
        }
        copied.put(source, managed);
        for (Field field : model.fields) {
            set(field, managed, copyValue(get(field, source), copied));
        }
        return managed;
    }

    private Object copyValue(Object value, Map<Object, Object> copied) {
        if (value instanceof RealmModel) {
            return copyOrUpdate(value, copied);
        }
        if (value instanceof List) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (List<?>) value) {
                list.add(copyValue(element, copied));
            }
            return list;
        }
        return value;
    }

    /**
     * Removes the object from its class. Links to it are not cleared: nothing in the app links the
     * objects it deletes.
     */
    synchronized void delete(RealmObject object) {
        checkInTransaction();
        final Table table = tables.get(object.getClass());
        final int index = table != null ? table.indexOf(object) : -1;
        if (index >= 0) {
            table.remove(object);
            undo.add(() -> table.insert(index, object));
        }
    }

    /** A detached copy of a managed object, links followed to maxDepth (deeper links are null). */
    synchronized Object detach(Object object, int depth, int maxDepth, Map<Object, Object> copies) {
        if (object == null || depth > maxDepth) {
            return null;
        }
        Object copy = copies.get(object);
        if (copy == null) {
            ModelClass model = model(object.getClass());
            copy = model.newInstance();
            copies.put(object, copy);
            for (Field field : model.fields) {
                Object value = get(field, object);
                if (value instanceof RealmModel) {
                    value = detach(value, depth + 1, maxDepth, copies);
                } else if (value instanceof List && depth == maxDepth && RealmModel.class.isAssignableFrom(model.elementType(field))) {
                    value = null;
                } else if (value instanceof List) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (List<?>) value) {
                        list.add(element instanceof RealmModel ? detach(element, depth + 1, maxDepth, copies) : element);
                    }
                    value = list;
                }
                set(field, copy, value);
            }
        }
        return copy;
    }

    // ---- reflection ----

    static ModelClass model(Class<?> type) {
        return MODELS.computeIfAbsent(type, ModelClass::new);
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    static void set(Field field, Object object, Object value) {
        // A null for a primitive field is silently ignored and the old value stays, where Realm
        // rejects null for a required field.
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    /** The stored fields of a model class: all instance fields but transient and @Ignore ones. */
    static final class ModelClass {
        final Class<?> type;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;
        private final Constructor<?> constructor;

        ModelClass(Class<?> type) {
            this.type = type;
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                }
            }
            try {
                // With setAccessible, a no-argument constructor of any visibility is accepted
                // here, while Realm requires it to be public.
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new RealmException(type + " must have a public constructor with no arguments", e);
            }
        }

        Object newInstance() {
            try {
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RealmException("Could not create " + type, e);
            }
        }

        Class<?> elementType(Field field) {
            Type generic = field.getGenericType();
            if (generic instanceof ParameterizedType) {
                Type element = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (element instanceof Class) {
                    return (Class<?>) element;
                }
            }
            return Object.class;
        }

        Object[] values(Object object) {
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = get(fields.get(i), object);
            }
            return values;
        }

        void setValues(Object object, Object[] values) {
            for (int i = 0; i < values.length; i++) {
                set(fields.get(i), object, values[i]);
            }
        }
    }

    private final class Table {
        final ModelClass model;
        final List<Object> objects = new ArrayList<>();
        final Map<Object, Object> byKey = new HashMap<>();

        Table(ModelClass model) {
            this.model = model;
        }

        void add(Object object) {
            insert(objects.size(), object);
        }

        void insert(int index, Object object) {
            objects.add(index, object);
            ((RealmObject) object).store = RealmStore.this;
            if (model.primaryKey != null) {
                byKey.put(get(model.primaryKey, object), object);
            }
        }

        int indexOf(Object object) {
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i) == object) {
                    return i;
                }
            }
            return -1;
        }

        void remove(Object object) {
            objects.remove(indexOf(object));
            ((RealmObject) object).store = null;
            if (model.primaryKey != null) {
                byKey.remove(get(model.primaryKey, object));
            }
        }
    }

    /** One class as the file holds it; the migration's dynamic API works on these. */
    static final class RawTable implements Serializable {
        private static final long serialVersionUID = 1L;
        String className;
        String primaryKey;
        final LinkedHashSet<String> fields = new LinkedHashSet<>();
        final ArrayList<Map<String, Object>> rows = new ArrayList<>();
    }
}
