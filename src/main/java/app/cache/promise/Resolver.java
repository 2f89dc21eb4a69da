package app.cache.promise;

import androidx.annotation.NonNull;

/**
 * Producer side of a promise. After fail or complete, ResponseHandler ignores further calls.
 */
public interface Resolver<T> {
    /**
     * Set the completion result to this promise
     * @param result of this operation
     * @return the promise resolver
     */
    Resolver<T> setResult(@NonNull T result);

    /**
     *  Fail and finish the promise
     * @param error of the operation
     * @return the promise resolver
     */
    Resolver<T> fail(@NonNull  final Throwable error);

    /**
     * Finish the promise
     * @return the promise resolver
     */
    Resolver<T> complete();
}
