package app.cache.util;

/**
 * Turns a result into another value (the mapping step of a Promise).
 */
public interface Mapper<T, R> {
    R apply(T value);
}
