// Stand-in for io.realm.Sort (Realm Java): the real Realm's native core can't be loaded on the JVM
// here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

/**
 * Direction of a sort in RealmQuery and RealmResults.
 */
public enum Sort {
    ASCENDING(true),
    DESCENDING(false);

    private final boolean value;

    Sort(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
