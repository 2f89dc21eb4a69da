// Stand-in for io.realm.DefaultRealmModuleMediator, the class Realm's annotation processor
// generates to tie model classes to their proxy classes: the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead. It names
// the project's own proxy classes (app/data/realm) and reaches them by reflection.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DefaultRealmModuleMediator {

    /** Model class name to the name of the proxy class whose accessors work on table rows. */
    private static final Map<String, String> PROXIES = new HashMap<>();

    static {
        PROXIES.put("app.settings2.Customer", "app.data.realm.CustomerRealmProxy");
        PROXIES.put("app.util.ListItemBase", "app.data.realm.SyncDataRealmProxy");
    }

    private DefaultRealmModuleMediator() {
    }

    /** The proxy class of a model class, or null when it has none. */
    static Class<?> proxyClass(Class<?> modelClass) {
        String name = PROXIES.get(modelClass.getName());
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name, true, modelClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object callStatic(Class<?> proxy, String method, Class<?>[] types, Object... args) {
        try {
            Method m = proxy.getMethod(method, types);
            return m.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not call " + proxy.getName() + "." + method, e);
        }
    }

    /** The schema a proxy class expects, or null for a class without proxy. */
    static OsObjectSchemaInfo getExpectedObjectSchemaInfo(Class<?> modelClass) {
        Class<?> proxy = proxyClass(modelClass);
        return proxy == null ? null : (OsObjectSchemaInfo) callStatic(proxy, "getExpectedObjectSchemaInfo", new Class<?>[0]);
    }

    /** The proxy class's ColumnInfo for the schema, or null for a class without proxy. */
    static ColumnInfo createColumnInfo(Class<?> modelClass, OsSchemaInfo schemaInfo) {
        Class<?> proxy = proxyClass(modelClass);
        return proxy == null ? null : (ColumnInfo) callStatic(proxy, "createColumnInfo", new Class<?>[]{OsSchemaInfo.class}, schemaInfo);
    }

    /**
     * Builds the proxy object over a row: the row and columns are handed to its constructor
     * through BaseRealm.objectContext.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E newInstance(Class<E> modelClass, BaseRealm realm, Row row, ColumnInfo columnInfo,
                                                boolean acceptDefaultValue, List<String> excludeFields) {
        Class<?> proxy = proxyClass(modelClass);
        if (proxy == null) {
            throw new RealmException(modelClass.getSimpleName() + " has no proxy class in this Realm's schema.");
        }
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        try {
            context.set(realm, row, columnInfo, acceptDefaultValue,
                    excludeFields == null ? Collections.<String>emptyList() : excludeFields);
            Constructor<?> ctor = proxy.getDeclaredConstructor();
            ctor.setAccessible(true);
            return (E) ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create a " + proxy.getName(), e);
        } finally {
            context.clear();
        }
    }
}
