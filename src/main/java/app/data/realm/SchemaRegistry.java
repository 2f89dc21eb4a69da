package app.data.realm;

import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Set;

public class SchemaRegistry
        extends RealmSchema {
    public SchemaRegistry(BaseRealm realm) {
        super(realm, null);
    }

    /**
     * Returns null when no table exists for the name. Every table that is found is wrapped as a
     * SyncDataSchema, whatever class it holds.
     */
    public RealmObjectSchema get(String className) {
        RealmObjectSchema realmSchema;
        b(className, "Null or empty class names are not allowed");
        String internalTableName = Table.p(className);
        if (!e.j0().hasTable(internalTableName)) {
            realmSchema = null;
        } else {
            Table table = e.j0().getTable(internalTableName);
            realmSchema = new SyncDataSchema(e, this, table);
        }
        return realmSchema;
    }

    @Override
    public Set<RealmObjectSchema> c() {
        int tableCount = (int) e.j0().size();
        Set<RealmObjectSchema> realmSchema = new LinkedHashSet<RealmObjectSchema>(tableCount);
        for (int i = 0; i < tableCount; i++) {
            RealmObjectSchema schema = this.get(Table.h(e.j0().getTableName((long) i)));
            if (schema == null) continue;
            realmSchema.add(schema);
        }
        return realmSchema;
    }
}
