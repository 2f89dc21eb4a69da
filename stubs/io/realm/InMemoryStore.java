// Part of the in-memory stand-in for Realm Java (io.realm): the real Realm's native core can't be
// loaded on the JVM here. Not a Realm class: it holds the objects of one Realm file (one per
// configured name, e.g. "default.realm" and "user.realm") in memory for the life of the process.
package io.realm;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.OsSharedRealm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class InMemoryStore {

    private static final Map<String, InMemoryStore> STORES = new HashMap<>();
    /** The store that manages each managed object. */
    private static final WeakIdentityMap<InMemoryStore> OWNERS = new WeakIdentityMap<>();
    /** Objects that were managed and have been deleted since: no longer valid. */
    private static final WeakIdentityMap<Boolean> DELETED = new WeakIdentityMap<>();

    final String path;
    final OsSharedRealm sharedRealm;
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();
    private int openInstances;
    private long version;
    private Snapshot snapshot;

    private InMemoryStore(String path) {
        this.path = path;
        this.sharedRealm = new OsSharedRealm(path);
    }

    static InMemoryStore forPath(String path) {
        synchronized (STORES) {
            InMemoryStore store = STORES.get(path);
            if (store == null) {
                store = new InMemoryStore(path);
                STORES.put(path, store);
            }
            return store;
        }
    }

    /**
     * Drops the store of a path, as deleting the Realm file does. Refused while an instance is open.
     */
    static boolean delete(String path) {
        synchronized (STORES) {
            InMemoryStore store = STORES.get(path);
            if (store == null) {
                return true;
            }
            synchronized (store) {
                if (store.openInstances > 0) {
                    throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + path);
                }
                store.clear();
            }
            STORES.remove(path);
            return true;
        }
    }

    static InMemoryStore storeOf(Object object) {
        return object == null ? null : OWNERS.get(object);
    }

    static boolean wasDeleted(Object object) {
        return object != null && DELETED.get(object) != null;
    }

    // ---------------------------------------------------------------------------------------------
    // Instances

    synchronized void opened() {
        openInstances++;
    }

    synchronized void closed() {
        if (openInstances > 0) {
            openInstances--;
        }
    }

    synchronized int openInstances() {
        return openInstances;
    }

    synchronized long version() {
        return version;
    }

    /**
     * Compacting an in-memory store trims its lists; like Realm it is refused while an instance of
     * the Realm is open.
     */
    synchronized boolean compact() {
        if (openInstances > 0) {
            return false;
        }
        for (List<Object> list : tables.values()) {
            if (list instanceof ArrayList) {
                ((ArrayList<Object>) list).trimToSize();
            }
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // Transactions

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            snapshot = new Snapshot();
            sharedRealm.beginTransaction();
        }
    }

    void commit() {
        checkInTransaction();
        List<RealmChangeListener<Realm>> toNotify;
        synchronized (this) {
            snapshot = null;
            version++;
            sharedRealm.commitTransaction();
            toNotify = new ArrayList<>(listeners);
        }
        writeLock.unlock();
        for (RealmChangeListener<Realm> listener : toNotify) {
            listener.onChange(null);
        }
    }

    void rollback() {
        checkInTransaction();
        synchronized (this) {
            if (snapshot != null) {
                snapshot.restore();
                snapshot = null;
            }
            sharedRealm.cancelTransaction();
        }
        writeLock.unlock();
    }

    synchronized void addListener(RealmChangeListener<Realm> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    synchronized void removeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    synchronized void removeAllListeners() {
        listeners.clear();
    }

    /** Field values of every managed object when the transaction began, to undo on cancel. */
    private final class Snapshot {
        final Map<Class<?>, List<Object>> savedTables = new LinkedHashMap<>();
        final IdentityHashMap<Object, Object[]> values = new IdentityHashMap<>();
        final IdentityHashMap<RealmList<?>, List<Object>> lists = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                ModelSchema schema = ModelSchema.of(e.getKey());
                for (Object o : e.getValue()) {
                    Object[] v = new Object[schema.fields.size()];
                    for (int i = 0; i < v.length; i++) {
                        v[i] = schema.get(o, schema.fields.get(i));
                        if (v[i] instanceof RealmList && !lists.containsKey(v[i])) {
                            lists.put((RealmList<?>) v[i], new ArrayList<Object>((RealmList<?>) v[i]));
                        }
                    }
                    values.put(o, v);
                }
            }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            for (List<Object> list : tables.values()) {
                for (Object o : list) {
                    if (!values.containsKey(o)) {
                        OWNERS.remove(o);
                        DELETED.put(o, Boolean.TRUE);
                    }
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<Object, Object[]> e : values.entrySet()) {
                Object o = e.getKey();
                ModelSchema schema = ModelSchema.of(o.getClass());
                Object[] v = e.getValue();
                for (int i = 0; i < v.length; i++) {
                    Field f = schema.fields.get(i);
                    if (!(v[i] == null && f.getType().isPrimitive())) {
                        schema.set(o, f, v[i]);
                    }
                }
                OWNERS.put(o, InMemoryStore.this);
                DELETED.remove(o);
            }
            for (Map.Entry<RealmList<?>, List<Object>> e : lists.entrySet()) {
                RealmList<Object> list = (RealmList<Object>) e.getKey();
                list.items().clear();
                list.items().addAll(e.getValue());
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Reading

    /**
     * A copy of the stored objects of a class, in insertion order.
     */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> all(Class<E> type) {
        List<Object> list = tables.get(type);
        return list == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) list);
    }

    synchronized boolean isEmpty() {
        for (List<Object> list : tables.values()) {
            if (!list.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    synchronized Set<Class<?>> classes() {
        return new java.util.LinkedHashSet<>(tables.keySet());
    }

    synchronized Object findByPrimaryKey(ModelSchema schema, Object key) {
        List<Object> list = tables.get(schema.type);
        if (list == null) {
            return null;
        }
        for (Object o : list) {
            if (RealmQuery.valuesEqual(schema.get(o, schema.primaryKey), key, true)) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Writing

    private void register(Object object) {
        List<Object> list = tables.get(object.getClass());
        if (list == null) {
            list = new ArrayList<>();
            tables.put(object.getClass(), list);
        }
        list.add(object);
        OWNERS.put(object, this);
        DELETED.remove(object);
    }

    /**
     * A new managed object of a class, with the values its constructor gives. With a primary key,
     * the key is set and must not be taken yet.
     */
    synchronized Object create(Class<?> type, boolean withKey, Object key) {
        ModelSchema schema = ModelSchema.of(type);
        Object object = schema.newInstance();
        if (schema.primaryKey != null) {
            Object value = withKey ? key : schema.get(object, schema.primaryKey);
            if (findByPrimaryKey(schema, value) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + value + " .(" + type.getSimpleName() + ")");
            }
            if (withKey) {
                schema.set(object, schema.primaryKey, value);
            }
        } else if (withKey) {
            throw new IllegalArgumentException("'" + type.getSimpleName() + "' does not have a primary key defined");
        }
        manageLists(object, schema);
        register(object);
        return object;
    }

    private void manageLists(Object object, ModelSchema schema) {
        for (Field f : schema.fields) {
            if (RealmList.class.isAssignableFrom(f.getType())) {
                RealmList<?> list = (RealmList<?>) schema.get(object, f);
                if (list == null) {
                    list = new RealmList<>();
                    schema.set(object, f, list);
                }
                list.manage(this);
            }
        }
    }

    /**
     * Copies an unmanaged object, and the objects and lists it refers to, into this store. An
     * object this store already manages is returned as it is. With update, an object whose primary
     * key is stored already overwrites the stored one's fields; without, that is an error.
     */
    synchronized Object copyIn(Object source, boolean update, IdentityHashMap<Object, Object> done) {
        if (source == null) {
            return null;
        }
        if (storeOf(source) == this) {
            return source;
        }
        Object copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        ModelSchema schema = ModelSchema.of(ModelSchema.modelClass(source));
        Object target = null;
        if (schema.primaryKey != null) {
            Object key = schema.get(source, schema.primaryKey);
            target = findByPrimaryKey(schema, key);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " .(" + schema.type.getSimpleName() + ")");
            }
        }
        if (target == null) {
            // Stored before its fields are copied, as Realm makes the row first: objects that
            // refer back to this one then find it managed.
            target = schema.newInstance();
            register(target);
        }
        done.put(source, target);
        for (Field f : schema.fields) {
            Object value = schema.get(source, f);
            if (value == null && f.getType().isPrimitive()) {
                continue;
            }
            schema.set(target, f, copyValueIn(value, update, done));
        }
        manageLists(target, schema);
        return target;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object copyValueIn(Object value, boolean update, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copyIn(value, update, done);
        }
        if (value instanceof RealmList) {
            RealmList copy = new RealmList();
            for (Object item : (RealmList<?>) value) {
                copy.items().add(copyValueIn(item, update, done));
            }
            return copy;
        }
        return copyPlain(value);
    }

    static Object copyPlain(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /**
     * An unmanaged copy of a stored object, following references down to maxDepth; deeper objects
     * are left null and deeper lists empty.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object copyOut(Object source, int depth, int maxDepth, IdentityHashMap<Object, Object> done) {
        if (source == null || depth > maxDepth) {
            return null;
        }
        Object copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        ModelSchema schema = ModelSchema.of(ModelSchema.modelClass(source));
        Object target = schema.newInstance();
        done.put(source, target);
        for (Field f : schema.fields) {
            Object value = schema.get(source, f);
            if (value instanceof RealmModel) {
                value = copyOut(value, depth + 1, maxDepth, done);
            } else if (value instanceof RealmList) {
                RealmList copy = new RealmList();
                for (Object item : (RealmList<?>) value) {
                    if (item instanceof RealmModel) {
                        if (depth + 1 <= maxDepth) {
                            copy.items().add(copyOut(item, depth + 1, maxDepth, done));
                        }
                    } else {
                        copy.items().add(copyPlain(item));
                    }
                }
                value = copy;
            } else {
                value = copyPlain(value);
            }
            if (value == null && f.getType().isPrimitive()) {
                continue;
            }
            schema.set(target, f, value);
        }
        return target;
    }

    /**
     * Removes objects from the store. References to them from other stored objects become null,
     * and they are taken out of stored lists, as Realm does.
     */
    synchronized void delete(Collection<?> objects) {
        if (objects.isEmpty()) {
            return;
        }
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Object o : objects) {
            if (o != null && storeOf(o) == this) {
                gone.add(o);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (List<Object> list : tables.values()) {
            List<Object> kept = new ArrayList<>(list.size());
            for (Object o : list) {
                if (!gone.contains(o)) {
                    kept.add(o);
                }
            }
            if (kept.size() != list.size()) {
                list.clear();
                list.addAll(kept);
            }
        }
        for (Object o : gone) {
            OWNERS.remove(o);
            DELETED.put(o, Boolean.TRUE);
        }
        unlink(gone);
    }

    private void unlink(Set<Object> gone) {
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            ModelSchema schema = ModelSchema.of(e.getKey());
            List<Field> links = new ArrayList<>();
            for (Field f : schema.fields) {
                if (RealmModel.class.isAssignableFrom(f.getType()) || RealmList.class.isAssignableFrom(f.getType())) {
                    links.add(f);
                }
            }
            if (links.isEmpty()) {
                continue;
            }
            for (Object o : e.getValue()) {
                for (Field f : links) {
                    Object value = schema.get(o, f);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).items().removeIf(gone::contains);
                    } else if (value != null && gone.contains(value)) {
                        schema.set(o, f, null);
                    }
                }
            }
        }
    }

    synchronized void deleteAll(Class<?> type) {
        List<Object> list = tables.get(type);
        if (list != null) {
            delete(new ArrayList<>(list));
        }
    }

    synchronized void clear() {
        for (List<Object> list : tables.values()) {
            for (Object o : list) {
                OWNERS.remove(o);
                DELETED.put(o, Boolean.TRUE);
            }
        }
        tables.clear();
        sharedRealm.clear();
    }
}
