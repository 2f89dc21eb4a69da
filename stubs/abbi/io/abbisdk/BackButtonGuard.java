// Stand-in for the in-app guide SDK's preview (power user) mode switch (abbi.io.abbisdk
// BackButtonGuard): the SDK can't be had here. In preview mode disabled campaigns are shown and
// the display filters can be bypassed; while its dialog is open it takes the back press.
// getInstance() and b() are the same instance. Everything is off until set.
package abbi.io.abbisdk;

public class BackButtonGuard {
    private static final BackButtonGuard INSTANCE = new BackButtonGuard();

    private boolean enabled;
    private boolean bypassed;
    private boolean dialogShowing;

    public static BackButtonGuard getInstance() {
        return INSTANCE;
    }

    public static BackButtonGuard b() {
        return INSTANCE;
    }

    /** Whether the preview dialog is open and so takes the back press. */
    public boolean a() {
        return dialogShowing;
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isBypassed() {
        return bypassed;
    }

    public void setBypassed(boolean bypassed) {
        this.bypassed = bypassed;
    }

    public boolean showsDisabledPromotions() {
        return enabled;
    }
}
