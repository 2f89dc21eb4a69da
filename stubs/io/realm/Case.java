// Stand-in for io.realm.Case (Realm Java): the real Realm's native core can't be loaded on the JVM
// here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

/**
 * Whether a string condition of a RealmQuery tells upper and lower case apart.
 */
public enum Case {
    SENSITIVE(true),
    INSENSITIVE(false);

    private final boolean value;

    Case(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
