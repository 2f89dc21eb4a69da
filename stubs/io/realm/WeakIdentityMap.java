// Part of the in-memory stand-in for Realm Java (io.realm): the real Realm's native core can't be
// loaded on the JVM here. Not a Realm class: a map keyed by object identity that does not keep its
// keys alive, used to know which Realm manages an object.
package io.realm;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

final class WeakIdentityMap<V> {

    private static final class Key extends WeakReference<Object> {
        private final int hash;

        Key(Object referent, ReferenceQueue<Object> queue) {
            super(referent, queue);
            hash = System.identityHashCode(referent);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Key)) {
                return false;
            }
            Object mine = get();
            return mine != null && mine == ((Key) o).get();
        }
    }

    private final Map<Key, V> map = new HashMap<>();
    private final ReferenceQueue<Object> queue = new ReferenceQueue<>();

    private void expunge() {
        Object ref;
        while ((ref = queue.poll()) != null) {
            map.remove(ref);
        }
    }

    synchronized V get(Object key) {
        expunge();
        return map.get(new Key(key, null));
    }

    synchronized void put(Object key, V value) {
        expunge();
        map.put(new Key(key, queue), value);
    }

    synchronized V remove(Object key) {
        expunge();
        return map.remove(new Key(key, null));
    }
}
