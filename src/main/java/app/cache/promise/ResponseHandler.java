/*
 * Acts as both the promise read by consumers and the resolver fed by producers, and chains map and
 * flat-map handlers onto a source. A result is cached and pushed to success listeners. fail,
 * finish or cancel each end the handler: canResolve turns false, later resolves are ignored, and
 * the listener sets are cleared. Listeners added late are served from the cached state. MapHandler
 * and FlatMapHandler subscribe to a source in their constructors and resolve themselves from its
 * events. Their cancel also cancels upstream.
 */
package app.cache.promise;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.util.Mapper;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles a response promising an async result or to be cancelled or finished.
 *
 * As soon as this handler is cancelled, failed or completed, it doesn't accept
 * any more results, and it discards the listeners
 *
 * @param <T> result
 */
public class ResponseHandler<T> implements Promise<T>, Resolver<T> {
    public @Nullable
    T result;
    public @Nullable
    Throwable error;
    public boolean cancelled;
    public boolean completed;
    /**
     * These sets are backed by ConcurrentHashMap, so a listener may add or remove listeners during
     * dispatch without a ConcurrentModificationException. Duplicate registrations collapse into
     * one entry.
     */
    public Set<SuccessListener<? super T>> successListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public Set<FailureListener> failureListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public Set<CancelListener> cancelListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public Set<CompleteListener> completeListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static <T> ResponseHandler<T> create() {
        return new ResponseHandler<>();
    }

    public static <T> ResponseHandler<T> failed(@NonNull Throwable error) {
        return ResponseHandler.<T>create().failWith(error);
    }

    public static <T> ResponseHandler<T> completed() {
        return ResponseHandler.<T>create().finish();
    }

    public static <T> ResponseHandler<T> success(@NonNull  T result) {
        // The value is stored first and then finish seals it, so later success listeners receive
        // it at once and are not kept.
        return ResponseHandler.<T>create().setValue(result).finish();
    }

    @Override
    @CallSuper
    public Resolver setResult(@NonNull T result) {
        return setValue(result);
    }

    @CallSuper
    public ResponseHandler<T> setValue(@NonNull T result) {
        if (!canResolve()) {
            return this;
        }

        // A null value is ignored rather than stored. The handler stays open after a value, so
        // each further setValue replaces the result and notifies every success listener again.
        if (result != null) {
            this.result = result;
            for (SuccessListener<? super T> listener : successListeners)
                listener.onSuccess(this, result);
        }

        return this;
    }

    public boolean canResolve() {
        return !isCancelled() && !isComplete() && !isFailed();
    }

    public boolean isComplete() {
        return completed;
    }

    @CallSuper
    public void cancel() {
        if (!canResolve()) {
            return;
        }

        this.cancelled = true;
        // cancel dispatches to completeListeners and then clears all four sets. Listeners stored
        // by addCompleteListener live in cancelListeners and are cleared here without being
        // called.
        for (CompleteListener listener : completeListeners)
            listener.onComplete(this);
        this.successListeners.clear();
        this.failureListeners.clear();
        this.cancelListeners.clear();
        this.completeListeners.clear();
    }

    @Override
    @CallSuper
    public Resolver complete() {
        return finish();
    }

    @CallSuper
    public ResponseHandler<T> finish() {
        if (!canResolve()) {
            return this;
        }

        this.completed = true;
        // finish calls onCancel on the listeners that addCompleteListener stored. This is how
        // forwarding and mapping handlers learn that their source finished.
        for (CancelListener listener : cancelListeners)
            listener.onCancel(this);
        this.successListeners.clear();
        this.failureListeners.clear();
        this.cancelListeners.clear();
        this.completeListeners.clear();
        return this;
    }

    @Override
    @CallSuper
    public Resolver fail(@NonNull Throwable error) {
        return failWith(error);
    }

    @CallSuper
    public ResponseHandler<T> failWith(@NonNull Throwable error) {
        if (!canResolve()) {
            return this;
        }

        // Storing error is what marks the failure: isFailed and canResolve both read it, and the
        // completed flag stays false.
        this.error = error;
        for (FailureListener listener : failureListeners)
            listener.onFailure(this, error);
        this.successListeners.clear();
        this.failureListeners.clear();
        this.cancelListeners.clear();
        this.completeListeners.clear();
        return this;
    }

