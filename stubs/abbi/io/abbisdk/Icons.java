// Stand-in for the in-app guide SDK's icon addresses (abbi.io.abbisdk.Icons): the SDK can't be had
// here. Loaded through AssetCache like any campaign image.
package abbi.io.abbisdk;

public final class Icons {
    public static final String logo = "https://guide.example.com/assets/logo.png";
    public static final String enabledIcon = "https://guide.example.com/assets/enabled.png";
    public static final String disabledIcon = "https://guide.example.com/assets/disabled.png";

    private Icons() {
    }
}
