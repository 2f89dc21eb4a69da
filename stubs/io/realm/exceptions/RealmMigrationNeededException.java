// Stand-in for io.realm.exceptions.RealmMigrationNeededException (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.exceptions;

/**
 * Thrown when a stored schema does not match the model classes.
 */
public class RealmMigrationNeededException extends RealmException {
    public RealmMigrationNeededException(String detailMessage) {
        super(detailMessage);
    }

    public RealmMigrationNeededException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
