package app.cache.promise;

import androidx.annotation.NonNull;

import app.cache.util.Mapper;

/**
 * A value delivered later. It ends as cancelled, failed or complete, and the listener methods
 * return this for chaining.
 */
public interface Promise<T> {

    interface FailureListener {
        void onFailure(Promise<?> promise, @NonNull Throwable error);
    }

    interface CancelListener {
        void onCancel(Promise<?> promise);
    }

    interface CompleteListener {
        void onComplete(Promise<?> promise);
    }

    interface SuccessListener<T> {
        void onSuccess(Promise<?> promise, @NonNull T result);
    }

    /**
     * Cancel the operation, notifies the {@link CompleteListener}s and discards the success,
     * failure and {@link CompleteListener} listeners.
     */
    void cancel();

    Promise<T> addFailureListener(FailureListener listener);

    /**
     * Calls on success if setResult was call before, unless the promise is cancelled or failed
     *
     * @param listener to be called
     * @return this
     */
    Promise<T> addSuccessListener(SuccessListener<? super T> listener);

    /**
     * Calls listeners on success, complete or failure.
     * If the operation has already finished then call the listener immediately.
     * Otherwise, it would call the listener after a success, failure or complete.
     *
     * @param listener to be called
     * @return this
     */
    <S extends SuccessListener<? super T> & FailureListener & CancelListener> Promise<T> addListeners(S listener);

    /**
     * Takes a CancelListener. In ResponseHandler its onCancel is called when the promise completes
     * normally, while cancel() notifies CompleteListeners.
     */
    Promise<T> addCompleteListener(CancelListener listener);

    /**
     * Forward the results of this promise. Calling {@link Resolver#setResult(Object)} when resolve
     * the promise with result; {@link Resolver#fail(Throwable)} when fails and {@link Resolver#complete()} when finishes.
     * @param resolver to be resolved
     * @return this
     */
    Promise<T> forwardTo(Resolver<? super T> resolver);

    boolean isCancelled();

    boolean isFailed();

    /**
     * In ResponseHandler this is true only after normal completion; a failed or cancelled promise
     * reports false.
     */
    boolean isComplete();

    <S extends SuccessListener<? super T> & FailureListener & CancelListener> Promise<T> removeListeners(S listener);

    <S> Promise<S> flatMap(Mapper<? super T, ? extends Promise<? extends S>> mapper);

    <S> Promise<S> map(Mapper<? super T, ? extends S> mapper);

}
