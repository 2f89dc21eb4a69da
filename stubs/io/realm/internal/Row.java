// Stand-in for io.realm.internal.Row (Realm Java): the real Realm's native core can't be loaded on
// the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.Date;

/**
 * One row of a Table, read and written by column index.
 */
public interface Row {
    long getColumnCount();

    String getColumnName(long columnIndex);

    long getColumnIndex(String columnName);

    RealmFieldType getColumnType(long columnIndex);

    Table getTable();

    long getIndex();

    long getLong(long columnIndex);

    boolean getBoolean(long columnIndex);

    float getFloat(long columnIndex);

    double getDouble(long columnIndex);

    Date getDate(long columnIndex);

    String getString(long columnIndex);

    byte[] getBinaryByteArray(long columnIndex);

    void setLong(long columnIndex, long value);

    void setBoolean(long columnIndex, boolean value);

    void setFloat(long columnIndex, float value);

    void setDouble(long columnIndex, double value);

    void setDate(long columnIndex, Date date);

    void setString(long columnIndex, String value);

    void setBinaryByteArray(long columnIndex, byte[] data);

    boolean isNull(long columnIndex);

    void setNull(long columnIndex);

    boolean isAttached();
}
