/*
 * Stand-in for io.realm.RealmObjectSchema (Realm Java), as a migration uses it: the fields of one
 * class of the file. A field added here reads as its type's default until set.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Map;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final DynamicRealm realm;
    private final RealmStore.RawTable table;

    RealmObjectSchema(DynamicRealm realm, RealmStore.RawTable table) {
        this.realm = realm;
        this.table = table;
    }

    public boolean hasField(String fieldName) {
        return table.fields.contains(fieldName);
    }

    /**
     * The type is ignored here and a name already present is not refused, unlike Realm, which sets
     * the column type and throws on a duplicate.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        table.fields.add(fieldName);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        table.fields.add(fieldName);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        table.fields.add(fieldName);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        table.fields.remove(fieldName);
        for (Map<String, Object> row : table.rows) {
            row.remove(fieldName);
        }
        if (fieldName.equals(table.primaryKey)) {
            table.primaryKey = null;
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        table.fields.remove(currentFieldName);
        table.fields.add(newFieldName);
        for (Map<String, Object> row : table.rows) {
            if (row.containsKey(currentFieldName)) {
                row.put(newFieldName, row.remove(currentFieldName));
            }
        }
        if (currentFieldName.equals(table.primaryKey)) {
            table.primaryKey = newFieldName;
        }
        return this;
    }

    public boolean hasPrimaryKey() {
        return table.primaryKey != null;
    }

    /**
     * Realm throws when the class already has a primary key, but this stub replaces it.
     */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        table.primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Map<String, Object> row : new ArrayList<>(table.rows)) {
            function.apply(new DynamicRealmObject(realm, row));
        }
        return this;
    }
}
