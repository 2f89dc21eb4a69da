// Stand-in for io.realm.internal.Table (Realm Java): the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. Rows are arrays of
// column values kept in memory; the "native pointer" is a number that finds the table again.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One table: named columns of one type each, and rows of values.
 */
public class Table {

    public static final String TABLE_PREFIX = "class_";
    public static final long NO_MATCH = -1;

    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);
    private static final Map<Long, Table> BY_POINTER = new ConcurrentHashMap<>();

    private final String name;
    private final long nativePtr;
    private final List<String> columnNames = new ArrayList<>();
    private final List<RealmFieldType> columnTypes = new ArrayList<>();
    private final List<Boolean> columnNullable = new ArrayList<>();
    private final List<String> columnLinkClass = new ArrayList<>();
    private List<Object[]> rows = new ArrayList<>();
    private long primaryKeyColumn = NO_MATCH;

    Table(String name) {
        this.name = name;
        this.nativePtr = NEXT_POINTER.getAndIncrement();
        BY_POINTER.put(nativePtr, this);
    }

    private static Table byPointer(long nativeTablePtr) {
        Table table = BY_POINTER.get(nativeTablePtr);
        if (table == null) {
            throw new IllegalStateException("No table at pointer " + nativeTablePtr);
        }
        return table;
    }

    /** "class_" + the class name: the table that holds a model class. */
    public static String getTableNameForClass(String className) {
        if (className == null) {
            return null;
        }
        return TABLE_PREFIX + className;
    }

    /** The class name of a table name made by getTableNameForClass. */
    public static String getClassNameForTable(String tableName) {
        if (tableName == null) {
            return null;
        }
        if (!tableName.startsWith(TABLE_PREFIX)) {
            return tableName;
        }
        return tableName.substring(TABLE_PREFIX.length());
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return getClassNameForTable(name);
    }

    public boolean isValid() {
        return BY_POINTER.containsKey(nativePtr);
    }

    // ---------------------------------------------------------------------------------------------
    // Columns

    public synchronized long addColumn(RealmFieldType type, String columnName, boolean isNullable) {
        if (getColumnIndex(columnName) != NO_MATCH) {
            throw new IllegalArgumentException("Column '" + columnName + "' already exists in " + name);
        }
        columnNames.add(columnName);
        columnTypes.add(type);
        columnNullable.add(isNullable);
        columnLinkClass.add(null);
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = Arrays.copyOf(rows.get(i), columnNames.size());
            row[row.length - 1] = isNullable ? null : defaultValue(type);
            rows.set(i, row);
        }
        return columnNames.size() - 1;
    }

    public long addColumn(RealmFieldType type, String columnName) {
        return addColumn(type, columnName, true);
    }

    /** Adds a column linking to objects (OBJECT) or lists of objects (LIST) of another class. */
    public synchronized long addColumnLink(RealmFieldType type, String columnName, String linkedClassName) {
        long index = addColumn(type, columnName, true);
        columnLinkClass.set((int) index, linkedClassName);
        return index;
    }

    /** The class a link column points to, or null for other columns. */
    public synchronized String getLinkTargetClassName(long columnIndex) {
        return columnLinkClass.get((int) columnIndex);
    }

    public synchronized long getColumnCount() {
        return columnNames.size();
    }

    public synchronized String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public synchronized long getColumnIndex(String columnName) {
        int i = columnNames.indexOf(columnName);
        return i < 0 ? NO_MATCH : i;
    }

    public synchronized RealmFieldType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public synchronized boolean isColumnNullable(long columnIndex) {
        return columnNullable.get((int) columnIndex);
    }

    public synchronized long getPrimaryKey() {
        return primaryKeyColumn;
    }

    public synchronized boolean hasPrimaryKey() {
        return primaryKeyColumn != NO_MATCH;
    }

    public synchronized void setPrimaryKey(long columnIndex) {
        this.primaryKeyColumn = columnIndex;
    }

    private static Object defaultValue(RealmFieldType type) {
        switch (type) {
            case INTEGER:
                return 0L;
            case BOOLEAN:
                return Boolean.FALSE;
            case FLOAT:
                return 0f;
            case DOUBLE:
                return 0d;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Rows

    public synchronized long size() {
        return rows.size();
    }

    public synchronized boolean isEmpty() {
        return rows.isEmpty();
    }

    /** Adds a row of default values and gives its index. */
    public synchronized long addEmptyRow() {
        Object[] row = new Object[columnNames.size()];
        for (int i = 0; i < row.length; i++) {
            row[i] = columnNullable.get(i) ? null : defaultValue(columnTypes.get(i));
        }
        rows.add(row);
        return rows.size() - 1;
    }

    public UncheckedRow getUncheckedRow(long index) {
        return new UncheckedRow(this, index);
    }

    public synchronized void clear() {
        rows.clear();
    }

    synchronized List<Object[]> copyRows() {
        List<Object[]> copy = new ArrayList<>(rows.size());
        for (Object[] row : rows) {
            copy.add(row.clone());
        }
        return copy;
    }

    synchronized void restoreRows(List<Object[]> saved) {
        rows = saved;
    }

    synchronized Object getValue(long columnIndex, long rowIndex) {
        return rows.get((int) rowIndex)[(int) columnIndex];
    }

    private synchronized void setValue(long columnIndex, long rowIndex, Object value) {
        if (value == null && !columnNullable.get((int) columnIndex)) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + getColumnName(columnIndex) + "' to null.");
        }
        if (columnIndex == primaryKeyColumn) {
            long found = findFirst(columnIndex, value);
            if (found != NO_MATCH && found != rowIndex) {
                throw new RealmPrimaryKeyConstraintException("Value already exists: " + value);
            }
        }
        rows.get((int) rowIndex)[(int) columnIndex] = value;
    }

    private synchronized long findFirst(long columnIndex, Object value) {
        for (int i = 0; i < rows.size(); i++) {
            Object v = rows.get(i)[(int) columnIndex];
            if (v == null ? value == null : v.equals(value)) {
                return i;
            }
        }
        return NO_MATCH;
    }

    /** Index of the first row whose column holds the value, or -1. */
    public long findFirstLong(long columnIndex, long value) {
        return findFirst(columnIndex, value);
    }

    public long findFirstString(long columnIndex, String value) {
        return findFirst(columnIndex, value);
    }

    public long findFirstBoolean(long columnIndex, boolean value) {
        return findFirst(columnIndex, value);
    }

    public long findFirstNull(long columnIndex) {
        return findFirst(columnIndex, null);
    }

    // isDefault marks a value written as a field's default while an object is built; the
    // in-memory table stores it like any other value.

    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        setValue(columnIndex, rowIndex, value);
    }

    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        setValue(columnIndex, rowIndex, value);
    }

    public void setFloat(long columnIndex, long rowIndex, float value, boolean isDefault) {
        setValue(columnIndex, rowIndex, value);
    }

    public void setDouble(long columnIndex, long rowIndex, double value, boolean isDefault) {
        setValue(columnIndex, rowIndex, value);
    }

    public void setDate(long columnIndex, long rowIndex, Date date, boolean isDefault) {
        setValue(columnIndex, rowIndex, date == null ? null : new Date(date.getTime()));
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        setValue(columnIndex, rowIndex, value);
    }

    public void setBinaryByteArray(long columnIndex, long rowIndex, byte[] data, boolean isDefault) {
        setValue(columnIndex, rowIndex, data == null ? null : data.clone());
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        setValue(columnIndex, rowIndex, null);
    }

    // ---------------------------------------------------------------------------------------------
    // Calls by table pointer, as generated proxies make them

    public static long nativeFindFirstInt(long nativeTablePtr, long columnIndex, long value) {
        return byPointer(nativeTablePtr).findFirstLong(columnIndex, value);
    }

    public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value) {
        return byPointer(nativeTablePtr).findFirstString(columnIndex, value);
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) {
        byPointer(nativeTablePtr).setLong(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        byPointer(nativeTablePtr).setBoolean(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetFloat(long nativeTablePtr, long columnIndex, long rowIndex, float value, boolean isDefault) {
        byPointer(nativeTablePtr).setFloat(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetDouble(long nativeTablePtr, long columnIndex, long rowIndex, double value, boolean isDefault) {
        byPointer(nativeTablePtr).setDouble(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        byPointer(nativeTablePtr).setString(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        byPointer(nativeTablePtr).setNull(columnIndex, rowIndex, isDefault);
    }

    @Override
    public String toString() {
        return "The Table " + name + " contains " + getColumnCount() + " columns: " + columnNames
                + ". And " + size() + " rows.";
    }
}
