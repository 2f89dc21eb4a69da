// Stand-in for io.realm.exceptions.RealmPrimaryKeyConstraintException (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.exceptions;

/**
 * Thrown when a new object would repeat the primary key of a stored one.
 */
public class RealmPrimaryKeyConstraintException extends RealmException {
    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }

    public RealmPrimaryKeyConstraintException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
