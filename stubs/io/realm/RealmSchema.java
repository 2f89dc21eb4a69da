// Stand-in for io.realm.RealmSchema (Realm Java): the real Realm's native core can't be loaded on
// the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

import io.realm.internal.ColumnIndices;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.fields.FieldDescriptor;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The class schemas of a Realm: the tables of its model classes and their columns.
 */
public class RealmSchema {

    protected final BaseRealm realm;
    private final ColumnIndices columnIndices;

    public RealmSchema(BaseRealm realm, ColumnIndices columnIndices) {
        this.realm = realm;
        this.columnIndices = columnIndices != null ? columnIndices : new ColumnIndices();
    }

    protected static void checkNotEmpty(String str, String error) {
        if (str == null || str.isEmpty()) {
            throw new IllegalArgumentException(error);
        }
    }

    /** The schema of a class, or null when the Realm has no table for it. */
    public RealmObjectSchema get(String className) {
        checkNotEmpty(className, "Null or empty class names are not allowed");
        String tableName = Table.getTableNameForClass(className);
        if (!realm.getSharedRealm().hasTable(tableName)) {
            return null;
        }
        Table table = realm.getSharedRealm().getTable(tableName);
        return new RealmObjectSchema(realm, this, table, new RealmObjectSchema.ColumnIndices(table));
    }

    public Set<RealmObjectSchema> getAll() {
        int size = (int) realm.getSharedRealm().size();
        Set<RealmObjectSchema> all = new LinkedHashSet<>(size);
        for (int i = 0; i < size; i++) {
            RealmObjectSchema schema = get(Table.getClassNameForTable(realm.getSharedRealm().getTableName(i)));
            if (schema != null) {
                all.add(schema);
            }
        }
        return all;
    }

    public boolean contains(String className) {
        return realm.getSharedRealm().hasTable(Table.getTableNameForClass(className));
    }

    /**
     * The schema of a model class: the one its proxy class expects, else one read from its fields.
     */
    static OsObjectSchemaInfo schemaInfoFor(Class<?> clazz) {
        OsObjectSchemaInfo expected = DefaultRealmModuleMediator.getExpectedObjectSchemaInfo(clazz);
        if (expected != null) {
            return expected;
        }
        ModelSchema model = ModelSchema.of(clazz);
        io.realm.annotations.RealmClass named = clazz.getAnnotation(io.realm.annotations.RealmClass.class);
        String className = clazz.getSimpleName();
        if (named != null && !(named.name().isEmpty() && named.value().isEmpty())) {
            className = !named.name().isEmpty() ? named.name() : named.value();
        }
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(className, model.fields.size(), 0);
        for (Field f : model.fields) {
            String name = ModelSchema.storedName(f);
            RealmFieldType type = RealmFieldType.forJavaType(f.getType());
            if (type == null) {
                continue;
            }
            if (type == RealmFieldType.OBJECT) {
                builder.addPersistedLinkProperty(name, type, f.getType().getSimpleName());
            } else if (type == RealmFieldType.LIST) {
                Type generic = f.getGenericType();
                Class<?> element = Object.class;
                if (generic instanceof ParameterizedType && ((ParameterizedType) generic).getActualTypeArguments()[0] instanceof Class) {
                    element = (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0];
                }
                if (RealmModel.class.isAssignableFrom(element)) {
                    builder.addPersistedLinkProperty(name, type, element.getSimpleName());
                } else {
                    RealmFieldType elementType = RealmFieldType.forJavaType(element);
                    RealmFieldType listType = elementType == null ? RealmFieldType.LIST
                            : RealmFieldType.valueOf(elementType.name() + "_LIST");
                    builder.addPersistedProperty(name, listType, false, false, false);
                }
            } else {
                builder.addPersistedProperty(name, type, f == model.primaryKey,
                        f == model.primaryKey, f.getType().isPrimitive());
            }
        }
        return builder.build();
    }

    /** The table of a model class, made from its schema when the Realm has none yet. */
    public Table getTable(Class<? extends RealmModel> clazz) {
        return realm.getSharedRealm().getOrCreateTable(schemaInfoFor(clazz));
    }

    public Table getTable(String className) {
        return realm.getSharedRealm().getTable(Table.getTableNameForClass(className));
    }

    /**
     * The columns of a model class's fields: its proxy class's ColumnInfo where it has one.
     */
    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo info = columnIndices.get(clazz);
        if (info == null) {
            OsObjectSchemaInfo schemaInfo = schemaInfoFor(clazz);
            Table table = realm.getSharedRealm().getOrCreateTable(schemaInfo);
            info = DefaultRealmModuleMediator.createColumnInfo(clazz,
                    new io.realm.internal.OsSchemaInfo(Collections.singletonList(schemaInfo)));
            if (info == null) {
                info = new RealmObjectSchema.ColumnIndices(table);
            }
            columnIndices.put(clazz, info);
        }
        return info;
    }

    /** Finds the tables of linked classes for field descriptors. */
    FieldDescriptor.SchemaProxy getSchemaConnector() {
        return new FieldDescriptor.SchemaProxy() {
            @Override
            public Table getTable(String className) {
                return RealmSchema.this.getTable(className);
            }
        };
    }
}
