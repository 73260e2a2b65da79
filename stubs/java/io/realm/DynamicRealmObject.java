/*
 * Stand-in for io.realm.DynamicRealmObject (Realm Java): one object of a DynamicRealm, its fields
 * read and set by name.
 */
package io.realm;

import java.util.List;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {

    private final DynamicRealm realm;
    final Map<String, Object> row;

    DynamicRealmObject(DynamicRealm realm, Map<String, Object> row) {
        this.realm = realm;
        this.row = row;
    }

    /**
     * A field name that does not exist gives null here, where Realm throws
     * IllegalArgumentException.
     */
    public String getString(String fieldName) {
        return (String) row.get(fieldName);
    }

    @SuppressWarnings("unchecked")
    public DynamicRealmObject getObject(String fieldName) {
        Object value = row.get(fieldName);
        return value instanceof Map ? new DynamicRealmObject(realm, (Map<String, Object>) value) : (DynamicRealmObject) value;
    }

    /** The list is kept in the row, so what is added to it is stored. */
    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        Object value = row.get(fieldName);
        if (!(value instanceof RealmList)) {
            RealmList<DynamicRealmObject> list = new RealmList<>();
            if (value != null) {
                for (Object element : (List<?>) value) {
                    list.add(new DynamicRealmObject(realm, (Map<String, Object>) element));
                }
            }
            row.put(fieldName, list);
            value = list;
        }
        return (RealmList<DynamicRealmObject>) value;
    }

    public void setInt(String fieldName, long value) {
        row.put(fieldName, (int) value);
    }

    public void setObject(String fieldName, DynamicRealmObject value) {
        row.put(fieldName, value);
    }

    /**
     * Other rows keep their links to this one in this stub, whereas Realm clears links to a
     * deleted object.
     */
    @Override
    public void deleteFromRealm() {
        realm.delete(row);
    }
}
