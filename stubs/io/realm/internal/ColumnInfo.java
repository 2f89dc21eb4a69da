// Stand-in for io.realm.internal.ColumnInfo (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.HashMap;
import java.util.Map;

/**
 * The column of each field of a class, looked up by field name in the schema of the table.
 * Proxy classes extend it with one index field per property.
 */
public abstract class ColumnInfo {

    /** Column index and type of one field. */
    public static final class ColumnDetails {
        public final long columnIndex;
        public final RealmFieldType columnType;
        public final String linkedClassName;

        ColumnDetails(long columnIndex, RealmFieldType columnType, String linkedClassName) {
            this.columnIndex = columnIndex;
            this.columnType = columnType;
            this.linkedClassName = linkedClassName;
        }
    }

    private final Map<String, ColumnDetails> indicesMap;
    private final boolean mutable;

    protected ColumnInfo(int mapSize) {
        this(mapSize, true);
    }

    private ColumnInfo(int mapSize, boolean mutable) {
        this.indicesMap = new HashMap<>(mapSize);
        this.mutable = mutable;
    }

    /** A copy of src; mutable says whether copyFrom may change it later. */
    protected ColumnInfo(ColumnInfo src, boolean mutable) {
        this(src == null ? 0 : src.indicesMap.size(), mutable);
        if (src != null) {
            indicesMap.putAll(src.indicesMap);
        }
    }

    public final boolean isMutable() {
        return mutable;
    }

    public long getColumnIndex(String javaName) {
        ColumnDetails details = indicesMap.get(javaName);
        return details == null ? -1 : details.columnIndex;
    }

    public ColumnDetails getColumnDetails(String javaName) {
        return indicesMap.get(javaName);
    }

    public Map<String, ColumnDetails> getIndicesMap() {
        return indicesMap;
    }

    /**
     * Records the column of a field from the class schema and gives its index.
     */
    protected final long addColumnDetails(String javaName, String columnName, OsObjectSchemaInfo objectSchemaInfo) {
        Property property = objectSchemaInfo.getProperty(columnName);
        ColumnDetails details = new ColumnDetails(property.getColumnIndex(), property.getType(), property.getLinkedObjectName());
        indicesMap.put(javaName, details);
        return property.getColumnIndex();
    }

    /** Records a column directly, for schemas read from a table. */
    protected final void addColumnDetails(String javaName, long columnIndex, RealmFieldType columnType) {
        indicesMap.put(javaName, new ColumnDetails(columnIndex, columnType, null));
    }

    /**
     * Takes over the column details of another ColumnInfo of the same class.
     */
    public void copyFrom(ColumnInfo src) {
        if (!mutable) {
            throw new UnsupportedOperationException("Attempt to modify an immutable ColumnInfo");
        }
        if (src == null) {
            throw new NullPointerException("Attempt to copy null ColumnInfo");
        }
        indicesMap.clear();
        indicesMap.putAll(src.indicesMap);
        copy(src, this);
    }

    /** Copies the subclass's index fields. */
    protected abstract void copy(ColumnInfo src, ColumnInfo dst);

    @Override
    public String toString() {
        return "ColumnInfo[" + mutable + "," + indicesMap.keySet() + "]";
    }
}
