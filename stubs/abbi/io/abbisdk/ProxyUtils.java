// Stand-in for the in-app guide SDK's dialog look (abbi.io.abbisdk.ProxyUtils): the SDK can't be
// had here. The theme of its dialogs and the underline colours of their fields.
package abbi.io.abbisdk;

public final class ProxyUtils {
    public static final int dialogTheme = android.R.style.Theme_Material_Light_Dialog_Alert;
    public static final String inactiveColor = "#9E9E9E";
    public static final String accentColor = "#1E88E5";

    private ProxyUtils() {
    }
}
