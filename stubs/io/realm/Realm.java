// Stand-in for io.realm.Realm (Realm Java): the real Realm's native core can't be loaded on the JVM
// here, so this in-memory stand-in is compiled into the app instead. Objects are kept in memory
// per Realm file name for the life of the process.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on one Realm: queries, copies in and out, deletes and write transactions. getInstance
 * on one thread hands out one counted instance per configuration until it is closed as many times.
 */
public class Realm extends BaseRealm {

    public static final String DEFAULT_REALM_NAME = RealmConfiguration.DEFAULT_REALM_NAME;

    private static final Object LOCK = new Object();
    private static File filesDirectory;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final RealmSchema schema;

    private Realm(RealmConfiguration configuration) {
        super(configuration);
        this.schema = new RealmSchema(this, null);
    }

    // ---------------------------------------------------------------------------------------------
    // Opening

    /**
     * Sets the directory that configurations use by default (the app's files directory) and the
     * default configuration, "default.realm" there.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (LOCK) {
            File dir = context.getFilesDir();
            filesDirectory = dir != null ? dir : new File(".");
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    static File filesDirectory() {
        synchronized (LOCK) {
            return filesDirectory != null ? filesDirectory : new File(".").getAbsoluteFile();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static RealmConfiguration getDefaultConfiguration() {
        synchronized (LOCK) {
            return defaultConfiguration;
        }
    }

    public static void removeDefaultConfiguration() {
        synchronized (LOCK) {
            defaultConfiguration = null;
        }
    }

    /**
     * The instance of the default configuration for this thread.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (LOCK) {
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
            configuration = defaultConfiguration;
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> open = INSTANCES.get();
        Realm realm = open.get(configuration.getPath());
        if (realm != null && !realm.isClosed()) {
            realm.referenceCount++;
            return realm;
        }
        realm = new Realm(configuration);
        open.put(configuration.getPath(), realm);
        return realm;
    }

    @Override
    void onClosed() {
        Map<String, Realm> open = INSTANCES.get();
        if (open.get(getPath()) == this) {
            open.remove(getPath());
        }
    }

    /** Open instances of a configuration on all threads. */
    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        return InMemoryStore.forPath(configuration.getRealmFileName()).openInstances();
    }

    /** References to the instance of a configuration held on this thread. */
    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        Realm realm = INSTANCES.get().get(configuration.getPath());
        return realm == null || realm.isClosed() ? 0 : realm.referenceCount;
    }

    /**
     * Compacts the data of a configuration. Like Realm, it does nothing and gives false while any
     * instance of that Realm is open.
     */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return InMemoryStore.forPath(configuration.getRealmFileName()).compact();
    }

    /**
     * Deletes all data of a configuration; no instance of it may be open.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return InMemoryStore.delete(configuration.getRealmFileName());
    }

    @Override
    public RealmSchema getSchema() {
        return schema;
    }

    // ---------------------------------------------------------------------------------------------
    // Transactions

    /**
     * Runs a transaction, committing it when execute returns and cancelling it when execute
     * throws; the exception then reaches the caller.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RealmException("Error during transaction.", e);
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction on its own instance of this configuration and then calls onSuccess, or
     * onError with what the transaction threw. Here it runs before the call returns.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        RealmAsyncTask task = new RealmAsyncTask();
        Throwable failure = null;
        Realm background = new Realm(configuration);
        try {
            background.executeTransaction(transaction);
        } catch (Throwable e) {
            failure = e;
        } finally {
            background.close();
        }
        if (failure == null) {
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        } else if (onError != null) {
            onError.onError(failure);
        } else {
            throw new RealmException("Async transaction failed", failure);
        }
        return task;
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkIfValid();
        store.addListener(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store.removeListener(listener);
    }

    public void removeAllChangeListeners() {
        store.removeAllListeners();
    }

    // ---------------------------------------------------------------------------------------------
    // Queries

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, null);
    }

    // ---------------------------------------------------------------------------------------------
    // Writing

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        checkIfInTransaction();
        return (E) store.create(clazz, false, null);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        checkIfInTransaction();
        return (E) store.create(clazz, true, primaryKeyValue);
    }

    /**
     * Copies an object, with the objects and lists it refers to, into this Realm and returns the
     * managed copy. A primary key that is stored already is an error.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkNotNullObject(object);
        checkIfValid();
        checkIfInTransaction();
        return (E) store.copyIn(object, false, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkIfValid();
        checkIfInTransaction();
        List<E> managed = new ArrayList<>();
        if (objects == null) {
            return managed;
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkNotNullObject(object);
            @SuppressWarnings("unchecked")
            E copy = (E) store.copyIn(object, false, done);
            managed.add(copy);
        }
        return managed;
    }

    /**
     * Like copyToRealm, but an object whose primary key is stored already overwrites the stored
     * one. The class must have a @PrimaryKey field.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkNotNullObject(object);
        checkHasPrimaryKey(object.getClass());
        checkIfValid();
        checkIfInTransaction();
        return (E) store.copyIn(object, true, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkIfValid();
        checkIfInTransaction();
        List<E> managed = new ArrayList<>();
        if (objects == null) {
            return managed;
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkNotNullObject(object);
            checkHasPrimaryKey(object.getClass());
            @SuppressWarnings("unchecked")
            E copy = (E) store.copyIn(object, true, done);
            managed.add(copy);
        }
        return managed;
    }

    /** Like copyToRealm, without handing back the managed copy. */
    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkIfValid();
        checkIfInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            checkNotNullObject(object);
            store.copyIn(object, false, done);
        }
    }

    /**
     * Inserts the object, overwriting a stored one with the same primary key; a class without a
     * primary key is simply inserted.
     */
    public void insertOrUpdate(RealmModel object) {
        checkNotNullObject(object);
        checkIfValid();
        checkIfInTransaction();
        store.copyIn(object, true, new IdentityHashMap<Object, Object>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkIfValid();
        checkIfInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            checkNotNullObject(object);
            store.copyIn(object, true, done);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Copies out

    /**
     * An unmanaged copy of a stored object and everything it refers to.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, Integer.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        checkMaxDepth(maxDepth);
        checkValidObjectForDetach(realmObject);
        return (E) InMemoryStore.copyOut(realmObject, 0, maxDepth, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        return copyFromRealm(realmObjects, Integer.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects, int maxDepth) {
        checkMaxDepth(maxDepth);
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        ArrayList<E> unmanaged = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            checkValidObjectForDetach(object);
            unmanaged.add((E) InMemoryStore.copyOut(object, 0, maxDepth, done));
        }
        return unmanaged;
    }

    // ---------------------------------------------------------------------------------------------
    // Deleting

    /**
     * Deletes every object of a class. Must run inside a write transaction.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        checkIfInTransaction();
        store.deleteAll(clazz);
    }

    // ---------------------------------------------------------------------------------------------
    // For generated proxy classes

    /**
     * The table of a model class, for proxy classes that read and write rows.
     */
    public Table getTable(Class<? extends RealmModel> clazz) {
        return schema.getTable(clazz);
    }

    /**
     * Creates a row with the given primary key in the class's table and returns the proxy object
     * over it, built by the proxy class that DefaultRealmModuleMediator names for the class.
     */
    public <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        checkIfValid();
        Table table = getTable(clazz);
        long pkColumn = table.getPrimaryKey();
        long rowIndex = pkColumn < 0 ? OsObject.createRow(table) : OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKeyValue);
        return DefaultRealmModuleMediator.newInstance(clazz, this, table.getUncheckedRow(rowIndex), schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
    }

    // ---------------------------------------------------------------------------------------------

    private static void checkNotNullObject(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        Class<?> type = RealmObjectProxy.class.isAssignableFrom(clazz) ? clazz.getSuperclass() : clazz;
        if (ModelSchema.of(type).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + type.toString());
        }
    }

    private static void checkMaxDepth(int maxDepth) {
        if (maxDepth < 0) {
            throw new IllegalArgumentException("maxDepth must be > 0. It was: " + maxDepth);
        }
    }

    private static void checkValidObjectForDetach(RealmModel realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (InMemoryStore.wasDeleted(realmObject) && InMemoryStore.storeOf(realmObject) == null) {
            throw new IllegalArgumentException("RealmObject is not valid, so it cannot be copied.");
        }
    }

    /**
     * Work to run inside a write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }

        class Callback {
            public void onSuccess() {
            }

            public void onError(Exception ignore) {
            }
        }
    }
}
