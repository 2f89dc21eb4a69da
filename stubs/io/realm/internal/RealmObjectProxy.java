// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the real Realm's native core can't
// be loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

/**
 * Implemented by proxy classes: model subclasses whose accessors read and write a table row.
 */
public interface RealmObjectProxy extends RealmModel {

    /** Takes the realm, row and column details from BaseRealm.objectContext while being built. */
    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();

    /**
     * An unmanaged copy made by copyFromRealm, with the smallest depth it was reached at.
     */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