    @Override
    @CallSuper
    public Promise<T> addFailureListener(FailureListener listener) {
        // A failure listener added after finish or cancel is dropped. If an error is already
        // stored, the listener is called now and not kept, because no further failure can occur.
        if (!cancelled && !completed) {
            //Cached
            if (error != null) {
                listener.onFailure(this, error);
            } else {
                failureListeners.add(listener);
            }
        }
        return this;
    }

    @CallSuper
    public Promise<T> removeFailureListener(FailureListener listener) {
        failureListeners.remove(listener);
        return this;
    }

    public Promise<T> removeCancelListener(CancelListener listener) {
        cancelListeners.remove(listener);
        return this;
    }

    @CallSuper
    public Promise<T> removeSuccessListener(SuccessListener<? super T> listener) {
        successListeners.remove(listener);
        return this;
    }

    @Override
    public Promise<T> addCompleteListener(CancelListener listener) {
        // A listener added after cancel or failure is dropped. After finish, it is called
        // immediately. Otherwise it waits in cancelListeners until finish runs.
        if (cancelled || error != null) {
            return this;
        }

        if (completed) {
            listener.onCancel(this);
            return this;
        }

        cancelListeners.add(listener);

        return this;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    @CallSuper
    public <S extends SuccessListener<? super T> & FailureListener & CancelListener> Promise<T> removeListeners(S listener) {
        removeSuccessListener(listener);
        removeFailureListener((FailureListener) listener);
        removeCancelListener((CancelListener) listener);
        return this;
    }

    @CallSuper
    @Override
    public Promise<T> addSuccessListener(SuccessListener<? super T> listener) {
        if (cancelled || error != null) {
            return this;
        }


        // A cached result is delivered now. The listener is also stored while the handler is open,
        // so a later setValue delivers again. Example: after setValue(a), addSuccessListener(L)
        // calls L with a, and a later setValue(b) calls L with b.
        if (result != null) {
            listener.onSuccess(this, result);
        }

        if (!completed) {
            successListeners.add(listener);
        }
        return this;
    }

    /**
     * @see #addCompleteListener
     * @see #addSuccessListener
     * @see #addFailureListener
     */
    @CallSuper
    public <S extends SuccessListener<? super T> & FailureListener & CancelListener> Promise<T> addListeners(S listener) {
        // Order matters for a finished source: success runs first with any cached result, and only
        // then does the complete listener's onCancel fire. Dependents therefore see the value
        // before they finish.
        addSuccessListener(listener);
        addFailureListener(listener);
        addCompleteListener(listener);
        return this;
    }

    @Override
    public boolean isFailed() {
        return error != null;
    }

    @Override
    public Promise<T> forwardTo(Resolver<? super T> resolver) {
        // Forwarding to itself would recurse: setValue would call the forwarding listener, which
        // would call setValue on the same handler again.
        if (resolver == this) {
            return this;
        }
        class ForwardingListener implements SuccessListener<T>, FailureListener, CancelListener {
            @Override
            public void onSuccess(Promise<?> promise, @NonNull T result) {
                resolver.setResult(result);
            }

            @Override
            public void onFailure(Promise<?> promise, @NonNull Throwable error) {
                resolver.fail(error);
            }

            @Override
            public void onCancel(Promise<?> promise) {
                resolver.complete();
            }
        }
        // Results, errors and finishing reach the resolver through its setResult, fail and
        // complete. State that is already cached is delivered at once.
        return addListeners(new ForwardingListener());
    }

    @Override
    public <S> ResponseHandler<S> map(Mapper<? super T, ? extends S> mapper) {
        return new MapHandler<>(this, mapper);
    }

    @Override
    public <S> ResponseHandler<S> flatMap(Mapper<? super T, ? extends Promise<? extends S>> mapper) {
        return new FlatMapHandler<>(this, mapper);
    }

    /**
     * Transforms each source result with mapper and mirrors the source's failure and finish. It is
     * registered on the source as success, failure and complete listener at once.
     */
    public static class MapHandler<T, S> extends ResponseHandler<S> implements SuccessListener<T>, FailureListener, CancelListener {
        public final ResponseHandler<T> source;
        public final Mapper<? super T, ? extends S> mapper;

        public MapHandler(ResponseHandler<T> source, Mapper<? super T, ? extends S> mapper) {
            this.source = source;
            this.mapper = mapper;
            // The fields are assigned before subscribing. A source that already holds a result
            // calls onSuccess during this constructor, and onSuccess uses mapper.
            this.source.addListeners(this);
        }

        @Override
        public void onCancel(Promise<?> promise) {
            finish();
        }

        @Override
        public void onFailure(Promise<?> promise, @NonNull Throwable error) {
            failWith(error);
        }

        @Override
        @CallSuper
        public Resolver setResult(@NonNull S result) {
            return super.setValue(result);
        }

        @Override
        public void cancel() {
            super.cancel();
            // Cancelling propagates upstream, so an open source stops and clears its listener
            // sets, this handler included.
            source.cancel();
        }

        @Override
        @CallSuper
        public Resolver complete() {
            return super.finish();
        }

        @Override
        @CallSuper
        public Resolver fail(@NonNull Throwable error) {
            return super.failWith(error);
        }

        @Override
        public void onSuccess(Promise<?> promise, @NonNull T result) {
            final S newResult;
            try {
                // A throwing mapper becomes a failure of this handler instead of escaping into the
                // source's dispatch loop. A null mapped value is dropped by setValue, so no result
                // is stored.
                newResult = mapper.apply(result);
            } catch (Throwable e) {
                failWith(e);
                return;
            }
            this.setValue(newResult);
        }
    }

    /**
     * Chains a second promise: each source result is mapped to an inner promise, and that
     * promise's outcome is forwarded into this handler.
     */
    public static class FlatMapHandler<T, S> extends ResponseHandler<S> implements SuccessListener<T>, FailureListener, CancelListener {
        public final ResponseHandler<T> source;
        public final Mapper<? super T, ? extends Promise<? extends S>> mapper;
        public Promise<? extends S> inner;

        public FlatMapHandler(ResponseHandler<T> source, Mapper<? super T, ? extends Promise<? extends S>> mapper) {
            this.source = source;
            this.mapper = mapper;

            // The source's failure and success are passed on; completion of this handler comes
            // from the inner promise through forwardTo, or from the source if no inner exists.
            this.source.addFailureListener(this);
            this.source.addSuccessListener(this);
            // This is registered after the success listener. For a source already finished with a
            // result, inner is therefore set before onCancel checks it, and finishing is left to
            // the inner promise.
            this.source.addCompleteListener((CancelListener) this);
        }

        @Override
        public void onCancel(Promise<?> promise) {
            // When an inner promise exists, finishing is left to it through forwardTo. Only a
            // source that finished without delivering a result finishes this handler directly.
            if (inner == null) {
                finish();
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            source.cancel();
            // Cancellation also reaches the inner promise, if one was created.
            if (inner != null) {
                inner.cancel();
            }

        }

        @Override
        @CallSuper
        public Resolver complete() {
            return super.finish();
        }

        @Override
        @CallSuper
        public Resolver fail(@NonNull Throwable error) {
            return super.failWith(error);
        }

        @Override
        public void onFailure(Promise<?> promise, @NonNull Throwable error) {
            failWith(error);
        }

        @Override
        @CallSuper
        public Resolver setResult(@NonNull S result) {
            return super.setValue(result);
        }

        @Override
        public void onSuccess(Promise<?> promise, @NonNull T result) {
            try {
                // Each source result replaces inner, so cancel reaches only the latest inner
                // promise. A throwing mapper fails this handler.
                inner = mapper.apply(result);
            } catch (Throwable e) {
                failWith(e);
                return;
            }

            // Forwarding delivers the inner promise's result, error and finish through this
            // handler's setResult, fail and complete.
            inner.forwardTo((Resolver<S>) this);
        }
    }

}
