// Stand-in for io.realm.BaseRealm (Realm Java): the real Realm's native core can't be loaded on
// the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Row;

import java.io.Closeable;
import java.util.List;

/**
 * What every Realm instance has: its configuration, its write transactions and its life cycle.
 * Each instance is a handle on the in-memory store of its configuration's file name.
 */
public abstract class BaseRealm implements Closeable {

    /**
     * Set by the code that builds a managed proxy object, read by the proxy's
     * realm$injectObjectContext while its constructor runs.
     */
    public static final ThreadLocalRealmObjectContext objectContext = new ThreadLocalRealmObjectContext();

    /** The thread that opened this instance. */
    public final long threadId;
    protected final RealmConfiguration configuration;
    final InMemoryStore store;
    public OsSharedRealm sharedRealm;
    private boolean closed;
    private boolean autoRefresh = true;
    /** How many getInstance calls on this thread share this instance and have not closed it yet. */
    int referenceCount = 1;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.threadId = Thread.currentThread().getId();
        this.store = InMemoryStore.forPath(configuration.getRealmFileName());
        this.sharedRealm = store.sharedRealm;
        store.opened();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    /** Grows by one with every committed write transaction. */
    public long getVersion() {
        return store.version();
    }

    public OsSharedRealm getSharedRealm() {
        return sharedRealm;
    }

    public abstract RealmSchema getSchema();

    public void beginTransaction() {
        checkIfValid();
        store.begin();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit();
    }

    public void cancelTransaction() {
        checkIfValid();
        store.rollback();
    }

    public boolean isInTransaction() {
        return !closed && store.isInTransaction();
    }

    void checkIfInTransaction() {
        if (!store.isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Throws when this instance has been closed.
     */
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isEmpty() {
        checkIfValid();
        return store.isEmpty();
    }

    /**
     * Deletes every object of every class. Must run inside a write transaction.
     */
    public void deleteAll() {
        checkIfValid();
        checkIfInTransaction();
        store.clear();
    }

    /** Data here is always current, so there is nothing to refresh. */
    public void refresh() {
        checkIfValid();
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        checkIfValid();
        this.autoRefresh = autoRefresh;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Each getInstance on a thread hands out the same instance and counts it; close undoes one of
     * them, and the last close closes the instance. An open write transaction of this thread is
     * cancelled then, as Realm does. Closing a closed instance does nothing.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (--referenceCount > 0) {
            return;
        }
        if (store.isInTransaction()) {
            store.rollback();
        }
        closed = true;
        store.closed();
        onClosed();
    }

    /** Called once the last reference is closed. */
    void onClosed() {
    }

    /**
     * The column details and row a proxy object needs while it is built.
     */
    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }
    }

    public static final class ThreadLocalRealmObjectContext extends ThreadLocal<RealmObjectContext> {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    }
}
