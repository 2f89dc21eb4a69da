package app.data.realm;

import app.data.realm.internal.fields.FieldDescriptor;
import io.realm.RealmFieldType;
import io.realm.internal.Table;

/**
 * Object schema over one table. Field lookups go to FieldDescriptor with this schema's c() and d()
 * values.
 */
public class SyncDataSchema extends RealmObjectSchema {
    public SyncDataSchema(BaseRealm realm, RealmSchema schema, Table table) {
        super(realm, schema, table, new RealmObjectSchema.ColumnIndices(table));
    }

    @Override
    public FieldDescriptor b(String name, RealmFieldType... types) {
        return FieldDescriptor.d(c(), d(), name, types);
    }
}
