// Stand-in for io.realm.internal.UncheckedRow (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.Date;

/**
 * A row of an in-memory Table, found by its index in the table.
 */
public class UncheckedRow implements Row {

    private final Table table;
    private final long index;

    UncheckedRow(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    @Override
    public long getColumnCount() {
        return table.getColumnCount();
    }

    @Override
    public String getColumnName(long columnIndex) {
        return table.getColumnName(columnIndex);
    }

    @Override
    public long getColumnIndex(String columnName) {
        return table.getColumnIndex(columnName);
    }

    @Override
    public RealmFieldType getColumnType(long columnIndex) {
        return table.getColumnType(columnIndex);
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public long getIndex() {
        return index;
    }

    @Override
    public long getLong(long columnIndex) {
        Object v = table.getValue(columnIndex, index);
        return v == null ? 0 : ((Number) v).longValue();
    }

    @Override
    public boolean getBoolean(long columnIndex) {
        Object v = table.getValue(columnIndex, index);
        return v != null && (Boolean) v;
    }

    @Override
    public float getFloat(long columnIndex) {
        Object v = table.getValue(columnIndex, index);
        return v == null ? 0 : ((Number) v).floatValue();
    }

    @Override
    public double getDouble(long columnIndex) {
        Object v = table.getValue(columnIndex, index);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    @Override
    public Date getDate(long columnIndex) {
        Object v = table.getValue(columnIndex, index);
        return v == null ? null : new Date(((Date) v).getTime());
    }

    @Override
    public String getString(long columnIndex) {
        return (String) table.getValue(columnIndex, index);
    }

    @Override
    public byte[] getBinaryByteArray(long columnIndex) {
        byte[] v = (byte[]) table.getValue(columnIndex, index);
        return v == null ? null : v.clone();
    }

    @Override
    public void setLong(long columnIndex, long value) {
        table.setLong(columnIndex, index, value, false);
    }

    @Override
    public void setBoolean(long columnIndex, boolean value) {
        table.setBoolean(columnIndex, index, value, false);
    }

    @Override
    public void setFloat(long columnIndex, float value) {
        table.setFloat(columnIndex, index, value, false);
    }

    @Override
    public void setDouble(long columnIndex, double value) {
        table.setDouble(columnIndex, index, value, false);
    }

    @Override
    public void setDate(long columnIndex, Date date) {
        table.setDate(columnIndex, index, date, false);
    }

    @Override
    public void setString(long columnIndex, String value) {
        table.setString(columnIndex, index, value, false);
    }

    @Override
    public void setBinaryByteArray(long columnIndex, byte[] data) {
        table.setBinaryByteArray(columnIndex, index, data, false);
    }

    @Override
    public boolean isNull(long columnIndex) {
        return table.getValue(columnIndex, index) == null;
    }

    @Override
    public void setNull(long columnIndex) {
        table.setNull(columnIndex, index, false);
    }

    @Override
    public boolean isAttached() {
        return index < table.size();
    }
}
