/*
 * Gives a fixed protocol version of 1, computed once when the class loads.
 */
package sdk.comm;

public class ProtocolVersion {
    public static int computeVersion() {
        return 1;
    }

    public static final int version = computeVersion();
}
