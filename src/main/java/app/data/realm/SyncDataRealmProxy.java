/*
 * Binds a ListItemBase to a row of the "SyncData" table, so its four fields are read from and
 * written to that row. Column indices come from SyncDataColumnInfo, and the realm, row and
 * construction flags come from proxyState. realm$injectObjectContext fills both from the thread's
 * object context, and it must run before any accessor. The static helpers move data between
 * unmanaged objects and rows: copyOrUpdate reuses a row found by the objectType key or creates
 * one, insert writes rows through native table calls, and createDetachedCopy builds unmanaged
 * copies.
 */
package app.data.realm;

import app.util.ListItemBase;
import io.realm.BaseRealm;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.Map;

public class SyncDataRealmProxy extends ListItemBase
        implements RealmObjectProxy, SyncDataAccessors {

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the table column index of each of the four SyncData properties, looked up by name in
     * the given schema.
     */
    public static final class SyncDataColumnInfo extends ColumnInfo {
        public long objectTypeIndex;
        public long objectCountIndex;
        public long syncDateTimeIndex;
        public long displaySyncDateTimeIndex;

        public SyncDataColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 sizes this info for the four columns added below.
            super(4);
            // The indices are resolved against the "SyncData" object schema, the same name that
            // createExpectedObjectSchemaInfo builds, so the two must stay in step.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SyncData");
            this.objectTypeIndex= addColumnDetails("objectType", "objectType", objectSchemaInfo);
            this.objectCountIndex= addColumnDetails("objectCount", "objectCount", objectSchemaInfo);
            this.syncDateTimeIndex= addColumnDetails("syncDateTime", "syncDateTime", objectSchemaInfo);
            this.displaySyncDateTimeIndex= addColumnDetails("displaySyncDateTime", "displaySyncDateTime", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SyncDataColumnInfo src = (SyncDataColumnInfo) rawSrc;
            final SyncDataColumnInfo dst = (SyncDataColumnInfo) rawDst;
            dst.objectTypeIndex = src.objectTypeIndex;
            dst.objectCountIndex = src.objectCountIndex;
            dst.syncDateTimeIndex = src.syncDateTimeIndex;
            dst.displaySyncDateTimeIndex = src.displaySyncDateTimeIndex;
        }
    }

    /**
     * Set by realm$injectObjectContext; every accessor reads its column index from here.
     */
    public SyncDataColumnInfo columnInfo;
    /**
     * Holds the realm, the row, the construction state and the accept-default-value flag; it stays
     * null until realm$injectObjectContext runs.
     */
    public ProxyState<ListItemBase> proxyState;

    /**
     * proxyState must already be set when this body runs, since it is dereferenced here. Marking
     * construction finished makes later setObjectType calls throw and makes the other setters
     * write straight to the row.
     */
    public SyncDataRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (SyncDataColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<ListItemBase>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int getObjectType() {
        // The validity check comes before the row read, so an unusable realm fails here. The
        // column is read as a long and cast to int, which drops the high bits of any value outside
        // int range.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.objectTypeIndex);
    }

    @Override
    public void setObjectType(int value) {
        // The primary key may only be set while the object is being created
        if (proxyState.isUnderConstruction()) {
            return;
        }
        // Validity is checked first, so an unusable realm reports that problem instead of the
        // primary key error.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'objectType' cannot be changed after object was created.");
    }

    @Override
    public int getObjectCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.objectCountIndex);
    }

    @Override
    public void setObjectCount(int value) {
        // During construction the value is written through the table as a default value. The write
        // is skipped when the context does not accept default values, and the row then keeps the
        // value it was created with.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The trailing true marks this as a default value write.
            row.getTable().setLong(columnInfo.objectCountIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Once construction is over, the value goes straight to the row after the validity check.
        proxyState.getRow$realm().setLong(columnInfo.objectCountIndex, value);
    }

    @Override
    public String getSyncDateTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.syncDateTimeIndex);
    }

    @Override
    public void setSyncDateTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // A null string becomes a null cell, which the optional string column allows.
            if (value == null) {
                row.getTable().setNull(columnInfo.syncDateTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.syncDateTimeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.syncDateTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.syncDateTimeIndex, value);
    }

    @Override
    public String getDisplaySyncDateTime() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.displaySyncDateTimeIndex);
    }

    @Override
    public void setDisplaySyncDateTime(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.displaySyncDateTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.displaySyncDateTimeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.displaySyncDateTimeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.displaySyncDateTimeIndex, value);
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder expects 4 persisted properties and 0 computed properties.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SyncData", 4, 0);
        // The three flags are primary key, indexed and required. objectType sets all three,
        // objectCount is only required, and both strings are optional, so they accept null.
        builder.addPersistedProperty("objectType", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("objectCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("syncDateTime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("displaySyncDateTime", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return schemaInfo;
    }

    public static SyncDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SyncDataColumnInfo(schemaInfo);
    }

    /**
     * Creates a row for an object that has none yet and copies the three non-key fields into it.
     * The cache is checked first, so an object met twice maps to one row. The new proxy is cached
     * before its fields are set.
     */
    public static ListItemBase copyObject(Realm realm, ListItemBase newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        Object realmObject = (RealmObjectProxy) cache.get(newObject);
        if (realmObject != null) {
            return (ListItemBase) realmObject;
        }
        // objectType is passed as the primary key at creation, because setObjectType refuses it
        // later. With accept-default-value false, values set during construction are not written
        // to the row.
        ListItemBase proxy = realm.createObjectInternal(ListItemBase.class, newObject.getObjectType(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) proxy);
        proxy.setObjectCount(newObject.getObjectCount());
        proxy.setSyncDateTime(newObject.getSyncDateTime());
        proxy.setDisplaySyncDateTime(newObject.getDisplaySyncDateTime());
        return proxy;
    }

    /**
     * Returns a managed object for the given one, and a managed object whose realm has the same
     * path comes back unchanged. With update true, the row holding the same objectType is reused
     * and overwritten by updateFields. With no such row, or with update false, copyObject creates
     * a new row. Example: update true, objectType 7, and a row with key 7 exists, so that row
     * takes the new count and strings.
     */
    public static ListItemBase copyOrUpdate(Realm realm, ListItemBase object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // An object already managed by this Realm is returned as it is
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm baseRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A proxy whose realm has a different threadId is rejected instead of copied.
                if (baseRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same threadId but a different path falls through, so the object is copied like an
                // unmanaged one.
                if (baseRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched here so that it can carry a found row into the proxy constructed below.
        BaseRealm.RealmObjectContext threadContext = BaseRealm.objectContext.get();
        // An object already copied in this pass maps to the same proxy.
        Object realmObject = (RealmObjectProxy) cache.get(object);
        if (realmObject != null) {
            return (ListItemBase) realmObject;
        }
        ListItemBase realmObject2 = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ListItemBase.class);
            long pkColumnInfo = ((SyncDataColumnInfo) realm.getSchema().getColumnInfo(ListItemBase.class)).objectTypeIndex;
            int value = object.getObjectType();
            // findFirstLong returns -1 when no row has this key, and the call then becomes a plain
            // copy.
            long rowIndex = table.findFirstLong(pkColumnInfo, (long) value);
            if (rowIndex == -1) {
                canUpdate = false;
            } else {
                try {
                    // The found row and its column info go into the thread context, so the
                    // SyncDataRealmProxy constructed next picks them up through
                    // realm$injectObjectContext.
                    threadContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ListItemBase.class), false, Collections.<String>emptyList());
                    realmObject2 = new SyncDataRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject2);
                } finally {
                    // Cleared in finally, so a failure during construction does not leave this row
                    // in the context for a later object.
                    threadContext.clear();
                }
            }
        }
        return canUpdate ? updateFields(realm, realmObject2, object, cache) : copyObject(realm, object, update, cache);
    }

    /**
     * Builds an unmanaged ListItemBase holding the same four values. The cache maps each managed
     * object to its copy and to the shallowest depth at which it was copied. Example: with
     * maxDepth 0, depth 0 is copied and depth 1 returns null.
     */
    public static ListItemBase createDetachedCopy(ListItemBase realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        ListItemBase unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new ListItemBase();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (ListItemBase) cachedObject.object;
        } else {
            // The object is reached now at a shallower depth than before. Its recorded depth is
            // lowered and its fields are copied again into the same object; for example, first met
            // at depth 2 and now at depth 1, minDepth becomes 1.
            cachedObject.minDepth = currentDepth;
            unmanagedObject = (ListItemBase) cachedObject.object;
        }
        unmanagedObject.setObjectType(realmObject.getObjectType());
        unmanagedObject.setObjectCount(realmObject.getObjectCount());
        unmanagedObject.setSyncDateTime(realmObject.getSyncDateTime());
        unmanagedObject.setDisplaySyncDateTime(realmObject.getDisplaySyncDateTime());
        return unmanagedObject;
    }

    /**
     * Overwrites the count and both strings on an existing managed object. objectType stays as it
     * is, since it is the key that located the row.
     */
    public static ListItemBase updateFields(Realm realm, ListItemBase realmObject, ListItemBase newObject, Map<RealmModel, RealmObjectProxy> cache) {
        realmObject.setObjectCount(newObject.getObjectCount());
        realmObject.setSyncDateTime(newObject.getSyncDateTime());
        realmObject.setDisplaySyncDateTime(newObject.getDisplaySyncDateTime());
        return realmObject;
    }

    /**
     * Writes the object to its table without making a proxy and returns the row index. A managed
     * object from a realm with the same path just returns its own row index. Otherwise the row
     * with the same objectType is found or created, and the three other fields are overwritten, so
     * an existing row is updated in place.
     */
    public static long insert(Realm realm, ListItemBase object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(ListItemBase.class);
        long nativeTablePointer = table.getNativePtr();
        SyncDataColumnInfo columnInfo = (SyncDataColumnInfo) realm.getSchema().getColumnInfo(ListItemBase.class);
        long pkColumnIndex = columnInfo.objectTypeIndex;
        // Find the row by primary key, creating it when there is none
        Number value = Integer.valueOf(object.getObjectType());
        long rowIndex = -1L;
        if (value != null) {
            rowIndex = Table.nativeFindFirstInt(nativeTablePointer, pkColumnIndex, object.getObjectType());
        }
        if (rowIndex == -1L) {
            // A row keyed by objectType is created only when the lookup found none.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, Integer.valueOf(object.getObjectType()));
        }
        // The object is mapped to its row index before any field is written.
        cache.put(object, rowIndex);
        // The false flag marks these as ordinary writes, not default values.
        Table.nativeSetLong(nativeTablePointer, columnInfo.objectCountIndex, rowIndex, object.getObjectCount(), false);
        String syncDateTime = object.getSyncDateTime();
        // A null string is stored as a null cell, which the column allows.
        if (syncDateTime != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.syncDateTimeIndex, rowIndex, syncDateTime, false);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.syncDateTimeIndex, rowIndex, false);
        }
        String displaySyncDateTime = object.getDisplaySyncDateTime();
        if (displaySyncDateTime != null) {
            Table.nativeSetString(nativeTablePointer, columnInfo.displaySyncDateTimeIndex, rowIndex, displaySyncDateTime, false);
        } else {
            Table.nativeSetNull(nativeTablePointer, columnInfo.displaySyncDateTimeIndex, rowIndex, false);
        }
        return rowIndex;
    }

    @Override
    public String toString() {
        // An invalid object, such as a deleted one or one whose realm is closed, gives fixed text
        // instead of a read from its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: SyncData =
        // proxy[{objectType:3},{objectCount:10},{syncDateTime:null},{displaySyncDateTime:null}].
        StringBuilder stringBuilder = new StringBuilder("SyncData = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("objectType");
        stringBuilder.append(":");
        stringBuilder.append(getObjectType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("objectCount");
        stringBuilder.append(":");
        stringBuilder.append(getObjectCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("syncDateTime");
        stringBuilder.append(":");
        stringBuilder.append(getSyncDateTime() != null ? getSyncDateTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("displaySyncDateTime");
        stringBuilder.append(":");
        stringBuilder.append(getDisplaySyncDateTime() != null ? getDisplaySyncDateTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class must match exactly, so an instance of a subclass never equals a proxy.
        if (o == null || SyncDataRealmProxy.class != o.getClass()) {
            return false;
        }
        SyncDataRealmProxy other = (SyncDataRealmProxy) o;
        String realmPath = proxyState.getRealm$realm().getPath();
        String otherRealmPath = other.proxyState.getRealm$realm().getPath();
        if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null) {
            return false;
        }
        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        return proxyState.getRow$realm().getIndex() == other.proxyState.getRow$realm().getIndex();
    }

    @Override
    public int hashCode() {
        String realmPath = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();
        int result = 17;
        result = 31 * result + (realmPath != null ? realmPath.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        return 31 * result + ((int) (rowIndex ^ (rowIndex >>> 32)));
    }
}
