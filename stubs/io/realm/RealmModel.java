// Stand-in for io.realm.RealmModel (Realm Java): the real Realm's native core can't be loaded on
// the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

/**
 * Marker for classes whose objects a Realm can store.
 */
public interface RealmModel {
}
