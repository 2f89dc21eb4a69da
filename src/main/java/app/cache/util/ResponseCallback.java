package app.cache.util;

/**
 * Turns a result into another value (the mapping step of a Promise).
 */
public interface ResponseCallback<T, R> {
    R apply(T value);
}
