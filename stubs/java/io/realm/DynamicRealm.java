/*
 * Stand-in for io.realm.DynamicRealm (Realm Java), as a migration gets it: classes and fields by
 * name, over the rows read from the file before they become model objects (see RealmStore).
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicRealm {

    final Map<String, RealmStore.RawTable> tables;
    private final RealmSchema schema;

    DynamicRealm(Map<String, RealmStore.RawTable> tables) {
        this.tables = tables;
        this.schema = new RealmSchema(this);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(null, this, () -> {
            List<DynamicRealmObject> objects = new ArrayList<>();
            RealmStore.RawTable table = tables.get(className);
            if (table != null) {
                for (Map<String, Object> row : table.rows) {
                    objects.add(new DynamicRealmObject(this, row));
                }
            }
            return objects;
        });
    }

    /**
     * Unlike Realm, which refuses this call for a class with a primary key, this stub creates the
     * row with no key set.
     */
    public DynamicRealmObject createObject(String className) {
        Map<String, Object> row = new HashMap<>();
        tables.get(className).rows.add(row);
        return new DynamicRealmObject(this, row);
    }

    /**
     * Realm throws on a primary key value already in use, but this stub adds a second row with
     * that value.
     */
    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        DynamicRealmObject object = createObject(className);
        object.row.put(tables.get(className).primaryKey, primaryKeyValue);
        return object;
    }

    void delete(Map<String, Object> row) {
        for (RealmStore.RawTable table : tables.values()) {
            table.rows.removeIf(r -> r == row);
        }
    }

    /** Puts rows back where the migration put DynamicRealmObjects, so the store can read them. */
    void finish() {
        for (RealmStore.RawTable table : tables.values()) {
            for (Map<String, Object> row : table.rows) {
                row.replaceAll((name, value) -> unwrap(value));
            }
        }
    }

    private static Object unwrap(Object value) {
        if (value instanceof DynamicRealmObject) {
            return ((DynamicRealmObject) value).row;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(unwrap(element));
            }
            return list;
        }
        return value;
    }
}
