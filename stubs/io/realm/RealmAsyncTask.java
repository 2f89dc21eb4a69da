// Stand-in for io.realm.RealmAsyncTask (Realm Java): the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

/**
 * Handle on a transaction started with executeTransactionAsync. Here the transaction has already
 * run when the handle is returned, so cancelling only marks it.
 */
public class RealmAsyncTask {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
