/*
 * Four feature codes, each carrying a fixed integer from 1 to 4 that getValue returns.
 */
package app.settings;

public enum FeatureCode {

    ReputationManagement(1),
    QuickBooksConnect(2),
    TextMarketing(3),
    TwoWayTextMessaging(4);

    public int value;

    FeatureCode(int v) {

        value = v;
    }

    public int getValue() {

        return value;
    }
}
