// Stand-in for io.realm.internal.fields.FieldDescriptor (Realm Java): the real Realm's native
// core can't be loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.internal.fields;

import io.realm.RealmFieldType;
import io.realm.internal.Table;

import java.util.Arrays;

/**
 * The columns a field name leads through ("a.b.c": one column per part, following links) and
 * the type of the last one, checked against the types a caller accepts.
 */
public class FieldDescriptor {

    /**
     * Finds the tables of linked classes by name.
     */
    public interface SchemaProxy {
        Table getTable(String className);
    }

    private final long[] columnIndices;
    private final RealmFieldType finalColumnType;
    private final String finalColumnName;

    private FieldDescriptor(long[] columnIndices, RealmFieldType finalColumnType, String finalColumnName) {
        this.columnIndices = columnIndices;
        this.finalColumnType = finalColumnType;
        this.finalColumnName = finalColumnName;
    }

    public static FieldDescriptor createStandardFieldDescriptor(SchemaProxy schema, Table table, String fieldDescription, RealmFieldType... validFinalColumnTypes) {
        if (fieldDescription == null || fieldDescription.isEmpty()) {
            throw new IllegalArgumentException("Invalid query: field name is empty");
        }
        String[] names = fieldDescription.split("\\.");
        long[] indices = new long[names.length];
        Table current = table;
        RealmFieldType type = null;
        for (int i = 0; i < names.length; i++) {
            long index = current.getColumnIndex(names[i]);
            if (index < 0) {
                throw new IllegalArgumentException("Invalid query: field '" + names[i] + "' not found in class '" + current.getClassName() + "'.");
            }
            indices[i] = index;
            type = current.getColumnType(index);
            if (i < names.length - 1) {
                if (type != RealmFieldType.OBJECT && type != RealmFieldType.LIST) {
                    throw new IllegalArgumentException("Invalid query: field '" + names[i] + "' in class '" + current.getClassName() + "' is of invalid type '" + type + "'.");
                }
                if (schema == null) {
                    throw new IllegalArgumentException("Invalid query: links cannot be followed here.");
                }
                current = schema.getTable(current.getLinkTargetClassName(index));
            }
        }
        if (validFinalColumnTypes != null && validFinalColumnTypes.length > 0
                && !Arrays.asList(validFinalColumnTypes).contains(type)) {
            throw new IllegalArgumentException("Invalid query: field '" + names[names.length - 1] + "' is of invalid type '" + type + "'.");
        }
        return new FieldDescriptor(indices, type, names[names.length - 1]);
    }

    public final long[] getColumnIndices() {
        return Arrays.copyOf(columnIndices, columnIndices.length);
    }

    public final RealmFieldType getFinalColumnType() {
        return finalColumnType;
    }

    public final String getFinalColumnName() {
        return finalColumnName;
    }

    public final int length() {
        return columnIndices.length;
    }
}
