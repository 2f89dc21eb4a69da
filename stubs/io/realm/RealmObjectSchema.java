// Stand-in for io.realm.RealmObjectSchema (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;
import io.realm.internal.fields.FieldDescriptor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The schema of one class, read from its table: field names, types, primary key.
 */
public class RealmObjectSchema {

    protected final BaseRealm realm;
    protected final RealmSchema schema;
    protected final Table table;
    private final ColumnInfo columnInfo;

    public RealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table, ColumnInfo columnInfo) {
        this.realm = realm;
        this.schema = schema;
        this.table = table;
        this.columnInfo = columnInfo;
    }

    public String getClassName() {
        return table.getClassName();
    }

    public Set<String> getFieldNames() {
        int count = (int) table.getColumnCount();
        Set<String> names = new LinkedHashSet<>(count);
        for (int i = 0; i < count; i++) {
            names.add(table.getColumnName(i));
        }
        return names;
    }

    public boolean hasField(String fieldName) {
        return table.getColumnIndex(fieldName) != Table.NO_MATCH;
    }

    public RealmFieldType getFieldType(String fieldName) {
        long index = columnInfo.getColumnIndex(fieldName);
        if (index < 0) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + getClassName() + "': " + fieldName);
        }
        return table.getColumnType(index);
    }

    public boolean isNullable(String fieldName) {
        long index = table.getColumnIndex(fieldName);
        if (index < 0) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + getClassName() + "': " + fieldName);
        }
        return table.isColumnNullable(index);
    }

    public boolean isRequired(String fieldName) {
        return !isNullable(fieldName);
    }

    public boolean hasPrimaryKey() {
        return table.hasPrimaryKey();
    }

    public String getPrimaryKey() {
        if (!table.hasPrimaryKey()) {
            throw new IllegalStateException(getClassName() + " doesn't have a primary key.");
        }
        return table.getColumnName(table.getPrimaryKey());
    }

    /**
     * The columns a field description leads through, checked against the accepted final types.
     */
    protected FieldDescriptor getColumnIndices(String fieldDescription, RealmFieldType... validColumnTypes) {
        return FieldDescriptor.createStandardFieldDescriptor(getSchemaConnector(), getTable(), fieldDescription, validColumnTypes);
    }

    protected FieldDescriptor.SchemaProxy getSchemaConnector() {
        return schema.getSchemaConnector();
    }

    protected Table getTable() {
        return table;
    }

    /**
     * Column details read from a table's own columns, for classes without a proxy class.
     */
    public static final class ColumnIndices extends ColumnInfo {
        public ColumnIndices(Table table) {
            super((int) table.getColumnCount());
            for (int i = 0; i < table.getColumnCount(); i++) {
                addColumnDetails(table.getColumnName(i), i, table.getColumnType(i));
            }
        }

        @Override
        protected void copy(ColumnInfo src, ColumnInfo dst) {
            // All details live in the map that copyFrom already copied.
        }
    }
}
