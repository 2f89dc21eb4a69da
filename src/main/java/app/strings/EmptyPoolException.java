package app.strings;

/**
 * Thrown when a value is taken from a pool that has none left.
 */
public class EmptyPoolException extends IllegalStateException {

    public EmptyPoolException() {
        super("The pool holds no values");
    }
}
