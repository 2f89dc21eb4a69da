// Stand-in for io.realm.internal.ColumnIndices (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.internal;

import io.realm.RealmModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The ColumnInfo of each model class of a Realm, made once per class.
 */
public final class ColumnIndices {

    private final Map<Class<? extends RealmModel>, ColumnInfo> byClass = new HashMap<>();

    public synchronized ColumnInfo get(Class<? extends RealmModel> clazz) {
        return byClass.get(clazz);
    }

    public synchronized void put(Class<? extends RealmModel> clazz, ColumnInfo info) {
        byClass.put(clazz, info);
    }
}
