package app.core;

/**
 * Values handed out one at a time in random order (see app.strings.StringPool).
 */
public interface Pool {

    String takeRandom();

    void remove(String value);
}
