// Stand-in for the in-app guide SDK's launch sources (abbi.io.abbisdk.model.LaunchSource): the SDK
// can't be had here. What opened a campaign.
package abbi.io.abbisdk.model;

public final class LaunchSource {
    private LaunchSource() {
    }

    public enum Kind {
        DEFAULT,
        LINKED_PROMOTION,
        SAFE_START,
        API
    }
}
