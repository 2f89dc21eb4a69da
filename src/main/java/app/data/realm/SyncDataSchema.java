package app.data.realm;

import io.realm.BaseRealm;
import io.realm.RealmFieldType;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.internal.Table;
import io.realm.internal.fields.FieldDescriptor;

/**
 * Object schema over one table. Field lookups go to FieldDescriptor with this schema's schema connector and table
 * values.
 */
public class SyncDataSchema extends RealmObjectSchema {
    public SyncDataSchema(BaseRealm realm, RealmSchema schema, Table table) {
        super(realm, schema, table, new RealmObjectSchema.ColumnIndices(table));
    }

    @Override
    public FieldDescriptor getColumnIndices(String name, RealmFieldType... types) {
        return FieldDescriptor.createStandardFieldDescriptor(getSchemaConnector(), getTable(), name, types);
    }
}
