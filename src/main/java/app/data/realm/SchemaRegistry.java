/*
 * Looks up a realm's object schemas by class name and wraps each existing table in a
 * SyncDataSchema. get maps a class name to its internal table name and returns null when the realm
 * has no such table. getAll walks the tables by position, keeps those whose names map back to a
 * class name, and collects their schemas in table order.
 */
package app.data.realm;

import io.realm.BaseRealm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Set;

public class SchemaRegistry
        extends RealmSchema {
    public SchemaRegistry(BaseRealm realm) {
        super(realm, null);
    }

    public RealmObjectSchema get(String className) {
        RealmObjectSchema realmSchema;
        checkNotEmpty(className, "Null or empty class names are not allowed");
        String internalTableName = Table.getTableNameForClass(className);
        if (!realm.getSharedRealm().hasTable(internalTableName)) {
            realmSchema = null;
        } else {
            Table table = realm.getSharedRealm().getTable(internalTableName);
            // A new wrapper is built on every call, so two calls for the same name return
            // different objects.
            realmSchema = new SyncDataSchema(realm, this, table);
        }
        return realmSchema;
    }

    @Override
    public Set<RealmObjectSchema> getAll() {
        int tableCount = (int) realm.getSharedRealm().size();
        Set<RealmObjectSchema> realmSchema = new LinkedHashSet<RealmObjectSchema>(tableCount);
        for (int i = 0; i < tableCount; i++) {
            String className = Table.getClassNameForTable(realm.getSharedRealm().getTableName((long) i));
            if (className == null) continue;
            RealmObjectSchema schema = this.get(className);
            if (schema == null) continue;
            realmSchema.add(schema);
        }
        return realmSchema;
    }
}
