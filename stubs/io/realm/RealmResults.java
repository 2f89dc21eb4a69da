// Stand-in for io.realm.RealmResults (Realm Java): the real Realm's native core can't be loaded on
// the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The objects a query found, in its order. The list holds the stored (managed) objects; it is
 * read-only and does not change when the Realm changes later.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(BaseRealm realm, Class<E> clazz, List<E> items) {
        this.realm = realm;
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public boolean isManaged() {
        return realm != null;
    }

    public Realm getRealm() {
        return realm instanceof Realm ? (Realm) realm : null;
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    public E first(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(items.size() - 1);
    }

    public E last(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(items.size() - 1);
    }

    /** A query over these results only. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, new ArrayList<>(items));
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    /** New results holding these objects sorted; these results keep their order. */
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    // ---------------------------------------------------------------------------------------------
    // Deleting (inside a write transaction)

    private InMemoryStore writableStore() {
        if (realm == null) {
            throw new IllegalStateException("This method is only available in managed mode.");
        }
        realm.checkIfValid();
        realm.store.checkInTransaction();
        return realm.store;
    }

    /**
     * Deletes every object of these results from the Realm; true when there was any.
     */
    public boolean deleteAllFromRealm() {
        InMemoryStore store = writableStore();
        if (items.isEmpty()) {
            return false;
        }
        store.delete(new ArrayList<>(items));
        items.clear();
        return true;
    }

    public boolean deleteFirstFromRealm() {
        InMemoryStore store = writableStore();
        if (items.isEmpty()) {
            return false;
        }
        store.delete(Collections.singletonList(items.remove(0)));
        return true;
    }

    public boolean deleteLastFromRealm() {
        InMemoryStore store = writableStore();
        if (items.isEmpty()) {
            return false;
        }
        store.delete(Collections.singletonList(items.remove(items.size() - 1)));
        return true;
    }

    public void deleteFromRealm(int location) {
        InMemoryStore store = writableStore();
        store.delete(Collections.singletonList(items.remove(location)));
    }

    // ---------------------------------------------------------------------------------------------
    // Aggregates

    private Field field(String fieldName) {
        return ModelSchema.of(clazz).field(fieldName);
    }

    public Number sum(String fieldName) {
        return sum(items, field(fieldName), fieldName);
    }

    public double average(String fieldName) {
        return average(items, field(fieldName), fieldName);
    }

    public Number min(String fieldName) {
        field(fieldName);
        return (Number) extreme(items, fieldName, -1);
    }

    public Number max(String fieldName) {
        field(fieldName);
        return (Number) extreme(items, fieldName, 1);
    }

    public Date minDate(String fieldName) {
        field(fieldName);
        return (Date) extreme(items, fieldName, -1);
    }

    public Date maxDate(String fieldName) {
        field(fieldName);
        return (Date) extreme(items, fieldName, 1);
    }

    private static boolean isFloating(Class<?> type) {
        return type == double.class || type == Double.class || type == float.class || type == Float.class;
    }

    /** Sum of a numeric field: a Long for whole-number fields, a Double for the others. */
    static Number sum(List<?> objects, Field field, String fieldName) {
        boolean floating = isFloating(field.getType());
        long whole = 0;
        double real = 0;
        for (Object o : objects) {
            for (Object v : RealmQuery.values(o, fieldName)) {
                if (v instanceof Number) {
                    whole += ((Number) v).longValue();
                    real += ((Number) v).doubleValue();
                } else if (v != null) {
                    throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
                }
            }
        }
        return floating ? (Number) real : (Number) whole;
    }

    /** Mean of the non-null values of a numeric field; 0 when there are none. */
    static double average(List<?> objects, Field field, String fieldName) {
        double total = 0;
        int count = 0;
        for (Object o : objects) {
            for (Object v : RealmQuery.values(o, fieldName)) {
                if (v instanceof Number) {
                    total += ((Number) v).doubleValue();
                    count++;
                } else if (v != null) {
                    throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
                }
            }
        }
        return count == 0 ? 0 : total / count;
    }

    /**
     * The greatest (sign 1) or least (sign -1) non-null value of a field, or null when there is
     * none. Whole numbers come back as Long, as Realm gives them.
     */
    static Object extreme(List<?> objects, String fieldName, int sign) {
        Object best = null;
        for (Object o : objects) {
            for (Object v : RealmQuery.values(o, fieldName)) {
                if (v == null) {
                    continue;
                }
                if (best == null || Integer.signum(RealmQuery.compareValues(v, best)) == sign) {
                    best = v;
                }
            }
        }
        if (best instanceof Integer || best instanceof Short || best instanceof Byte) {
            return ((Number) best).longValue();
        }
        if (best instanceof Date) {
            return new Date(((Date) best).getTime());
        }
        return best;
    }
}
