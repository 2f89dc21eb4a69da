// Stand-in for io.realm.internal.OsObject (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.internal;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * Creates the rows of objects in a Table.
 */
public class OsObject {

    /** Adds a row of default values to a table without primary key and gives its index. */
    public static long createRow(Table table) {
        return table.addEmptyRow();
    }

    /**
     * Adds a row holding a primary key value and gives its index; the value must not be in the
     * table yet.
     */
    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumnIndex, Object primaryKeyValue) {
        Object value = primaryKeyValue instanceof Number && !(primaryKeyValue instanceof Double) && !(primaryKeyValue instanceof Float)
                ? (Object) ((Number) primaryKeyValue).longValue() : primaryKeyValue;
        synchronized (table) {
            boolean exists = value instanceof Long
                    ? table.findFirstLong(primaryKeyColumnIndex, (Long) value) != Table.NO_MATCH
                    : value == null ? table.findFirstNull(primaryKeyColumnIndex) != Table.NO_MATCH
                    : table.findFirstString(primaryKeyColumnIndex, String.valueOf(value)) != Table.NO_MATCH;
            if (exists) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKeyValue + " .(" + table.getClassName() + ")");
            }
            long row = table.addEmptyRow();
            if (value == null) {
                table.setNull(primaryKeyColumnIndex, row, false);
            } else if (value instanceof Long) {
                table.setLong(primaryKeyColumnIndex, row, (Long) value, false);
            } else {
                table.setString(primaryKeyColumnIndex, row, String.valueOf(value), false);
            }
            return row;
        }
    }
}
