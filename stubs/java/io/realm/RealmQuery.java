/*
 * Stand-in for io.realm.RealmQuery (Realm Java). Conditions are ANDed unless or() joins them
 * (AND binds tighter), groups nest, not() negates the next condition or group. A field name may be
 * a link path such as "ratings.ratingOverall" or "cities.cityId"; through a list the condition holds
 * when any element matches. sort, distinct and limit apply after the conditions, in call order.
 * Values are read from the objects' fields by reflection (or from the rows of a DynamicRealm).
 */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Builds each query as nested groups, where a group matches when any of its alternatives has all
 * of its conditions hold, and filters the source objects in memory only when findAll runs. Unlike
 * Realm, which checks each field name and value type as the condition is added, this stub never
 * checks types, so a value of the wrong type simply fails to match instead of throwing.
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final Object lock;
    private final Supplier<List<E>> source;
    /** The open groups, innermost first; each is a list of alternatives, each a list of conditions. */
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Function<List<E>, List<E>>> descriptors = new ArrayList<>();
    private boolean negateNext;

    RealmQuery(Realm realm, Object lock, Supplier<List<E>> source) {
        this.realm = realm;
        this.lock = lock;
        this.source = source;
        groups.push(new Group(false));
    }

    public Realm getRealm() {
        return realm;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return add(fieldName, v -> equal(v, value));
    }

    /** An empty or null array matches nothing. */
    public RealmQuery<E> in(String fieldName, Object[] values) {
        List<Object> list = values != null ? Arrays.asList(values) : new ArrayList<>();
        return add(fieldName, v -> list.stream().anyMatch(value -> equal(v, value)));
    }

    public RealmQuery<E> greaterThan(String fieldName, Object value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Object value) {
        return add(fieldName, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Object value) {
        return add(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, v -> v instanceof String && ((String) v).contains(value));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return add(fieldName, v -> v instanceof String && ((String) v).startsWith(value));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, v -> v != null);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        Group group = groups.pop();
        return add(group.negated ? group.negate() : group);
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> comparator = (a, b) -> compareNullFirst(first(a, fieldName), first(b, fieldName));
        Comparator<E> ordered = sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
        descriptors.add(list -> {
            List<E> sorted = new ArrayList<>(list);
            sorted.sort(ordered);
            return sorted;
        });
        return this;
    }

    /** Keeps the first object of each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        descriptors.add(list -> {
            Set<Object> seen = new HashSet<>();
            List<E> distinct = new ArrayList<>();
            for (E object : list) {
                if (seen.add(key(first(object, fieldName)))) {
                    distinct.add(object);
                }
            }
            return distinct;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        descriptors.add(list -> new ArrayList<>(list.subList(0, (int) Math.min(limit, list.size()))));
        return this;
    }

    public long count() {
        return findAll().size();
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public RealmResults<E> findAll() {
        // A shared lock replaces Realm's thread confinement here: Realm throws
        // IllegalStateException when a query runs on a thread other than its Realm's, while this
        // stub lets any thread run it.
        synchronized (lock) {
            Predicate<Object> condition = groups.getLast();
            List<E> objects = new ArrayList<>();
            for (E object : source.get()) {
                if (condition.test(object)) {
                    objects.add(object);
                }
            }
            for (Function<List<E>, List<E>> descriptor : descriptors) {
                objects = descriptor.apply(objects);
            }
            return new RealmResults<>(realm, lock, objects);
        }
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> valueMatches) {
        return add(object -> values(object, fieldName).stream().anyMatch(valueMatches));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> alternatives = groups.peek().alternatives;
        alternatives.get(alternatives.size() - 1).add(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    private static final class Group implements Predicate<Object> {
        final boolean negated;
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group(boolean negated) {
            this.negated = negated;
            alternatives.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Predicate<Object>> conditions : alternatives) {
                if (conditions.stream().allMatch(condition -> condition.test(object))) {
                    return true;
                }
            }
            return false;
        }
    }

    // ---- reading values ----

    /** The values at the end of the path; a null link gives none, a list gives one per element. */
    static List<Object> values(Object object, String path) {
        List<Object> values = new ArrayList<>();
        collect(object, path.split("\\."), 0, values);
        return values;
    }

    private static void collect(Object object, String[] path, int index, List<Object> values) {
        Object value = read(object, path[index]);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                step(element, path, index, values);
            }
        } else {
            step(value, path, index, values);
        }
    }

    private static void step(Object value, String[] path, int index, List<Object> values) {
        if (index == path.length - 1) {
            values.add(value);
        } else if (value != null) {
            collect(value, path, index + 1, values);
        }
    }

    private static Object read(Object object, String fieldName) {
        if (object instanceof DynamicRealmObject) {
            object = ((DynamicRealmObject) object).row;
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).get(fieldName);
        }
        java.lang.reflect.Field field = RealmStore.model(object.getClass()).byName.get(fieldName);
        if (field == null) {
            // This check runs only when a field is read at findAll, so an unknown field on a class
            // with no matching objects raises nothing here, whereas Realm rejects it when the
            // condition is added.
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + object.getClass().getSimpleName() + "'.");
        }
        return RealmStore.get(field, object);
    }

    private static Object first(Object object, String path) {
        List<Object> values = values(object, path);
        return values.isEmpty() ? null : values.get(0);
    }

    // ---- comparing values ----

    private static boolean isIntegral(Object value) {
        return value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte;
    }

    private static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (isIntegral(a) && isIntegral(b)) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static int compareNullFirst(Object a, Object b) {
        return a == null ? (b == null ? 0 : -1) : b == null ? 1 : compare(a, b);
    }

    /** Numbers of equal value give the same key whatever their type. */
    private static Object key(Object value) {
        return isIntegral(value) ? (Object) ((Number) value).longValue()
                : value instanceof Number ? (Object) ((Number) value).doubleValue() : value;
    }
}
