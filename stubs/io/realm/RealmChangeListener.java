// Stand-in for io.realm.RealmChangeListener (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

/**
 * Called after a write transaction on the Realm has been committed.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
