// Stand-in for io.realm.RealmObject (Realm Java): the real Realm's native core can't be loaded on
// the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

/**
 * Base class of the stored model classes. An object is managed once a Realm holds it (it came from
 * copyToRealm, a query or createObject); a plain new object is unmanaged.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * Removes this managed object from its Realm. Must run inside a write transaction.
     */
    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        InMemoryStore store = InMemoryStore.storeOf(object);
        if (store == null) {
            if (InMemoryStore.wasDeleted(object)) {
                throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
            }
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.checkInTransaction();
        store.delete(java.util.Collections.singletonList(object));
    }

    /**
     * True for an unmanaged object, and for a managed one that has not been deleted.
     */
    public boolean isValid() {
        return isValid(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        if (object == null) {
            return false;
        }
        if (InMemoryStore.storeOf(object) != null) {
            return true;
        }
        return !InMemoryStore.wasDeleted(object);
    }

    public boolean isManaged() {
        return isManaged(this);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object != null && (InMemoryStore.storeOf(object) != null || InMemoryStore.wasDeleted(object));
    }

    /**
     * Objects are always loaded: queries run synchronously here.
     */
    public boolean isLoaded() {
        return true;
    }

    public static <E extends RealmModel> boolean isLoaded(E object) {
        return true;
    }

    public boolean load() {
        return true;
    }
}
