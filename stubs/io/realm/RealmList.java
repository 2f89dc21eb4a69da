// Stand-in for io.realm.RealmList (Realm Java): the real Realm's native core can't be loaded on
// the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list field of a model: of model objects or of plain values (String, Integer, ...). Created
 * with new it is unmanaged, an ordinary list; the list of a stored object is managed: a model
 * object added to it is copied into the Realm first, as Realm does.
 */
public class RealmList<E> extends AbstractList<E> {

    private final List<E> items = new ArrayList<>();
    private InMemoryStore store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        Collections.addAll(items, objects);
    }

    List<E> items() {
        return items;
    }

    /** Makes this the list of a stored object: its model objects are copied into the store. */
    void manage(InMemoryStore store) {
        this.store = store;
        for (int i = 0; i < items.size(); i++) {
            items.set(i, toStored(items.get(i)));
        }
    }

    @SuppressWarnings("unchecked")
    private E toStored(E element) {
        if (store == null || !(element instanceof RealmModel) || InMemoryStore.storeOf(element) == store) {
            return element;
        }
        boolean hasKey = ModelSchema.of(ModelSchema.modelClass(element)).primaryKey != null;
        return (E) store.copyIn(element, hasKey, new IdentityHashMap<Object, Object>());
    }

    public boolean isManaged() {
        return store != null;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E element) {
        items.add(location, toStored(element));
    }

    @Override
    public E set(int location, E element) {
        return items.set(location, toStored(element));
    }

    @Override
    public E remove(int location) {
        return items.remove(location);
    }

    @Override
    public void clear() {
        items.clear();
    }

    public void move(int oldPos, int newPos) {
        E object = items.remove(oldPos);
        items.add(newPos, object);
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    public E first(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }

    public E last(E defaultValue) {
        return items.isEmpty() ? defaultValue : items.get(items.size() - 1);
    }

    /** A query over the model objects of this list. */
    @SuppressWarnings("unchecked")
    public RealmQuery<E> where() {
        Class<E> clazz = null;
        for (E item : items) {
            if (item != null) {
                clazz = (Class<E>) ModelSchema.modelClass(item);
                break;
            }
        }
        if (clazz == null) {
            clazz = (Class<E>) Object.class;
        }
        return new RealmQuery<>(null, clazz, new ArrayList<>(items));
    }

    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    private InMemoryStore writableStore() {
        if (store == null) {
            throw new IllegalStateException("This method is only available in managed mode.");
        }
        store.checkInTransaction();
        return store;
    }

    /** Deletes the objects of this list from the Realm (which also empties the list). */
    public boolean deleteAllFromRealm() {
        InMemoryStore s = writableStore();
        if (items.isEmpty()) {
            return false;
        }
        List<E> gone = new ArrayList<>(items);
        items.clear();
        s.delete(gone);
        return true;
    }

    public boolean deleteFirstFromRealm() {
        InMemoryStore s = writableStore();
        if (items.isEmpty()) {
            return false;
        }
        s.delete(Collections.singletonList(items.remove(0)));
        return true;
    }

    public boolean deleteLastFromRealm() {
        InMemoryStore s = writableStore();
        if (items.isEmpty()) {
            return false;
        }
        s.delete(Collections.singletonList(items.remove(items.size() - 1)));
        return true;
    }

    public void deleteFromRealm(int location) {
        writableStore().delete(Collections.singletonList(items.remove(location)));
    }

    public Number sum(String fieldName) {
        return where().sum(fieldName);
    }

    public double average(String fieldName) {
        return where().average(fieldName);
    }

    public Number min(String fieldName) {
        return where().min(fieldName);
    }

    public Number max(String fieldName) {
        return where().max(fieldName);
    }

    public Date minDate(String fieldName) {
        return where().minimumDate(fieldName);
    }

    public Date maxDate(String fieldName) {
        return where().maximumDate(fieldName);
    }
}
