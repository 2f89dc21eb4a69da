// Stand-in for io.realm.internal.OsSharedRealm (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables of one Realm file, by table name. A write transaction's changes to rows are undone
 * when it is cancelled.
 */
public final class OsSharedRealm {

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private Map<Table, List<Object[]>> saved;

    public OsSharedRealm(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** The table of a name; an unknown name is an error. */
    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            throw new IllegalArgumentException("The class '" + Table.getClassNameForTable(name) + "' doesn't exist in this Realm.");
        }
        return table;
    }

    /** The table of a name, made empty when there is none yet. */
    public synchronized Table getOrCreateTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }

    /**
     * The table of a class schema, made with one column per property (in order) when there is
     * none yet; each property learns its column index.
     */
    public synchronized Table getOrCreateTable(OsObjectSchemaInfo info) {
        String name = Table.getTableNameForClass(info.getClassName());
        boolean exists = tables.containsKey(name);
        Table table = getOrCreateTable(name);
        for (Property p : info.getProperties()) {
            long index = table.getColumnIndex(p.getName());
            if (!exists || index < 0) {
                if (p.getType() == io.realm.RealmFieldType.OBJECT || p.getType() == io.realm.RealmFieldType.LIST) {
                    index = table.addColumnLink(p.getType(), p.getName(), p.getLinkedObjectName());
                } else {
                    index = table.addColumn(p.getType(), p.getName(), !p.isRequired());
                }
                if (p.isPrimaryKey()) {
                    table.setPrimaryKey(index);
                }
            }
            p.setColumnIndex(index);
        }
        return table;
    }

    public synchronized long size() {
        return tables.size();
    }

    public synchronized String getTableName(long index) {
        return new ArrayList<>(tables.keySet()).get((int) index);
    }

    public synchronized void beginTransaction() {
        saved = new LinkedHashMap<>();
        for (Table table : tables.values()) {
            saved.put(table, table.copyRows());
        }
    }

    public synchronized void commitTransaction() {
        saved = null;
    }

    public synchronized void cancelTransaction() {
        if (saved != null) {
            for (Table table : tables.values()) {
                List<Object[]> rows = saved.get(table);
                table.restoreRows(rows != null ? rows : new ArrayList<Object[]>());
            }
            saved = null;
        }
    }

    public synchronized void clear() {
        for (Table table : tables.values()) {
            table.clear();
        }
    }
}
